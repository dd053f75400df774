/*
 * Shows an about screen with the app's version name and four tappable rows. Three rows open WebAct
 * with a title from string resources and a URL from ApiManager, and one calls
 * AppUtilKotlin.startAppShop. BaseBannerMvpActivity is fed through the overrides: the title, the
 * presenter class, the layout id and the view setup in initChildView.
 */
package com.bellarex.userlaundry.ui.activity

import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.AboutLdxActC
import com.bellarex.userlaundry.mvp.present.AboutLdxActP
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import kotlinx.android.synthetic.main.activity_about_ldx.*

class AboutLdxAct : BaseBannerMvpActivity<AboutLdxActC.IPresenter>(), AboutLdxActC.IView {

    override fun titleName(): String = StringUtils.getString(R.string.about_ldx)

    override fun registerPresenter() = AboutLdxActP::class.java

    override fun initData() {
        super.initData()
    }

    override fun initChildView() {
        // The version name comes from the MyAppLication instance and is formatted into the
        // version_name string resource.
        version_name.text = getString(R.string.version_name, MyAppLication.getInstance().versionName)
        yinsi.setOnClickListener {
            // Each web row passes a localized page title and an ApiManager address, so changing a
            // target page means changing only the ApiManager constant.
            WebAct.startWebActivity(this, StringUtils.getString(R.string.about_info1), ApiManager.privacy_agreement)
        }
        user_text.setOnClickListener {
            WebAct.startWebActivity(this, StringUtils.getString(R.string.about_info2), ApiManager.agreement)
        }
        dafen.setOnClickListener {
            AppUtilKotlin.startAppShop(this)
        }
        huiyuan.setOnClickListener {
            WebAct.startWebActivity(this, StringUtils.getString(R.string.vip_ex), ApiManager.membership_agreement)
        }
    }

    override fun getChildLayoutId() = R.layout.activity_about_ldx

    companion object {
        val ORDER_LIST = "ORDER_LIST"
    }

}
