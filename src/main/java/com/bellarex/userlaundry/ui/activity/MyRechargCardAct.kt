/*
 * Shows the account balance and a three-column grid of recharge cards, and lets the user pick a
 * card and pay for it through the presenter. The fields id and price hold the current pick.
 * setRechargeList and item clicks write them, and the pay button reads id. initChildView must run
 * before any list arrives, because setRechargeList uses the adapter with !!. Each onResume reloads
 * the balance and consumes any WeChat payment result left in WXPayEntryActivity.resp.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.ReChargeCardAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.PayInfoEntityBean
import com.bellarex.userlaundry.data.RechargeCardBean
import com.bellarex.userlaundry.data.response.RechargeCardInfoBean
import com.bellarex.userlaundry.dialog.PayRechargeDialogUtils
import com.bellarex.userlaundry.mvp.contract.MyRechargCardActC
import com.bellarex.userlaundry.mvp.present.MyRechargCardActP
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.bellarex.userlaundry.wxapi.WXPayEntryActivity
import com.taobao.accs.ACCSManager
import kotlinx.android.synthetic.main.activity_my_recharg_card.*

class MyRechargCardAct : BaseBannerMvpActivity<MyRechargCardActC.IPresenter>(), MyRechargCardActC.IView {

    override fun registerPresenter(): Class<MyRechargCardActP> =
        MyRechargCardActP::class.java

    // Created in initChildView; setRechargeList and the click listener dereference it with !!, so
    // they rely on that having run first.
    var adapter: ReChargeCardAdapter? = null

    // Only id is sent when paying; price is kept alongside it but is not read anywhere else in
    // this class.
    var id = ""
    var price = ""
    override fun initData() {
        super.initData()
        // The card list is fetched once per creation, while the balance is refetched in onResume
        // so it updates after returning from a payment.
        presenter.getRechargeListDate()
    }
    override fun onResume() {
        super.onResume()
        presenter.getRechargeCardInfo()
        // A WeChat result left by WXPayEntryActivity is handled once, as MyVipCardAct does.
        if (WXPayEntryActivity.resp != null) {
            // errCode 0 opens the result screen with true and -2 or -4 with false, both then
            // finishing. Any other code leaves the user on this screen.
            when (WXPayEntryActivity.resp!!.errCode) {
                0 -> {
                    O2oPayEndAct.startActivity(this, "1", true, "1")
                    finish()
                }
                -2, -4 -> {
                    O2oPayEndAct.startActivity(this, "1", false, "1")
                    finish()
                }
            }
        }
        // Cleared on every resume, whether or not a result was handled, so one payment result is
        // never acted on twice.
        WXPayEntryActivity.resp = null
    }
    override fun setRechargeList(list: MutableList<RechargeCardBean>) {
        adapter!!.setNewData(list)
        // Defaults to the first card, then any card flagged select overrides it, and the last
        // flagged one wins. An empty list keeps the current values.
        if (list.isNotEmpty()) {
            id = list.get(0).id
            price = list.get(0).price.toString()
        }
        list.forEach {
            if (it.isSelect) {
                id = it.id
                price = it.price.toString()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showCardInfo(rechargeCardInfoBean: RechargeCardInfoBean) {
        // For example, a balance of 12.5 renders as "¥12.5元".
        tv_amrc_balance.text = "¥"+rechargeCardInfoBean.balance + "元"
    }

    override fun initChildView() {
        adapter = ReChargeCardAdapter(R.layout.item_recharge_card, null)
        rv_amrc_list.layoutManager = GridLayoutManager(ACCSManager.mContext, 3, GridLayoutManager.VERTICAL,false)
        rv_amrc_list.itemAnimator = null
        rv_amrc_list.adapter = adapter

        // Items in the first column get no left spacing; every item gets bottom spacing
        rv_amrc_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State?
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                when {
                    // Positions 0, 3, 6 and so on start a row. Position 4 gives 4 % 3 = 1, so it
                    // takes the dp30 left offset.
                    parent.getChildAdapterPosition(view) % 3 == 0 -> {
                        LogUtils.d("测试-======" + parent.getChildAdapterPosition(view))
                        outRect.right = 0
                        outRect.left = 0
                    }
                    else -> {
                        outRect.left = AppUtilKotlin.getDimens(this@MyRechargCardAct, R.dimen.dp30).toInt()
                        outRect.right = 0
                    }
                }
                // Unlike the left offset, the dp10 dimension is passed through dpToPx before use.
                outRect.bottom = AppUtilKotlin.dpToPx(this@MyRechargCardAct,
                    AppUtilKotlin.getDimens(this@MyRechargCardAct, R.dimen.dp10))
            }
        })
        // Only taps on rl_irc_item count. The card's values are stored here before the presenter
        // is told the index.
        adapter!!.setOnItemChildClickListener { adapter, view, i ->
            when {
                view.id == R.id.rl_irc_item -> {
                    val bean = adapter.data[i] as RechargeCardBean
                    id = bean.id
                    price = bean.price.toString()
                    presenter.selectRecharge(i)
                }
            }
        }

        tv_amrc_pay.setOnClickListener {
            presenter.postBuyRechargeCard(id)
        }
        tv_amrc_recharg_record.setOnClickListener {
            val intent = Intent(this,ChongZhiRechargeAct::class.java)
            startActivity(intent)
        }
        tv_amrc_xiaofei.setOnClickListener {
            XiaoFeiAct.startActivity(this,"recharger")
        }
    }

    override fun postSucceed(payInfoEntityBean: PayInfoEntityBean) {
        // relId is asserted non-null, so a response without it throws here. The dialog receives
        // the price as a string.
        PayRechargeDialogUtils(this, payInfoEntityBean.relId!!).showOrderDialog(payInfoEntityBean.price.toString())

    }

    // Called by the presenter to show or hide the loading indicator around its requests.
    override fun loadingDialog(show: Boolean) {
        if (show) showLoad()
        else cancelLoad()
    }


    override fun getChildLayoutId(): Int = R.layout.activity_my_recharg_card
    override fun titleName(): String = "账户余额"
}
