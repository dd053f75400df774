/*
 * Drives the screen that binds a phone number to the current account. The view calls `sendMessage`
 * to request an SMS code. It then calls `login`, which validates the input and asks the server
 * whether this phone can be bound. The server's answer either chains into `bindPhone`, hands
 * control back to the view, or shows an error. A successful bind rewrites the session user with
 * the new phone. Every view call goes through `implement`, and a loading dialog is shown while
 * each request runs.
 */
package com.bellarex.userlaundry.mvp.present

import android.text.TextUtils
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.request.PhoneLoginBean
import com.bellarex.userlaundry.data.request.SendSMSBean
import com.bellarex.userlaundry.data.response.VipCardRequestBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.BindPhoneActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.RxUtils
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.app.VerificationUtils
import io.reactivex.disposables.Disposable
import okhttp3.Call

class BindPhoneActP : BaseRxLifePresenter<BindPhoneActC.IView>(), BindPhoneActC.IPresenter {

    /**
     * `Model` is a shared object. Every request in this class goes through its `get` or `post`,
     * with a JSON body and an `ICallBack` for the result.
     */
    private val model = Model
    private var loginDisposable: Disposable? = null

    /**
     * 检查是否需要绑定手机号码
     */
    override fun login(phone: String, phoneCode: String) {
        // An empty phone, or one that fails `vPhone`, shows `send_phone_error` and sends nothing.
        // A valid phone with an empty code shows `send_phone_code_error` and returns before any
        // request.
        if (!TextUtils.isEmpty(phone) && VerificationUtils.vPhone(phone)) {
            if (TextUtils.isEmpty(phoneCode)) {
                StringUtils.show(R.string.send_phone_code_error)
                return
            }
            RxUtils.dispose(loginDisposable)
            implement { mvpView.loadingDialog(true) }
            val phoneLogin = PhoneLoginBean(phone, phoneCode)
            // The phone travels twice: once in the URL query string and once inside the JSON body.
            model.get(ApiManager.CHECKPHONEBIND + "?phone=" + phone, phoneLogin.toJson(), object : ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    implement { mvpView.loadingDialog(false) }
                    // 1: 绑定手机号 2: 交由界面处理 3: 提示绑定失败
                    when (response.data!!.asString.toString()) {
                        "1" -> {
                            // `bindPhone` shows its own loading dialog, so the dialog just hidden
                            // reappears for this second request.
                            bindPhone(phone, phoneCode)
                        }
                        "2" -> {
                            implement { mvpView.bindPhoneError(phone, phoneCode) }
                        }
                        "3" -> {
                            StringUtils.show(R.string.binderror2)
                        }
                    }
                }

                // `retMsg` can be null and is passed to the view unchanged.
                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                    implement { mvpView.loadingDialog(false) }
                    implement { mvpView.sendSMSError(retMsg) }
                }
            })
        } else {
            StringUtils.show(R.string.send_phone_error)
        }
    }

    /**
     * This is part of `IPresenter`, so it runs either from `login`'s "1" branch or when called on
     * its own. It does no phone or code validation itself.
     */
    override fun bindPhone(phone: String, phoneCode: String) {
        implement { mvpView.loadingDialog(true) }
        val phoneLogin = PhoneLoginBean(phone, phoneCode)
        model.post(ApiManager.BINDPHONE, phoneLogin.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                SessionToken()
                //存储基本信息
                val info = SessionManager.getDefault()!!.user
                val sessionUserInfo = SessionUserInfo()
                sessionUserInfo.enterpriseAuthStatus = info!!.enterpriseAuthStatus
                sessionUserInfo.birthday = info.birthday
                sessionUserInfo.email = info.email
                sessionUserInfo.headPortrait = info.headPortrait
                sessionUserInfo.lastLoginIp = info.lastLoginIp
                sessionUserInfo.name = info.name
                sessionUserInfo.isVip = info.isVip
                sessionUserInfo.isPlus = info.isPlus
                sessionUserInfo.nickName = info.nickName
                sessionUserInfo.personAuthStatus = info.personAuthStatus
                sessionUserInfo.phone = phone
                sessionUserInfo.sex = info.sex
                sessionUserInfo.userId = info.userId
                sessionUserInfo.type = info.type
                sessionUserInfo.roles = info.roles
                sessionUserInfo.status = info.status
                sessionUserInfo.source = info.source
                sessionUserInfo.userName = info.userName
                sessionUserInfo.isSetPassword = info.isSetPassword
                // `vipSize` is filled only when `isVip` equals exactly "1". In that case `vipCard`
                // is turned into a string, parsed as `VipCardRequestBean`, and its
                // `surplusQuantity` is taken. Otherwise `vipSize` keeps whatever `SessionUserInfo`
                // starts with.
                if (info.isVip == "1") {
                    val bean = JsonUtil.GsonToBean("${info.vipCard}", VipCardRequestBean::class.java)
                    sessionUserInfo.vipSize = bean.surplusQuantity
                }
                sessionUserInfo.vipCard = info.vipCard
                sessionUserInfo.laundryCoupons = info.laundryCoupons
                // The session user is replaced before `loginSuccess`, so the view already sees the
                // updated phone when it reacts.
                SessionManager.getDefault()!!.user = sessionUserInfo
                implement { mvpView.loginSuccess() }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.sendSMSError(retMsg) }
            }
        })
    }

    /**
     * 发送验证码
     */
    override fun sendMessage(phone: String) {
        if (!TextUtils.isEmpty(phone) && VerificationUtils.vPhone(phone)) {
            // The same validation rule as `login` applies here, but without the code check.
            RxUtils.dispose(loginDisposable)
            implement { mvpView.loadingDialog(true) }
            // The SMS request is tagged with the "REGISTER" type.
            val send = SendSMSBean(phone, "REGISTER")
            model.post(ApiManager.SENDSMS, send.toJson(), object : ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    implement { mvpView.loadingDialog(false) }
                    implement { mvpView.sendSMSSuccess() }
                }

                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                    implement { mvpView.sendSMSError(retMsg) }
                }
            })
        } else {
            StringUtils.show(R.string.send_phone_error)
        }
    }
}
