/*
 * Drives the second screen of changing the bound phone: sendMessage asks for an SMS code for the
 * new number, and login sends the number and code to the step-two endpoint. After step two
 * succeeds, the session cookie from the response headers replaces the stored token, and the cached
 * user gets the new phone before the view receives loginSuccess. Both methods reject an empty
 * field with a string-resource message before the loading dialog or any request. View calls are
 * wrapped in implement, while the session writes in onResponse run outside it.
 */
package com.bellarex.userlaundry.mvp.present

import android.text.TextUtils
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.request.BindPhoneNewBean
import com.bellarex.userlaundry.data.request.SendSMSBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.BindPhoneTwoActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.RxUtils
import com.bellarex.userlaundry.util.app.StringUtils
import io.reactivex.disposables.Disposable
import okhttp3.Call

/**
 *  更换绑定手机第二步的 Presenter
 */
class BindPhoneTwoActP : BaseRxLifePresenter<BindPhoneTwoActC.IView>(), BindPhoneTwoActC.IPresenter {

    private val model by lazy { Model }
    private var mLoginDisposable: Disposable? = null

    override fun login( phone: String, phoneCode: String) {
        if (TextUtils.isEmpty(phone)) {
            StringUtils.show(R.string.send_phone_error)
            return
        }
        if (TextUtils.isEmpty(phoneCode)) {
            StringUtils.show(R.string.send_phone_code_error)
            return
        }
        RxUtils.dispose(mLoginDisposable)
        implement { mvpView.loadingDialog(true) }
        model.put(ApiManager.changePhoneBindStepTwo, BindPhoneNewBean(phone ,phoneCode).toJson(), object : ICallBack {

            override fun onResponse(call: Call?, response: BaseReponseBean) {

                // The Set-Cookie header value becomes the new sessionId; the !! throws if the
                // response carries no headers map.
                val token = SessionToken().apply {
                    sessionId =  response.headers!!["Set-Cookie"]
                }

                // Requires a logged-in session: default and its user must both be non-null, or the
                // callback throws. The same user object gets the new phone and is then assigned
                // back to SessionManager.default.user.
                val user = SessionManager.default!!.user!!
                user.phone =  phone

                SessionManager.default!!.userToken = token
                SessionManager.default!!.user = user
                implement { mvpView.loginSuccess() }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    mvpView.sendSMSError(retMsg)
                }
            }

        })
    }

    override fun sendMessage(phone: String) {
        if (TextUtils.isEmpty(phone)) {
            StringUtils.show(R.string.send_phone_error)
            return
        }
        RxUtils.dispose(mLoginDisposable)
        implement { mvpView.loadingDialog(true) }
        model.post(ApiManager.SENDSMS, SendSMSBean(phone, "REGISTER").toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    mvpView.sendSMSSuccess()
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    mvpView.sendSMSError(retMsg)
                }
            }
        })
    }

}
