/*
 * Drives the first screen of changing the bound phone: sendMessage asks for an SMS code for the
 * entered number, and login submits the received code to the step-one endpoint. Each method
 * rejects an empty field with a string-resource message and returns before it shows the loading
 * dialog or makes a request. Requests go through the shared Model object with an ICallBack, and
 * every view call is wrapped in implement. Neither method checks that the other ran first, and on
 * success login passes control to the view through nextBind.
 */
package com.bellarex.userlaundry.mvp.present

import android.text.TextUtils
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.request.BindPhoneBean
import com.bellarex.userlaundry.data.request.SendSMSBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.BindPhoneOneActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

/**
 *  更换绑定手机第一步的 Presenter
 */
class BindPhoneOneActP : BaseRxLifePresenter<BindPhoneOneActC.IView>(), BindPhoneOneActC.IPresenter {

    /**
     * Lazily bound to the Model singleton, so every presenter instance uses the same object.
     */
    private val model by lazy { Model }

    override fun login( phone: String, phoneCode: String) {
        if (TextUtils.isEmpty(phone)) {
            StringUtils.show(R.string.send_phone_error)
            return
        }
        if (TextUtils.isEmpty(phoneCode)) {
            StringUtils.show(R.string.send_phone_code_error)
            return
        }
        // Shown only after both checks pass, so an empty phone or code never opens the dialog.
        implement { mvpView.loadingDialog(true) }

        var id = BindPhoneBean()
        // Only the SMS code goes into the request, in the oldToken field; the phone argument is
        // used here just for the emptiness check.
        id.oldToken = phoneCode

        model.put(ApiManager.changePhoneBindStepOne, id.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    mvpView.loadingDialog(false)
                    mvpView.nextBind()
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.sendSMSError(retMsg) }
            }

        })
    }

    override fun sendMessage(phone: String) {
        if (TextUtils.isEmpty(phone)) {
            StringUtils.show(R.string.send_phone_error)
            return
        }
        implement { mvpView.loadingDialog(true) }
        model.post(ApiManager.sendSMSToMe, SendSMSBean(phone, "REGISTER").toJson(), object : ICallBack {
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
