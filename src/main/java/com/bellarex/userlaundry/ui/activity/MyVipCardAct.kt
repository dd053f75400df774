/*
 * Shows the VIP card packages in a two-column grid along with the user's login and VIP status, and
 * starts the buy or gift flows for the selected package. The presenter loads the package list once
 * in initData and is asked for getDate on every resume. A tap on a grid item records the selection
 * through presenter.selectVip, and both action buttons later read that selection through
 * presenter.getSelect. Each resume also handles the WeChat pay result left in the static
 * WXPayEntryActivity.resp and then clears it.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.VipCardAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.VipCardBean
import com.bellarex.userlaundry.data.VipPayReponseBean
import com.bellarex.userlaundry.dialog.PayVipDialogUtils
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.MyVipCardActC
import com.bellarex.userlaundry.mvp.present.MyVipCardActP
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.bellarex.userlaundry.wxapi.WXPayEntryActivity
import kotlinx.android.synthetic.main.activity_my_vip_card.*

class MyVipCardAct : BaseBannerMvpActivity<MyVipCardActC.IPresenter>(), MyVipCardActC.IView {

    override fun getChildLayoutId(): Int = R.layout.activity_my_vip_card
    override fun titleName(): String = "净享套餐"
    override fun registerPresenter() = MyVipCardActP::class.java

    // Created in initChildView; setVipList and the click handler use it with !!, so it must be set
    // before any list data arrives.
    var adapter: VipCardAdapter? = null
    override fun initData() {
        super.initData()
        presenter.getVIPListDate()
    }

    override fun onResume() {
        super.onResume()
        presenter.getDate()
        refresh()
        // errCode 0 opens the pay-end screen with success true, while -2 and -4 open it with
        // false. Any other code leaves this screen open.
        if (WXPayEntryActivity.resp != null) {
            when (WXPayEntryActivity.resp!!.errCode) {
                0 -> {
                    O2oPayEndAct.startActivity(this, "1", true, "1")
                    finish()
                }
                -2 -> {
                    O2oPayEndAct.startActivity(this, "1", false, "1")
                    finish()
                }
                -4 -> {
                    O2oPayEndAct.startActivity(this, "1", false, "1")
                    finish()
                }
            }
        }
        // Cleared after every check so the same result cannot reopen the pay-end screen on a later
        // resume.
        WXPayEntryActivity.resp = null
    }

    override fun initChildView() {
        adapter = VipCardAdapter(R.layout.item_vip_card, null)
        list.layoutManager = GridLayoutManager(this, 2)
        list.itemAnimator = null
        list.adapter = adapter
        // The gift button appears only when the stored SENDVIP flag is exactly "1"; any other
        // value, including a missing one, hides it.
        if (DataSPManager.getData(DataSPManager.SENDVIP) == "1") {
            commit_her.visibility = View.VISIBLE
        } else {
            commit_her.visibility = View.GONE
        }
        // The lambda's adapter parameter shadows the field. After the presenter records the new
        // position, the whole grid is redrawn so every item reflects the current selection.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            presenter.selectVip(position)
            adapter!!.notifyDataSetChanged()
        }
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                // With two spans, even positions form the left column and get no horizontal gap.
                // Odd positions form the right column and get a left gap, so position 3 gives 3 %
                // 2 = 1 and is indented by the dp30 dimension.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    LogUtils.d("测试-======" + parent.getChildAdapterPosition(view))
                    //偶数
                    outRect.right = 0
                    outRect.left = 0

                } else {

                    outRect.left = AppUtilKotlin.getDimens(this@MyVipCardAct, R.dimen.dp30).toInt()
                    outRect.right = 0
                }
                // Every item, in either column, gets the same bottom spacing, derived from the
                // dp10 dimension.
                outRect.bottom = AppUtilKotlin.dpToPx(this@MyVipCardAct, AppUtilKotlin.getDimens(this@MyVipCardAct, R.dimen.dp10))
            }
        })

        my_vip_xiaofei_list.setOnClickListener {
            XiaoFeiAct.startActivity(this,"vip")
        }
        my_vip_list.setOnClickListener {
            // A logged-out user is sent to LoginAct instead of the recharge screen.
            if (!SessionManager.default!!.isLogin()) {
                startActivity(Intent(this, LoginAct::class.java))
                return@setOnClickListener
            }
            startActivity(Intent(this, ChongZhiVipAct::class.java))
        }
        commit_her.setOnClickListener {
            if (!SessionManager.default!!.isLogin()) {
                startActivity(Intent(this@MyVipCardAct, LoginAct::class.java))
                return@setOnClickListener
            }
            if (SessionManager.default!!.isLogin()) {
                // A logged-in user with an empty phone is sent to BindPhoneAct before the gift
                // page can open.
                if (TextUtils.isEmpty(SessionManager.default!!.user!!.phone)) {
                    startActivity(Intent(this, BindPhoneAct::class.java))
                    return@setOnClickListener
                }
            }
            // The gift URL is the stored SENDVIPURL plus the selected package's id, name,
            // limitedQuantity and price. Each value is Uri.encode'd, so a name like "A&B" becomes
            // "A%26B" and cannot split the query.
            WebAct.startWebActivity(this@MyVipCardAct, StringUtils.getString(R.string.go_vip3), DataSPManager.getData(DataSPManager.SENDVIPURL) + "?id=" + Uri.encode(presenter.getSelect().id.toString()) + "&name=" + Uri.encode(presenter.getSelect().name.toString()) + "&limitedQuantity=" + Uri.encode(presenter.getSelect().limitedQuantity.toString()) + "&price=" + Uri.encode(presenter.getSelect().price.toString()))
        }
        commit_forself.setOnClickListener {
            // The login and bound-phone checks below follow the same order as the gift button.
            Log.e("立即开通标记", "立即开通标记a")
            if (!SessionManager.default!!.isLogin()) {
                startActivity(Intent(this@MyVipCardAct, LoginAct::class.java))
                return@setOnClickListener
            }
            if (SessionManager.default!!.isLogin()) {
                if (TextUtils.isEmpty(SessionManager.default!!.user!!.phone)) {
                    Log.e("立即开通标记", "立即开通标记b")
                    startActivity(Intent(this, BindPhoneAct::class.java))
                    return@setOnClickListener
                }
            }
            // Buying is handed to the presenter; showPay is the view callback that opens the
            // payment dialog.
            presenter.buyVip()
        }
    }

    override fun showPay(bean: VipPayReponseBean) {
        // relId is asserted non-null, so a response without it throws here. The price is passed to
        // the dialog as text.
        PayVipDialogUtils(this, bean.relId!!).showOrderDialog(bean.price.toString())
    }

    override fun setVipList(list: MutableList<VipCardBean>) {
        adapter!!.setNewData(list)
    }

    // Called on every resume to redraw the header from the session's current user.
    override fun refresh() {
        if (SessionManager.default!!.isLogin()) {

            ldx_notvip.visibility = View.GONE
            ldx_notvip1.visibility = View.GONE
            image_head.visibility = View.VISIBLE
            name.visibility = View.VISIBLE;
            name.text = SessionManager.default!!.user!!.nickName
            // This local presenter shadows the activity's presenter inside this block and is used
            // only to load the avatar.
            val presenter: NetworkImageLoadPresenter = NetworkImageLoadPresenter.create(this@MyVipCardAct)
            LogUtils.d("imageUrl 头像地址====== " + SessionManager.default!!.user!!.headPortrait + !TextUtils.isEmpty(SessionManager.default!!.user!!.headPortrait))
            // An empty headPortrait falls back to the default head drawable instead of attempting
            // a load.
            if (!TextUtils.isEmpty(SessionManager.default!!.user!!.headPortrait)) {
                presenter.loadCircleImage(image_head, SessionManager.default!!.user!!.headPortrait, R.drawable.home_img_head_default)
            } else {
                image_head.setImageResource(R.drawable.home_img_head_default)
            }
            // Only isVip equal to "1" counts as VIP. For VIPs, the remaining count fills the
            // surplus string and vipSize is asserted non-null. A count of 0 shows the nothing-left
            // notice, while 1 or more hides it.
            if (SessionManager.default!!.user!!.isVip == "1") {
                ldx_notvip3.text = getString(R.string.surplus,SessionManager.default!!.user!!.vipSize)
                if(SessionManager.default!!.user!!.vipSize!! > 0){
                    vip_size_nothave.visibility = View.GONE
                }else{
                    vip_size_nothave.visibility = View.VISIBLE
                }
                commit_forself.setText(getString(R.string.go_vip2))
                is_vip.setImageResource(R.drawable.my_icon_vip_default_main)

            } else {
                // Non-VIP users see the not-have text, never the nothing-left notice, and the
                // button reads go_vip1.
                ldx_notvip3.text = getString(R.string.not_have_plus)
                vip_size_nothave.visibility = View.GONE
                commit_forself.setText(getString(R.string.go_vip1))
                is_vip.setImageResource(R.drawable.my_icon_vip_notvip_main)
            }


        } else {
            // Logged-out users get the not-VIP banners and icon, and their name is hidden.
            ldx_notvip.visibility = View.VISIBLE
            ldx_notvip1.visibility = View.VISIBLE
            ldx_notvip3.text = getString(R.string.not_have_plus)
            name.visibility = View.GONE;
            is_vip.setImageResource(R.drawable.my_icon_vip_notvip_main)
            vip_size_nothave.visibility = View.GONE
            commit_forself.setText(getString(R.string.go_vip1))

        }

    }

    companion object {
        /**
         * When logged out, this opens LoginAct in place of this screen.
         */
        fun startAactivity(context: Context) {
            if (!SessionManager.default!!.isLogin()) {
                context.startActivity(Intent(context, LoginAct::class.java))
                return
            }
            context.startActivity(Intent(context, MyVipCardAct::class.java))
        }
    }
}
