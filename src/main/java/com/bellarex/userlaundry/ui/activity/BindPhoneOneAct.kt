/*
 * First step of binding a phone. The screen shows the signed-in user's current number from
 * SessionManager and sends an SMS code to that stored number. It then submits the stored number
 * with the code the user types. The send button uses a one-second Timer countdown, and each label
 * change is posted to the UI thread. The presenter's callbacks decide what happens next: nextBind
 * opens BindPhoneTwoAct, and loginSuccess finishes the activity through goHome. The error
 * callbacks hide the loader and show the message.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Intent
import android.view.View
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.BindPhoneOneActC
import com.bellarex.userlaundry.mvp.present.BindPhoneOneActP
import com.bellarex.userlaundry.util.app.StringUtils
import kotlinx.android.synthetic.main.activity_bind_phone_one.*
import java.util.Timer
import java.util.TimerTask

class BindPhoneOneAct : BaseBannerMvpActivity<BindPhoneOneActC.IPresenter>(), BindPhoneOneActC.IView {

    override fun titleName(): String {
        return StringUtils.getString(R.string.binding_mobile_phone_number)
    }

    override fun initChildView() {
        // A session with a user must exist. The !! operators throw if either is missing, and the
        // send and login handlers also require a non-null phone.
        my_phone.text =
            getString(R.string.old_hone, SessionManager.default!!.getUser()!!.phone)
        send_msg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                recLen = 60
                // The code goes to the number stored in the session, not to anything typed on this
                // screen. recLen is reset first, so the countdown label starts at 60.
                presenter!!.sendMessage(SessionManager.default!!.getUser()!!.phone!!)
            }
        })
        text_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                presenter?.login(
                    SessionManager.default!!.getUser()!!.phone!!,
                    phone_code.text.toString()
                )
            }
        })
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_bind_phone_one
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    override fun registerPresenter(): Class<BindPhoneOneActP> {
        return BindPhoneOneActP::class.java
    }

    override fun sendSMSError(errorMsg: String?) {
        loadingDialog(false)
        StringUtils.show(errorMsg)
    }


    override fun sendSMSSuccess() {
        loadingDialog(false)
        send_msg.text = recLen.toString() + getString(R.string.ss)

        if (timer != null) {
            timer.cancel()
            timer.purge()
        }
        // A cancelled Timer cannot be reused, so each countdown gets a new one. From 60 the label
        // shows 59 after one second. On the sixty-first tick recLen reaches -1, and the button is
        // enabled again.
        timer = Timer()
        send_msg.isEnabled = false
        // Counts down once per second and re-enables the button when the time is up
        timer.schedule(object : TimerTask() {
            override fun run() {
                recLen--
                if (recLen < 0) {
                    timer.cancel()
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            send_msg.text = getString(R.string.send_code)
                            send_msg.isEnabled = true
                        }
                    })
                } else {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            send_msg.text = recLen.toString() + getString(R.string.ss)
                        }
                    })
                }
            }
        }, 1000, 1000)
    }

    override fun loginSuccess() {
        loadingDialog(false)
        goHome()
    }


    override fun nextBind() {
        // nextBind does not call finish, so this activity stays open beneath BindPhoneTwoAct.
        startActivity(Intent(this, BindPhoneTwoAct::class.java))
    }

    override fun loginError(errorMsg: String?) {
        loadingDialog(false)
        StringUtils.show(errorMsg)
    }

    override fun goHome() {
        finish()
    }

    var timer = Timer()
    var recLen = 60

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }
}
