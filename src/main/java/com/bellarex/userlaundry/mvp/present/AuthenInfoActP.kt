/*
 * Drives a two-step phone verification screen: sendMessage asks the server to send an SMS code,
 * and login submits that code so the view can move on to binding. Each method checks its input
 * locally, shows a loading dialog, sends one request through the shared Model and reports the
 * result to the view inside implement blocks.
 */
package com.bellarex.userlaundry.mvp.present

import android.text.TextUtils
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.request.BindPhoneBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.AuthenInfoActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class AuthenInfoActP:BaseRxLifePresenter<AuthenInfoActC.IView>(),AuthenInfoActC.IPresenter{

    private var model = Model


    override fun login(phone: String, phoneCode: String) {

        // An empty or null code returns early with an error message, so no loading dialog appears
        // and no request is made.
        if (TextUtils.isEmpty(phoneCode)) {
            StringUtils.show(R.string.send_phone_code_error)
            return
        }
        implement{getMvpView().loadingDialog(true)}

        val bean = BindPhoneBean()
        // The entered SMS code is sent in the bean's oldToken field.
        bean.oldToken = phoneCode

        // Sent as PUT to the step-one endpoint; on success the loading dialog is closed before the
        // view advances with nextBind.
        model.put(ApiManager.SETPAY_PASSWORD_STEPONE, bean.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    getMvpView().loadingDialog(false)
                    getMvpView().nextBind()
                }

            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    getMvpView().sendSMSError(retMsg)
                }
            }
        })

    }

    override fun sendMessage(phone: String) {

        if (TextUtils.isEmpty(phone)) {
            StringUtils.show(R.string.send_phone_error)
            return
        }
        implement{getMvpView().loadingDialog(true)}

        // The request body is an empty NullBean serialized to JSON.
        model.post(ApiManager.sendSMSToMe, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {

                implement {
                    getMvpView().sendSMSSuccess()
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    getMvpView().sendSMSError(retMsg)
                }
            }
        })
    }



}
