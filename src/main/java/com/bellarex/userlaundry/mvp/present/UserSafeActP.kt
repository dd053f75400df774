/*
 * Fetches the signed-in user's profile, copies it into a new SessionUserInfo saved in
 * SessionManager, and then posts a MainDrawerLayout event. realInfo fetches real-name data and
 * passes the parsed bean straight to the view. getDate does nothing when no user is logged in. Its
 * failures are ignored, so the stored user and the drawer stay as they were.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.RealInfoRequestBean
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.UserInfoRequestBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.request.MeBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.VipCardRequestBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.UserSafeActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class UserSafeActP : BaseRxLifePresenter<UserSafeActC.IView>(), UserSafeActC.IPresenter {
    private var model = Model

    override fun getDate() {
        // Returns before any request when logged out; SessionManager.default must be non-null
        // here.
        if (!SessionManager.default!!.isLogin()) {
            return
        }
        model.get(ApiManager.GETME, MeBean("").toJson(),
            object : ICallBack {
                // Failures are ignored, so the previously stored session user is kept and no event
                // is posted.
                override fun onFailure(
                    call: Call,
                    e: Exception?,
                    retCode: String,
                    retMsg: String?
                ) {
                }

                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    val bean = JsonUtil.GsonToBean(
                        response.data.toString(),
                        UserInfoRequestBean::class.java
                    )
                    // A fresh object is built, so any field not copied below ends up at its
                    // default in the stored user instead of keeping the previous value.
                    var userInfo = SessionUserInfo()
                    userInfo.enterpriseAuthStatus = bean.enterpriseAuthStatus
                    userInfo.birthday = bean.birthday
                    userInfo.email = bean.email
                    userInfo.headPortrait = bean.headPortrait
                    userInfo.lastLoginIp = bean.lastLoginIp
                    userInfo.name = bean.name
                    userInfo.lastLoginIp = bean.lastLoginIp
                    userInfo.isVip = bean.isVip
                    userInfo.isPlus = bean.isPlus
                    userInfo.nickName = bean.nickName
                    userInfo.personAuthStatus = bean.personAuthStatus
                    userInfo.phone = bean.phone
                    userInfo.sex = bean.sex
                    userInfo.userId= bean.userId
                    userInfo.type = bean.type
                    userInfo.roles = bean.roles
                    userInfo.status = bean.status
                    userInfo.source = bean.source
                    userInfo.userName = bean.userName
                    userInfo.isSetPassword = bean.isSetPassword
                    userInfo.isMicrobusiness = bean.isMicrobusiness
                    // vipSize is filled only when isVip is the string "1". It is read by turning
                    // vipCard back into text with toString and parsing it as VipCardRequestBean
                    // for surplusQuantity. Otherwise vipSize keeps the SessionUserInfo default.
                    if (bean.isVip=="1"){
                        userInfo.vipSize= JsonUtil.GsonToBean(bean.vipCard.toString(), VipCardRequestBean::class.java).surplusQuantity
                    }
                    // vipCard itself is copied whether or not the user is a VIP.
                    userInfo.vipCard=bean.vipCard
                    userInfo.laundryCoupons=bean.laundryCoupons
                    SessionManager.default!!.setUser(userInfo)
                    // The event is posted after setUser, so a subscriber that reads the session at
                    // that point sees the new user.
                    EventBus.getDefault().post(MainDrawerLayout(true))
                }
            })

    }

    override fun realInfo() {
        // Unlike getDate, this request runs without a login check.
        model.get(ApiManager.GETREALME, NullBean().toJson(),
            object : ICallBack {
                override fun onFailure(
                    call: Call,
                    e: Exception?,
                    retCode: String,
                    retMsg: String?
                ) {
                    // The server's retMsg is passed to StringUtils.show, and the view is not
                    // called.
                    StringUtils.show(retMsg)
                }

                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    var userInfo = JsonUtil.GsonToBean(
                        response.data.toString(),
                        RealInfoRequestBean::class.java
                    )
                    // The parsed RealInfoRequestBean goes to the view unchanged, and nothing is
                    // stored in the session.
                    implement { mvpView.jumpRealName(userInfo) }
                }
            })

    }
}
