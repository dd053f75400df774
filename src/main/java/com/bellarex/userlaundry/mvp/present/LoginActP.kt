/*
 * Runs the login screen's server calls. It validates a phone number and SMS code, or takes a
 * WeChat authorization code, and posts it through Model to the matching ApiManager endpoint. On
 * success, either login path stores a SessionToken built from the Set-Cookie response header and a
 * placeholder SessionUserInfo in SessionManager, and only then calls getMe. getMe fetches the
 * profile, replaces the stored user with a fully filled one, posts a MainDrawerLayout event and
 * reports loginSuccess to the view. sendMessage asks the server to send the SMS code that the
 * phone path's login needs.
 */
package com.bellarex.userlaundry.mvp.present

import android.text.TextUtils
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.UserInfoRequestBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.request.MeBean
import com.bellarex.userlaundry.data.request.PhoneLoginBean
import com.bellarex.userlaundry.data.request.SendSMSBean
import com.bellarex.userlaundry.data.request.WXLoginBean
import com.bellarex.userlaundry.data.response.VipCardRequestBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.LoginActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.RxUtils
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.app.VerificationUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import io.reactivex.disposables.Disposable
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

/**
 * Handles phone plus SMS code login and WeChat login; both paths end in getMe.
 */
class LoginActP : BaseRxLifePresenter<LoginActC.IView>(), LoginActC.IPresenter {

    private val model = Model
    private var mLoginDisposable: Disposable? = null

    override fun login(phone: String, phoneCode: String) {
        // Empty input, or a number that fails VerificationUtils.vPhone, is rejected with a toast
        // before any request is made; sendMessage uses a looser check.
        if (TextUtils.isEmpty(phone) || !VerificationUtils.vPhone(phone)) {
            StringUtils.show(R.string.send_phone_error)
            return
        }
        if (TextUtils.isEmpty(phoneCode)) {
            StringUtils.show(R.string.send_phone_code_error)
            return
        }
        RxUtils.dispose(mLoginDisposable)

        implement {
            mvpView.loadingDialog(true)
        }

        val loginBean = PhoneLoginBean(phone, phoneCode)
        // The phone and code are serialized to JSON by PhoneLoginBean and posted to the LOGIN
        // endpoint.
        model.post(ApiManager.LOGIN, loginBean.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {

                implement { mvpView.loadingDialog(false) }

                //登录成功，得到cookie
                val token = SessionToken()
                // The raw Set-Cookie header value becomes the session id, and the !! throws if the
                // response has no headers map.
                token.sessionId = response.headers!!["Set-Cookie"]
                // A placeholder user is stored with the token so the session has a user until
                // getMe replaces it with the real profile.
                val sUser = SessionUserInfo()
                sUser.nickName = "abc"
                // The token and placeholder user are saved before getMe is called, so the session
                // already holds the cookie when the profile is requested.
                SessionManager.default!!.userToken = token     //保存token
                SessionManager.default!!.user = sUser
                getMe()
            }

            // A failed login is reported through the view's sendSMSError, the same callback used
            // when sending the SMS fails.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    mvpView.sendSMSError(retMsg)
                }
            }
        })
    }

    fun getMe() {
        implement {
            mvpView.loadingDialog(true)
        }
        val me = MeBean("")
        model.get(ApiManager.GETME, me.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    mvpView.loadingDialog(false)
                }
                // response.data is turned back into a string and parsed with Gson into
                // UserInfoRequestBean.
                val userInfo = JsonUtil.GsonToBean(response.data.toString(), UserInfoRequestBean::class.java)

                // A new SessionUserInfo is built field by field, so the placeholder nickname set
                // during login does not carry over.
                val su = SessionUserInfo()
                su.enterpriseAuthStatus = userInfo.enterpriseAuthStatus
                su.birthday = userInfo.birthday
                su.email = userInfo.email
                su.headPortrait = userInfo.headPortrait
                su.lastLoginIp = userInfo.lastLoginIp
                su.name = userInfo.name
                su.isVip = userInfo.isVip
                su.isPlus = userInfo.isPlus
                su.nickName = userInfo.nickName
                su.personAuthStatus = userInfo.personAuthStatus
                su.phone = userInfo.phone
                su.sex = userInfo.sex
                su.userId = userInfo.userId
                su.type = userInfo.type
                su.roles = userInfo.roles
                su.status = userInfo.status
                su.source = userInfo.source
                su.userName = userInfo.userName
                su.isSetPassword = userInfo.isSetPassword   //密码状态
                su.isMicrobusiness = userInfo.isMicrobusiness

                // vipSize is filled only when isVip is the string "1". For example, a vipCard
                // whose surplusQuantity is 3 gives vipSize 3, while any other isVip value leaves
                // vipSize unset. vipCard itself is copied in both cases.
                if (userInfo.isVip == "1") {
                    val vipInfo = JsonUtil.GsonToBean(userInfo.vipCard.toString(), VipCardRequestBean::class.java)
                    su.vipSize = vipInfo.surplusQuantity
                }
                su.vipCard = userInfo.vipCard
                su.laundryCoupons = userInfo.laundryCoupons
                //保存用户信息
                SessionManager.default!!.user = su

                // The drawer event is posted only after the full profile has replaced the
                // placeholder in SessionManager.
                EventBus.getDefault().post(MainDrawerLayout(true))

                implement {
                    // The !! on userId throws if the profile came back without a user id.
                    mvpView.loginSuccess(userInfo.userId!!)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    mvpView.loadingDialog(false)
                }
                // On failure, the dialog is hidden and the server message is shown as a toast; the
                // placeholder user saved by the login step stays in SessionManager.
                StringUtils.show(retMsg)
            }
        })
    }

    override fun sendMessage(phone: String) {
        // This only checks that the number is non-empty and starts with 1, which is looser than
        // the vPhone check in login.
        if (TextUtils.isEmpty(phone) || !phone.startsWith("1")) {
            StringUtils.show(R.string.send_phone_error)
            return
        }

        RxUtils.dispose(mLoginDisposable)

        implement {
            mvpView.loadingDialog(true)
        }

        // The code is requested with the type "REGISTER", and the view is told through
        // sendSMSSuccess or sendSMSError.
        val sendSms = SendSMSBean(phone, "REGISTER")
        model.post(ApiManager.SENDSMS, sendSms.toJson(), object : ICallBack {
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

    /**
     * 微信登录
     */
    override fun wxLoad(resp: BaseResp, code: String) {
        // The WeChat code is posted without showing a loading dialog here; getMe shows one once
        // this request succeeds.
        val wxBean = WXLoginBean(code)
        model.post(ApiManager.WXLOGIN, wxBean.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                //登录成功，得到cookie
                val token = SessionToken()
                // This uses the same token and placeholder handling as the phone login, so both
                // paths leave SessionManager in the same state before getMe runs.
                token.sessionId = response.headers!!["Set-Cookie"]
                val sUser = SessionUserInfo()
                sUser.nickName = "abc"
                SessionManager.default!!.userToken = token     //保存token
                SessionManager.default!!.user = sUser
                getMe()
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    // A WeChat login failure is reported through loginError, unlike the phone
                    // path, which uses sendSMSError.
                    mvpView.loginError(retMsg)
                }
            }
        })
    }
}
