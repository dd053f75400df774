/*
 * Verifies the logged-in user by an SMS code sent to the phone stored in the session. The send
 * button asks the presenter for a code. On sendSMSSuccess, a Timer counts down 60 seconds and
 * keeps the button disabled until it ends. The login button submits the phone number and the typed
 * code. The presenter then calls loginSuccess, which finishes the screen, or nextBind, which moves
 * on to SetPwdAct. The timer is cancelled in onDestroy.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Intent

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.AuthenInfoActC
import com.bellarex.userlaundry.mvp.present.AuthenInfoActP
import com.bellarex.userlaundry.util.app.StringUtils

import kotlinx.android.synthetic.main.activity_authen_info.*

import java.util.Timer
import java.util.TimerTask

class AuthenInfoAct : BaseBannerMvpActivity<AuthenInfoActC.IPresenter>(), AuthenInfoActC.IView {
    /**
     * Seconds left before a new code may be requested. It is reset to 60 on each send tap and
     * decremented on the timer thread.
     */
    var recLen = 60

    /**
     * Replaced on each successful send, so only the newest countdown runs.
     */
    var timer = Timer()
    override fun initChildView() {

        // Assumes a session user exists. The `!!` throws if none is logged in.
        my_phone.text = getString(R.string.old_hone, SessionManager.getDefault()!!.getUser()!!.phone)

        send_msg.setOnClickListener {
            recLen = 60
            presenter.sendMessage(SessionManager.getDefault()!!.getUser()!!.phone!!)
        }
        text_login.setOnClickListener {
            presenter.login(SessionManager.getDefault()!!.getUser()!!.phone!!, phone_code.text.toString())

        }
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    override fun registerPresenter(): Class<AuthenInfoActP> {
        return AuthenInfoActP::class.java
    }

    override fun sendSMSError(errorMsg: String?) {
        loadingDialog(false)
        StringUtils.show(errorMsg)
    }

    override fun sendSMSSuccess() {
        loadingDialog(false)
        send_msg.text = recLen.toString() + getString(R.string.ss)
        if (timer != null) {
            // Cancelling the previous timer first keeps two countdowns from decrementing recLen at
            // the same time.
            timer.cancel()
            timer.purge()
        }
        timer = Timer()
        send_msg.isEnabled = false
        // Countdown once per second until the code can be requested again
        timer.schedule(object : TimerTask() {
            // Runs on the Timer thread once per second. Trace: the first tick shows 59. After 60
            // ticks it shows 0. The 61st tick drops recLen to -1, stops the timer and restores the
            // button.
            override fun run() {
                recLen--
                if (recLen < 0) {
                    timer.cancel()
                    // Views may only be changed on the main thread, so each update is posted
                    // through runOnUiThread.
                    runOnUiThread {
                        send_msg.text = getString(R.string.send_code)
                        send_msg.isEnabled = true
                    }
                } else {
                    runOnUiThread { send_msg.text = recLen.toString() + getString(R.string.ss) }
                }
            }
        }, 1000, 1000)

    }

    override fun loginSuccess() {
        loadingDialog(false)
        goHome()
    }

    override fun nextBind() {
        // Closes this screen so that Back from SetPwdAct skips it.
        startActivity(Intent(this, SetPwdAct::class.java))
        finish()
    }

    override fun loginError(errorMsg: String?) {
        loadingDialog(false)
        StringUtils.show(errorMsg)
    }

    override fun goHome() {
        finish()
    }


    override fun onDestroy() {
        // Stops the countdown so later ticks do not touch this activity's views after it is
        // destroyed.
        timer.cancel()
        super.onDestroy()
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_authen_info
    }

    override fun titleName(): String {
        return "验证身份"

    }


}
