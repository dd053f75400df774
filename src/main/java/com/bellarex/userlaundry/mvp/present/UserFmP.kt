/*
 * Loads the data for the user page: the profile, the order counts and the adverts, each by a GET
 * through the shared Model. getDate copies the profile response field by field into a new
 * SessionUserInfo, makes it the session user and posts MainDrawerLayout(true) on EventBus.
 * getOrderSize and getAdvert parse list payloads with Gson and pass them to the view inside
 * implement. getDate and getOrderSize return early when the session is not logged in, but
 * getAdvert always sends its request.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.data.OrderCountBean
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.UserInfoRequestBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.request.MeBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.VipCardRequestBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.UserFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class UserFmP : BaseRxLifePresenter<UserFmC.IView>(), UserFmC.IPresenter{
    private val model = Model
    /**
     * Starts empty. Each successful getAdvert replaces the whole list object instead of appending
     * to it, so advertList returns the latest list.
     */
    var advertlist: MutableList<AdvertBean> = ArrayList()
    override val advertList: MutableList<AdvertBean> get() {
        return advertlist
    }

    override fun getDate() {
        // The !! requires SessionManager.default to exist. When no user is logged in, no request
        // is made.
        if (!SessionManager.default!!.isLogin) return

        model.get(ApiManager.GETME,MeBean("").toJson(),object : ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val userInfoEntity =
                    JsonUtil.GsonToBean(response.data.toString(), UserInfoRequestBean::class.java)
                // A new object is built, so any field not copied below keeps SessionUserInfo's own
                // initial value rather than the previous session user's value.
                val userInfo = SessionUserInfo()

                userInfo.enterpriseAuthStatus = userInfoEntity.enterpriseAuthStatus
                userInfo.birthday = userInfoEntity.birthday
                userInfo.email = userInfoEntity.email
                userInfo.headPortrait = userInfoEntity.headPortrait
                userInfo.lastLoginIp = userInfoEntity.lastLoginIp
                userInfo.name = userInfoEntity.name
                userInfo.lastLoginIp = userInfoEntity.lastLoginIp
                userInfo.isVip = userInfoEntity.isVip
                userInfo.isPlus = userInfoEntity.isPlus
                userInfo.nickName = userInfoEntity.nickName
                userInfo.personAuthStatus = userInfoEntity.personAuthStatus
                userInfo.phone = userInfoEntity.phone
                userInfo.sex = userInfoEntity.sex
                userInfo.userId = userInfoEntity.userId
                userInfo.type = userInfoEntity.type
                userInfo.roles = userInfoEntity.roles
                userInfo.status = userInfoEntity.status
                userInfo.source = userInfoEntity.source
                userInfo.userName = userInfoEntity.userName
                userInfo.isSetPassword = userInfoEntity.isSetPassword
                userInfo.isMicrobusiness = userInfoEntity.isMicrobusiness

                // vipSize is set only when isVip is exactly the string "1". In that case vipCard
                // is turned into a string and parsed again as VipCardRequestBean to read
                // surplusQuantity. vipCard itself is copied in every case.
                if (userInfoEntity.isVip =="1"){
                    userInfo.vipSize =
                        JsonUtil.GsonToBean(userInfoEntity.vipCard.toString(), VipCardRequestBean::class.java).surplusQuantity
                }
                userInfo.vipCard = userInfoEntity.vipCard
                userInfo.laundryCoupons = userInfoEntity.laundryCoupons

                // The session user is replaced before the event is posted, so subscribers that
                // read the session on MainDrawerLayout see the new profile.
                SessionManager.default!!.user = userInfo
                EventBus.getDefault().post(MainDrawerLayout(true))
            }
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

    override fun getOrderSize() {
        if (!SessionManager.default!!.isLogin)return
        model.get(ApiManager.ORDERCOUNT,MeBean("").toJson(),object : ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                JsonUtil.initGson()
                // The TypeToken subclass keeps the List<OrderCountBean> element type for Gson at
                // runtime.
                val listType = object : TypeToken<List<OrderCountBean>>() {}.getType();
               val orderCount = Gson().fromJson<List<OrderCountBean>>(response.data.toString(),listType)
                // The parsed list goes to the view as it is, with no check for an empty list.
                implement { mvpView.showOrderCount(orderCount) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                // Unlike getDate and getAdvert, a failure here is shown to the user.
                StringUtils.show(retMsg)
            }
        })


    }

    /**
     * There is no login check, so adverts load for guests too.
     */
    override fun getAdvert() {
        model.get(ApiManager.GET_MYPAGE_GETHD,NullBean().toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // Logs the whole response, serialized back to JSON.
                Log.e("我的广告返回数据",Gson().toJson(response))

                JsonUtil.initGson()
                var listType = object : TypeToken<List<AdvertBean>>() {}.getType();
               // The field is assigned before the view call, so advertList and showAdert refer to
               // the same list.
               advertlist = Gson().fromJson(response.data.toString(),listType)
                implement {
                    mvpView.showAdert(advertlist)
                }


            }
            // Failures are silent and the previous advertlist is kept.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

}
