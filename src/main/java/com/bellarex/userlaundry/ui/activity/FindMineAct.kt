package com.bellarex.userlaundry.ui.activity

import android.Manifest.permission.READ_CONTACTS
import android.content.Intent
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpFragmentActivity
import com.bellarex.userlaundry.base.BaseFragmentAdapter
import com.bellarex.userlaundry.data.response.UserCenterBean
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.FindMineActC
import com.bellarex.userlaundry.mvp.present.FindMineActP
import com.bellarex.userlaundry.ui.fragment.LikeFm
import com.bellarex.userlaundry.ui.fragment.WorksFm
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

import kotlinx.android.synthetic.main.activity_find_mine.*

import pub.devrel.easypermissions.EasyPermissions

/**
 * My page of the discover area: header with follow/fan/like counts, my works and my likes.
 */
class FindMineAct : BaseBannerMvpFragmentActivity<FindMineActC.IPresenter>(), FindMineActC.IView,
        EasyPermissions.PermissionCallbacks {

    private var userId: String = ""

    override fun registerPresenter(): Class<FindMineActP> {
        return FindMineActP::class.java
    }

    override fun titleName(): String {
        return "我的"
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_find_mine
    }

    override fun initChildView() {
        // MainActivity opens this screen only when logged in.
        userId = SessionManager.getDefault()!!.getUser()!!.userId!!
        ll_afm_follow.setOnClickListener {
            startActivity(Intent(this, FansAct::class.java))
        }
        ll_afm_fans.setOnClickListener {
            startActivity(Intent(this, FansAct::class.java).putExtra("position", 1))
        }
    }

    /**
     * Contacts feed "people you may know"; the permission is asked for when missing, as ShareAct2 does.
     */
    override fun initData() {
        super.initData()
        if (EasyPermissions.hasPermissions(this, READ_CONTACTS)) {
            presenter.postTelephonNum(ShareAct2.readContacts(this))
        } else {
            EasyPermissions.requestPermissions(this, "应用程序需要访问您的通讯录,您需要在下个弹窗中允许我们使用相应权限", 1001, READ_CONTACTS)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        presenter.postTelephonNum(ShareAct2.readContacts(this))
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {}

    /**
     * Reloaded on every resume, so counts follow changes made in FansAct.
     */
    override fun onResume() {
        super.onResume()
        presenter.getUserIfo(userId)
    }

    override fun showUserInfo(bean: UserCenterBean) {
        NetworkImageLoadPresenter.create(this).loadCircleImage(img_afm_head, bean.headPortrait, R.drawable.home_img_head_default)
        tv_afm_name.text = bean.nickName ?: ""
        if (TextUtils.isEmpty(bean.userTxt)) {
            tv_afm_sign.text = "这个人很懒，没有留下信息"
        } else {
            tv_afm_sign.text = bean.userTxt
        }
        tv_afm_follow.text = "" + (bean.followcount ?: 0)
        tv_afm_fans.text = "" + (bean.fanscount ?: 0)
        tv_afm_like.text = "" + (bean.likecount ?: 0)
        // The pages are built once, from the first answer; WorksFm and LikeFm need its userId.
        if (vp_afm_pager.adapter == null) {
            if (bean.userId == null) {
                bean.userId = userId
            }
            val titles = arrayListOf("作品", "喜欢")
            val fragments = arrayListOf<Fragment>(WorksFm.getInstance(titles[0], bean), LikeFm.getInstance(titles[1], bean))
            vp_afm_pager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments, titles)
            tl_afm_tab.setupWithViewPager(vp_afm_pager)
        }
    }

    override fun postphoneshow() {
        Log.e("推送通讯录成功", "推送通讯录成功")
    }
}
