/*
 * Offers two ways to log in: WeChat authorization through the WeChat SDK, or opening the phone
 * login screen. The WeChat reply does not come back to this class directly; WXEntryActivity holds
 * it in static fields, and onResume reads it, hands it with the code to the presenter, and then
 * clears it. The presenter answers through loginSuccess or loginError, and both hide the loading
 * indicator. The companion isOpen flag is true from initData until onDestroy.
 */
package com.bellarex.userlaundry.ui.loginSelectActivity

import android.content.Intent
import android.widget.TextView
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.ui.activity.LoginAct
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class LoginSelectActivity : BaseBannerMvpActivity<LoginSelectContract.IPresenter>(), LoginSelectContract.IView {

    override fun titleName(): String = StringUtils.getString(R.string.login_name)

    override fun registerPresenter(): Class<out LoginSelectContract.IPresenter> = SelectPresenter::class.java

    /**
     * Created and registered in initChildView, detached in onDestroy.
     */
    var wxApi: IWXAPI? = null
    override fun initChildView() {
        wxApi = WXAPIFactory.createWXAPI(this, MyManager.wx_code, true)
        wxApi!!.registerApp(MyManager.wx_code)
        findViewById<TextView>(R.id.wx_login).setOnClickListener {
            // When WeChat is missing or unsupported, only a message is shown and no request is
            // sent.
            if (AppUtilKotlin.isWXAppInstalledAndSupported(this)) {
                var req = SendAuth.Req()
                req.scope = "snsapi_userinfo"         // 请求登录发起授权请求
                req.state = "wechat_sdk_xb_live_state"// 自己定义

                // The result arrives later in WXEntryActivity's static fields and is handled in
                // onResume.
                wxApi!!.sendReq(req)                 // 发起授权登录请求
            } else {
                StringUtils.show(R.string.not_have_wx)
            }
        }
        findViewById<TextView>(R.id.phone_login).setOnClickListener {
            startActivity(Intent(this,LoginAct::class.java))
        }
    }

    override fun loginError(errorMsg: String?) {
        cancelLoad()
        StringUtils.show(errorMsg)
    }

    override fun initData() {
        isOpen = true
    }

    override fun getChildLayoutId(): Int = R.layout.activity_login_select
    override fun loginSuccess() {
        cancelLoad()
        goHome()
    }

    fun goHome() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (wxApi != null) wxApi?.detach()
        isOpen = false
    }

    override fun onResume() {
        super.onResume()
        // If a session already exists when the screen comes back, the screen closes.
        var isLogin = SessionManager.getDefault()!!.isLogin
        if (isLogin) {
            finish()
        }
        if (null != WXEntryActivity.resp) {
            // Only authorization responses start a server login; any other response type is
            // discarded.
            if (WXEntryActivity.resp!!.type == ConstantsAPI.COMMAND_SENDAUTH) {
                showLoad()
                presenter.wxLoad(WXEntryActivity.resp!!, WXEntryActivity.code!!)
            }
            // Clearing both fields stops the same response from being sent again on the next
            // resume.
            WXEntryActivity.resp = null
            WXEntryActivity.code = null
        }
    }

    companion object {
        /**
         * Set in initData and cleared in onDestroy, so it is true while an instance exists.
         */
        var isOpen = false
    }

}
