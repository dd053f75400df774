/*
 * Screen for binding a new phone number. The send button passes the typed number to the presenter,
 * and the login button passes the number and the code together. The view callbacks hide the
 * loading dialog and either show the error or move on. A successful send starts a 60-second
 * countdown on a java.util.Timer that keeps the send button disabled, and onDestroy stops it. A
 * successful login opens MainActivity.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.mvp.contract.BindPhoneTwoActC
import com.bellarex.userlaundry.mvp.present.BindPhoneTwoActP
import com.bellarex.userlaundry.util.app.StringUtils

import java.util.Timer
import java.util.TimerTask

class BindPhoneTwoAct : BaseBannerMvpActivity<BindPhoneTwoActC.IPresenter>(), BindPhoneTwoActC.IView {

    //倒计时
    var recLen = 60
    /**
     * Replaced by a fresh instance for every countdown, because a cancelled Timer cannot schedule
     * new tasks; onDestroy cancels whichever instance is current.
     */
    var timer = Timer()

    override fun titleName(): String {
        return StringUtils.getString(R.string.binding_mobile_phone_number_new)
    }

    override fun initChildView() {


        //发送验证码
        findViewById<TextView>(R.id.send_msg).setOnClickListener {
            // Resets the counter before each send, since a finished countdown leaves it at -1 and
            // the next countdown must start from 60 again.
            recLen = 60
            getPresenter().sendMessage(findViewById<EditText>(R.id.phone_number).text.toString())
        }

        //登录
        findViewById<TextView>(R.id.text_login).setOnClickListener {
            getPresenter().login(findViewById<EditText>(R.id.phone_number).text.toString(), findViewById<EditText>(R.id.phone_code).text.toString())
        }
    }


    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun registerPresenter(): Class<out BindPhoneTwoActP> {
        return BindPhoneTwoActP::class.java
    }

    override fun sendSMSError(errorMsg: String?) {
        loadingDialog(false)
        StringUtils.show(errorMsg)
    }

    override fun sendSMSSuccess() {
        loadingDialog(false)
        //找倒计时的控件
        findViewById<TextView>(R.id.send_msg).text = recLen.toString() + getString(R.string.ss)

        if (timer != null) {
            // Stops any countdown still running so two tasks never decrement recLen at once, then
            // creates a new Timer because the cancelled one can no longer be used.
            timer.cancel()
            timer.purge()
        }
        timer = Timer()

        //将按钮设置成不可点击
        findViewById<TextView>(R.id.send_msg).isEnabled = false

        // The first tick comes after one second, and then one tick comes every second: 60 is shown
        // at once, then 59 down to 0, and the 61st tick drives recLen to -1 and restores the
        // button.
        timer.schedule(object : TimerTask() {
            override fun run() {
                recLen -= 1
                if (recLen < 0) {
                    //将按钮设置为可点击
                    timer.cancel()
                    // run() executes on the Timer's background thread, so every view change is
                    // posted to the main thread.
                    runOnUiThread {
                        findViewById<TextView>(R.id.send_msg).text = getString(R.string.send_code)
                        findViewById<TextView>(R.id.send_msg).isEnabled = true
                    }
                    return
                }
                //更新TextView的显示
                runOnUiThread { findViewById<TextView>(R.id.send_msg).text = recLen.toString() + getString(R.string.ss) }

            }
        }, 1000, 1000)

    }

    override fun loginSuccess() {
        loadingDialog(false)
        goHome()
    }

    override fun loginError(errorMsg: String?) {
        loadingDialog(false)
        StringUtils.show(errorMsg)
    }

    override fun goHome() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this screen, so Back from MainActivity does not return to it.
        finish()
    }

    override fun onDestroy() {
        // Without this cancel, the task would keep posting view updates after the activity is
        // gone.
        timer.cancel()
        super.onDestroy()
    }

}
