/*
 * Loads the purchasable VIP cards, tracks which one the user has picked, starts a purchase for
 * that card, and refreshes the signed-in user's session data. getVIPListDate fills vipList and
 * marks its first card as selected. selectVip and getSelect then read or change the selection flag
 * in that same list, and buyVip sends the selected card's id. All of these depend on vipList
 * having been loaded first. getDate works apart from the list: it rebuilds the cached
 * SessionUserInfo, posts a drawer event on the EventBus and asks the view to refresh.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.UserInfoRequestBean
import com.bellarex.userlaundry.data.VipCardBean
import com.bellarex.userlaundry.data.VipPayReponseBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.request.MeBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.VipCardRequestBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.MyVipCardActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class MyVipCardActP : BaseRxLifePresenter<MyVipCardActC.IView>(), MyVipCardActC.IPresenter {
    private val model = Model
    /**
     * Shared by every method below; the selection lives in each bean's isSelect flag rather than
     * in a separate index.
     */
    var vipList: MutableList<VipCardBean> = mutableListOf()
    override fun getVIPListDate() {
        model.get(ApiManager.GETVIPLIST, MeBean("").toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                JsonUtil.initGson()
                var type = object : TypeToken<List<VipCardBean>>() {}.type
                // response.data is turned back into a JSON string and parsed as a list of
                // VipCardBean.
                var list: List<VipCardBean> = Gson().fromJson(response.data.toString(), type)
                // The list is cleared and refilled in place, so any reference to vipList held
                // elsewhere sees the new cards.
                vipList.clear()
                // the first card is preselected
                if (list.size>0){
                    list[0].isSelect=true
                }
                vipList.addAll(list)
                implement { mvpView.setVipList(vipList) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }

    override fun getDate() {
        // Returns with no request when nobody is logged in, so the session user stays as it was.
        if (!SessionManager.getDefault()!!.isLogin)
            return
        model.get(ApiManager.GETME, MeBean("").toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                var bean = JsonUtil.GsonToBean(response.data.toString(), UserInfoRequestBean::class.java)
                // A fresh SessionUserInfo is filled field by field, so any field not copied here
                // takes the class default instead of its previous session value.
                var default = SessionUserInfo()


                default.enterpriseAuthStatus = bean.enterpriseAuthStatus
                default.birthday = bean.birthday
                default.email = bean.email
                default.headPortrait = bean.headPortrait
                default.lastLoginIp = bean.lastLoginIp
                default.name = bean.name
                default.lastLoginIp = bean.lastLoginIp
                default.isVip = bean.isVip
                default.isPlus = bean.isPlus
                default.nickName = bean.nickName
                default.personAuthStatus = bean.personAuthStatus
                default.phone = bean.phone
                default.sex = bean.sex
                default.userId = bean.userId
                default.type = bean.type
                default.roles = bean.roles
                default.status = bean.status
                default.source = bean.source
                default.userName = bean.userName
                default.isSetPassword = bean.isSetPassword
                default.isMicrobusiness = bean.isMicrobusiness
                // The card is only parsed when isVip equals the string "1"; for any other value
                // vipSize keeps whatever SessionUserInfo sets by default.
                if (bean.isVip=="1"){
                    var vipnumber = JsonUtil.GsonToBean(bean.vipCard.toString(), VipCardRequestBean::class.java)
                    default.vipSize=vipnumber.surplusQuantity
                }
                default.vipCard = bean.vipCard
                default.laundryCoupons = bean.laundryCoupons
                // The new user object is stored before the drawer event is posted and the view
                // refreshes, so both read the updated data.
                SessionManager.getDefault()!!.user = default
                EventBus.getDefault().post(MainDrawerLayout(true))
                implement { mvpView.refresh() }
            }

            // Failures are ignored, leaving the session and the view unchanged.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }
    override fun buyVip() {
        var vipid=""
        // The loop does not stop early, so if several cards were flagged the last one wins; if
        // none is flagged, vipid stays empty and only ApiManager.BUYVIP is requested.
        for (bean in vipList) {
            if (bean.isSelect){
                // Throws if the selected card has a null id.
                vipid=bean.id!!
            }
        }
        Log.e("立即开通标记","立即开通标记c")
        model.post(ApiManager.BUYVIP+vipid, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                var bean = JsonUtil.GsonToBean(response.data.toString(), VipPayReponseBean::class.java)
                Log.e("立即开通标记","立即开通标记d")
                // The parsed payment response goes to the view's showPay.
                implement { mvpView.showPay( bean) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }


    override fun getSelect(): VipCardBean {
        for (bean in vipList) {
            if (bean.isSelect){
                return bean
            }
        }
        // With no selected card, a new default VipCardBean is returned rather than null.
        return VipCardBean()
    }

    /**
     * Leaves exactly one card selected: for position 2 in four cards, the flags become false,
     * false, true, false. A position outside the list clears every flag.
     */
    override fun selectVip(position: Int) {
        var index=0
        for (bean in vipList) {
            bean.isSelect=index==position
            index++
        }
    }


}
