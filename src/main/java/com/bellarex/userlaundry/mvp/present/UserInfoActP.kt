/*
 * Presenter for the user profile screen. getDate loads the logged-in user's profile, copies it
 * into a new SessionUserInfo stored on the SessionManager singleton, and then posts a
 * MainDrawerLayout event. realInfo fetches real-name details and passes them to the view. upUser
 * sends the edited profile, saves the returned cookie as the session token, and then calls getDate
 * so the stored user is refreshed.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.RealInfoRequestBean
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.UserInfoRequestBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.request.MeBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.request.UpdateUserBean
import com.bellarex.userlaundry.data.response.VipCardRequestBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.UserInfoActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class UserInfoActP: BaseRxLifePresenter<UserInfoActC.IView>(),UserInfoActC.IPresenter {
    private val model:Model = Model
    /**
     * Sends no request unless the session reports a login. The !! throws if
     * SessionManager.getDefault() returns null.
     */
    override fun getDate() {
        if(!SessionManager.getDefault()!!.isLogin){
            return
        }
        model.get(ApiManager.GETME, MeBean("").toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // The response data is turned into a string and parsed again as a
                // UserInfoRequestBean.
                val userbean = JsonUtil.GsonToBean(response.data.toString(), UserInfoRequestBean::class.java)
                // A fresh SessionUserInfo is built each time, so any field not copied below keeps
                // its default instead of the old session value.
                val userSession= SessionUserInfo()
                userSession.enterpriseAuthStatus= userbean.enterpriseAuthStatus
                userSession.birthday= userbean.birthday
                userSession.email= userbean.email
                userSession.headPortrait= userbean.headPortrait
                userSession.lastLoginIp= userbean.lastLoginIp
                userSession.name= userbean.name
                userSession.lastLoginIp= userbean.lastLoginIp
                userSession.isVip= userbean.isVip
                userSession.isPlus= userbean.isPlus
                userSession.nickName= userbean.nickName
                userSession.personAuthStatus= userbean.personAuthStatus
                userSession.phone= userbean.phone
                userSession.sex= userbean.sex
                userSession.userId= userbean.userId
                userSession.type= userbean.type
                userSession.roles= userbean.roles
                userSession.status= userbean.status
                userSession.source= userbean.source
                userSession.userName= userbean.userName
                userSession.isSetPassword= userbean.isSetPassword
                userSession.isMicrobusiness= userbean.isMicrobusiness
                // Only when isVip is exactly the string "1" is vipCard parsed for surplusQuantity.
                // For any other value, vipSize stays at its default.
                if(userbean.isVip=="1"){
                    val vipbean = JsonUtil.GsonToBean(userbean.vipCard.toString(), VipCardRequestBean::class.java)
                    userSession.vipSize= vipbean.surplusQuantity
                }
                // vipCard itself is stored whether or not the user is a VIP.
                userSession.vipCard=userbean.vipCard
                userSession.laundryCoupons=userbean.laundryCoupons
                // The user is saved before the event is posted, so subscribers handling
                // MainDrawerLayout(true) can read the updated user.
                SessionManager.getDefault()!!.user=userSession
                EventBus.getDefault().post(MainDrawerLayout(true))
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

            }
        })
    }

    /**
     * Unlike getDate, this makes no login check. On failure, the server's retMsg is shown to the
     * user.
     */
    override fun realInfo() {
        model.get(ApiManager.GETREALME, NullBean().toJson(), object : ICallBack {
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                var realbean = JsonUtil.GsonToBean(response.data.toString(), RealInfoRequestBean::class.java)
                // The parsed bean reaches the view's jumpRealName only through implement.
                implement {
                    mvpView.jumpRealName(realbean)
                }
            }
        })
    }

    override fun upUser(user: UpdateUserBean) {
        model.put(ApiManager.UPDATEUSER, user.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                var sessionToken= SessionToken()
                val headers = response.headers
                // The Set-Cookie header becomes the new session id. The !! throws if the response
                // carries no headers.
                sessionToken.sessionId= headers!!["Set-Cookie"]
                SessionManager.getDefault()!!.userToken= sessionToken
                // The token is stored before getDate runs, and the profile is fetched again so the
                // session user reflects the update.
                getDate()
            }
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }

}
