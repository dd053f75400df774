/*
 * Runs a login screen that offers two ways in: a phone number with an SMS code, or WeChat
 * authorization. Each request goes to the presenter, and the results come back through the view
 * callbacks. WeChat login is asynchronous. The button sends an auth request, and a later onResume
 * reads the response and code left in WXEntryActivity's static fields, hands them to the
 * presenter, then clears them. A successful SMS send starts a one-second Timer countdown that
 * updates the button through runOnUiThread. The companion flag isOpen is true from initData until
 * onDestroy.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.inputmethod.InputMethodManager

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseMvpActivity
import com.bellarex.userlaundry.data.bus.LoginDownGds
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.LoginActC
import com.bellarex.userlaundry.mvp.present.LoginActP
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import com.bellarex.userlaundry.util.SoftKeyBoardListener
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.statisticsUtils.StatisticsManager
import com.bellarex.userlaundry.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus

class LoginAct : BaseMvpActivity<LoginActC.IPresenter>(), LoginActC.IView {

    companion object {
        /**
         * Shared by all instances; set in initData and cleared in onDestroy.
         */
        var isOpen = false
    }

    var wxApi: IWXAPI? = null
    /**
     * Seconds left in the SMS countdown; each tick decrements it on the Timer thread.
     */
    var recLen = 60
    /**
     * Replaced on every successful send, because a cancelled Timer cannot schedule again.
     */
    var timer = Timer()

    override fun registerPresenter() = LoginActP::class.java

    override fun onResume() {
        super.onResume()
        // finish() does not return, so the WeChat check below still runs for an already logged-in
        // session.
        if (SessionManager.getDefault()!!.isLogin) {
            finish()
        }
        if (WXEntryActivity.resp != null) {
            if (WXEntryActivity.code != null) {
                // Only responses whose type is 1 that arrive with a code reach wxLoad; anything
                // else is dropped by the clearing below.
                if (WXEntryActivity.resp!!.type == 1) {
                    showLoad()
                    presenter.wxLoad(WXEntryActivity.resp!!, WXEntryActivity.code!!)
                }
            }
        }
        // Clearing both fields unconditionally means each stored response is handled at most once.
        WXEntryActivity.resp = null
        WXEntryActivity.code = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        SoftKeyBoardListener(this).setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardHide(height: Int) {
            }

            override fun keyBoardShow(height: Int) {
            }
        })
        Log.e("登陆到这里", "登陆到这里")
        send_msg.setOnClickListener {
            // Resets the countdown before the request, so a fresh send starts again from 60.
            recLen = 60
            presenter.sendMessage(phone_number.text.toString())
        }
        text_login.setOnClickListener {
            closeKeyboard()
            presenter.login(phone_number.text.toString(), phone_code.text.toString())
        }
        ldx_user_info.setOnClickListener {
            WebAct.startWebActivity(this@LoginAct, getString(R.string.ldx_user_title), ApiManager.getAgreement())
        }
        wxApi = WXAPIFactory.createWXAPI(this, MyManager.wx_code, true)
        // The API is registered before any click can send a request through it.
        wxApi!!.registerApp(MyManager.wx_code)
        wx_login.setOnClickListener {
            // Without a usable WeChat app, the user only gets a message and no request is sent.
            if (AppUtilKotlin.isWXAppInstalledAndSupported(this)) {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_xb_live_state"
                wxApi!!.sendReq(req)
            } else {
                StringUtils.show(R.string.not_have_wx)
            }
        }
        phone_number.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-checks on every edit of either field whether the login button may be enabled.
                isCommitOnClick()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        phone_code.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommitOnClick()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }


    /**
     * 关闭系统软件盘
     */
    private fun closeKeyboard() {
        val view = window.peekDecorView()
        if (view != null) {
            val inputmanger = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * 登录按钮是否可以点击
     */
    fun isCommitOnClick() {
        // Enabled only when both fields are non-empty; a filled number with an empty code keeps
        // the button disabled.
        text_login.setEnabled(!TextUtils.isEmpty(phone_number.text) && !TextUtils.isEmpty(phone_code.text))
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    override fun sendSMSError(errorMsg: String?) {
        loadingDialog(false)
        StringUtils.show(errorMsg)
        // Re-enables the button so the user can retry sending.
        send_msg.isEnabled = true
    }

    override fun sendSMSSuccess() {
        loadingDialog(false)
        // Shows 60 at once, before the first tick one second later.
        send_msg.text = recLen.toString() + getString(R.string.ss)
        if (timer != null) {
            // Stops any earlier countdown so two tasks never decrement recLen together.
            timer.cancel()
            timer.purge()
        }
        timer = Timer()
        send_msg.isEnabled = false
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Trace: ticks show 59 down to 0; on the next tick recLen becomes -1, so about 61
                // seconds after sending, the button text resets and the button is enabled again.
                recLen--
                if (recLen < 0) {
                    timer.cancel()
                    runOnUiThread {
                        send_msg.text = getString(R.string.send_code)
                        send_msg.isEnabled = true
                    }
                } else {
                    runOnUiThread {
                        send_msg.text = recLen.toString() + getString(R.string.ss)
                    }
                }
            }
        }, 1000, 1000)
    }

    override fun initData() {
        isOpen = true
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun loginSuccess(userId: String) {
        loadingDialog(false)
        // Reports the token stored under "TOKEN", posts the login event with userId, then closes
        // the screen.
        val sessionToken = SharedPreferencesUtil.getStringParam(this, "TOKEN")
        StatisticsManager.upDevice(sessionToken)
        EventBus.getDefault().post(LoginDownGds(true, userId))
        goHome()
    }

    override fun loginError(errorMsg: String?) {
        loadingDialog(false)
        StringUtils.show(errorMsg)
    }

    override fun goHome() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        isOpen = false
        // Cancelling here keeps the TimerTask from touching views after the activity is destroyed.
        if (timer != null) {
            timer.cancel()
            timer.purge()
        }
    }
}
