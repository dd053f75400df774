/*
 * Lets the user request an SMS code for a phone number they type in, then bind that number with
 * the code through the presenter. On sendSMSSuccess the send button is disabled, and a Timer
 * counts down once per second until the button is enabled again. Each tick posts its label change
 * to the UI thread. Confirming submits the number and the code. bindPhoneError opens a dialog that
 * can retry with bindPhone, and loginSuccess closes the activity.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.dialog.BindPhoneDialog
import com.bellarex.userlaundry.mvp.contract.BindPhoneActC
import com.bellarex.userlaundry.mvp.present.BindPhoneActP
import com.bellarex.userlaundry.util.app.StringUtils
import kotlinx.android.synthetic.main.activity_binding_phone.*
import java.util.Timer
import java.util.TimerTask

class BindPhoneAct : BaseBannerMvpActivity<BindPhoneActC.IPresenter>(), BindPhoneActC.IView {

    override fun titleName(): String {
        return StringUtils.getString(R.string.binding_mobile_phone_number)
    }

    override fun initChildView() {
        tv_abp_get_send_msg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The counter is reset before the request, so a successful send starts its label
                // at 60 even if an earlier countdown already ran out.
                recLen = 60
                presenter?.sendMessage(phone_number.text.toString())
            }
        })

        tv_abp_confirm_binding.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                closeKeyboard()
                presenter?.login(phone_number.text.toString(), phone_code.text.toString())
            }
        })
    }


    private fun closeKeyboard() {
        val view = this.window.peekDecorView()
        if (view != null) {
            val inputmanger = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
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
        return R.layout.activity_binding_phone
    }

    override fun registerPresenter(): Class<BindPhoneActP> {
        return BindPhoneActP::class.java
    }

    override fun sendSMSError(errorMsg: String?) {
        StringUtils.show(errorMsg)
    }

    override fun bindPhoneError(phone: String, phoneCode: String) {
        BindPhoneDialog.showBindPhoneDialog(this, StringUtils.getString(R.string.binderror1), object :
            BindPhoneDialog.BindDialogCallback {
            override fun bind() {
                // When the user confirms in the dialog, the number and code given to
                // bindPhoneError are sent again unchanged.
                presenter?.bindPhone(phone, phoneCode)
            }

        }).show()
    }


    override fun sendSMSSuccess() {
        tv_abp_get_send_msg.text = recLen.toString() + getString(R.string.ss)

        if (timer != null) {
            timer.cancel()
            timer.purge()
        }
        // A cancelled java.util.Timer cannot take new tasks. The old one is stopped and a fresh
        // one is created for each countdown.
        timer = Timer()
        tv_abp_get_send_msg.isEnabled = false
        // Counts down once per second and re-enables the button when the time is up
        timer.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the timer's background thread, so all view changes are posted with
                // runOnUiThread. Starting from 60, the label reads 59 after one second and 0 after
                // sixty. On the sixty-first tick recLen becomes -1, the timer stops and the button
                // shows send_code again.
                recLen--
                if (recLen < 0) {
                    timer.cancel()

                    runOnUiThread(object : Runnable {
                        override fun run() {
                            tv_abp_get_send_msg.text = getString(R.string.send_code)
                            tv_abp_get_send_msg.isEnabled = true
                        }
                    })
                } else {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            tv_abp_get_send_msg.text = recLen.toString() + getString(R.string.ss)
                        }
                    })
                }
            }
        }, 1000, 1000)
    }

    override fun loginSuccess() {
        finish()
    }

    override fun onDestroy() {
        // Cancelling here stops pending ticks, so no label updates are posted after the activity
        // is destroyed.
        timer.cancel()
        super.onDestroy()
    }


    var timer = Timer()
    var recLen = 60
}
