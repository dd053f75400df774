/*
 * Presenter for a password screen that also refreshes the cached user profile. getDate fetches the
 * current user from the server, copies the response into a fresh SessionUserInfo, stores it in
 * SessionManager and announces the change on EventBus. getSetPwd checks the first password, shows
 * a loading dialog and sends the password as the pay password. It hides the dialog on either
 * outcome, then reports success or shows the server's message.
 */
package com.bellarex.userlaundry.mvp.present

import android.text.TextUtils

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.UserInfoRequestBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.request.MeBean
import com.bellarex.userlaundry.data.request.SetPwdBean
import com.bellarex.userlaundry.data.response.VipCardRequestBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.SetPwdActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

class SetPwdActP:BaseRxLifePresenter<SetPwdActC.IView>(),SetPwdActC.IPresenter {
    private var model=Model
    override fun getDate() {
        // Nothing is requested when no one is logged in. The !! throws if SessionManager has no
        // default instance.
        if (SessionManager.default!!.isLogin) {
            val meBean = MeBean("")
            model.get(ApiManager.GETME, meBean.toJson(), object : ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    // response.data is turned back into a JSON string and parsed with Gson into
                    // UserInfoRequestBean. Each field is then copied one by one, so a field added
                    // to both beans also has to be copied here to reach the session.
                    val userInfoBeanT1 = JsonUtil.GsonToBean(
                        response.data.toString(),
                        UserInfoRequestBean::class.java
                    )
                    val user =
                        SessionUserInfo()
                    user.enterpriseAuthStatus = (userInfoBeanT1.enterpriseAuthStatus)
                    user.birthday = (userInfoBeanT1.birthday)
                    user.email = (userInfoBeanT1.email)
                    user.headPortrait = (userInfoBeanT1.headPortrait)
                    user.lastLoginIp = (userInfoBeanT1.lastLoginIp)
                    user.name = (userInfoBeanT1.name)
                    user.lastLoginIp = (userInfoBeanT1.lastLoginIp)
                    user.isVip = (userInfoBeanT1.isVip)
                    user.isPlus = (userInfoBeanT1.isPlus)
                    user.nickName = (userInfoBeanT1.nickName)
                    user.personAuthStatus = (userInfoBeanT1.personAuthStatus)
                    user.phone = (userInfoBeanT1.phone)
                    user.sex = (userInfoBeanT1.sex)
                    user.userId = (userInfoBeanT1.userId)
                    user.type = (userInfoBeanT1.type)
                    user.roles = (userInfoBeanT1.roles)
                    user.status = (userInfoBeanT1.status)
                    user.source = (userInfoBeanT1.source)
                    user.userName = (userInfoBeanT1.userName)
                    user.isSetPassword = (userInfoBeanT1.isSetPassword)
                    user.isMicrobusiness = (userInfoBeanT1.isMicrobusiness)
                    // The nested vipCard is parsed only when isVip is exactly the string "1", and
                    // its surplusQuantity becomes vipSize. In every other case vipSize keeps
                    // SessionUserInfo's default, while vipCard itself is copied either way.
                    if (userInfoBeanT1.isVip == "1") {
                        val vip = JsonUtil.GsonToBean(
                            userInfoBeanT1.vipCard.toString(),
                            VipCardRequestBean::class.java
                        )
                        user.vipSize = (vip.surplusQuantity)
                    }
                    user.vipCard = (userInfoBeanT1.vipCard)
                    user.laundryCoupons=(userInfoBeanT1.laundryCoupons)
                    // The whole session user is replaced rather than merged. After that,
                    // MainDrawerLayout(true) is posted on the default EventBus for its
                    // subscribers.
                    SessionManager.default!!.user = user
                    val mainDrawerLayout =
                        MainDrawerLayout(true)
                    EventBus.getDefault().post(mainDrawerLayout)
                }

                // A failed fetch leaves the existing session user in place and posts no event.
                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

                }
            })
        }
    }
    override fun getSetPwd(pwd1:String,pwd2:String){
        // Only pwd1 is checked for emptiness, and the message shown for it is the
        // send_phone_code_error resource.
        if (TextUtils.isEmpty(pwd1)) {
            StringUtils.show(R.string.send_phone_code_error)
            return
        }
        implement{
            mvpView.loadingDialog(true)
        }
        val bean=SetPwdBean()
        bean.payPassword=pwd1
        // The request goes through model.put with the PUT_PAY_PASSWORD_SET endpoint, and both
        // callbacks close the dialog opened above.
        model.put(ApiManager.PUT_PAY_PASSWORD_SET,bean.toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    mvpView.loadingDialog(false)
                    mvpView.succeedTip()
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    mvpView.loadingDialog(false)
                }
                // The toast shows the server's own retMsg.
                StringUtils.show(retMsg)
            }
        })

    }
}
