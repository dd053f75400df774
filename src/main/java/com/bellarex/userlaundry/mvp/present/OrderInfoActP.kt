/*
 * Presenter for an order screen that fetches one order by the id set through setOrderId, then
 * refreshes the session user and, for cancellable orders in status "03", loads cancel reasons. It
 * also cancels orders, calls the buJia endpoint and loads adverts. Each operation sends one
 * request through Model and reports results to the view inside implement blocks in the callbacks.
 * Responses are cached in fields (reasons, adverts, orderDetailBeanT26) that the view reads back
 * through getters, so those getters only hold data after the matching request has succeeded.
 * setOrderId must run before any call that uses id.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.data.BuJiaBeanT1
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.UserInfoRequestBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.request.BuJiaBean
import com.bellarex.userlaundry.data.request.GoCancleReasonBean
import com.bellarex.userlaundry.data.request.MeBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.data.response.OrderCancleReasonBean
import com.bellarex.userlaundry.data.response.OrderDetailBeanT26
import com.bellarex.userlaundry.data.response.VipCardRequestBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.OrderInfoActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class OrderInfoActP : BaseRxLifePresenter<OrderInfoActC.IView>(), OrderInfoActC.IPresenter {
    /**
     * Returns the live list field; getAdvert swaps in a new list, so a reference taken earlier
     * keeps the old contents.
     */
    override fun getAdvertList(): MutableList<AdvertBean> {
        return advertlist
    }

    override fun getShowMoney(): Boolean {
        return isShowMoney
    }

    override fun getReasonList(): MutableList<OrderCancleReasonBean> {
        return ReasonList
    }

    override fun getBuJiaDetail(): OrderDetailBeanT26 {
        return orderDetailBeanT26
    }

    /**
     * Flips the flag on each call, e.g. false becomes true, then false on the next call; the
     * Boolean overload below sets it outright.
     */
    override fun setShowMoney() {
        isShowMoney = !isShowMoney
    }
    var OrderDetail_Me = false
    fun isShowMoney(): Boolean {
        return isShowMoney
    }

    fun setShowMoney(isShowMoney: Boolean) {
        this.isShowMoney = isShowMoney
    }

    private var isShowMoney = false

    private var model = Model
    override fun setOrderId(id: String) {
        this.id = id
    }

    /**
     * Empty until setOrderId is called, and getOrderDetail, cancelOrder, cancelOrder03 and buJia
     * all build their requests from it.
     */
    var id = ""
    /**
     * Starts a chain: the success callback may start getReason, and always starts getMe, so up to
     * three requests each turn the loading dialog on and off.
     */
    override fun getOrderDetail() {
        implement { mvpView.loadingDialog(true) }
        model.get(ApiManager.UPORDER +"/" +id,   NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                var bean = JsonUtil.GsonToBean(response.data.toString(), OrderBean::class.java)
                Log.e("订单详情界面返回查询的订单详情",Gson().toJson(bean))

                // The refund payload is parsed only when the flag is exactly 1; otherwise
                // orderDetailBeanT26 keeps its previous or default value.
                if(bean.isRefundMoney == 1){
                    orderDetailBeanT26 = JsonUtil.GsonToBean(bean.refundMoneyResponse.toString(), OrderDetailBeanT26::class.java)
                    Log.e("补差价数据",Gson().toJson(orderDetailBeanT26))
                }
                // Only status "03" with isCanCancelTheOrder == 1 fetches cancel reasons; the
                // reason request runs on its own, so ReasonList may still be empty when showOrder
                // runs.
                when (bean.status) {
                    "03" -> {
                        if (bean.isCanCancelTheOrder == 1) {
                            getReason()
                        }
                    }
                }

                implement { mvpView.showOrder(bean) }
                // The order bean is passed through so getMe can hand it to showVip once the user
                // data has been stored.
                getMe(bean)
            }


            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }
    /**
     * Replaced as a whole on each successful getReason rather than appended to, so a repeated
     * fetch does not build up duplicates.
     */
    private var ReasonList: MutableList<OrderCancleReasonBean> = ArrayList()
    fun getReason(){
        implement { mvpView.loadingDialog(true) }
        // The response data is turned into a string and parsed with a TypeToken, because a List
        // type cannot be given to Gson as a plain class.
        model.get(ApiManager.GET_LAUNDRY_ORDER_OP, NullBean().toJson(), object : ICallBack {

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                JsonUtil.initGson()
                val type = object : TypeToken<List<OrderCancleReasonBean>>() {

                }.type
                ReasonList = Gson().fromJson(response.data.toString(),type)
                Log.e("获取退款理由",Gson().toJson(ReasonList))

            }

            override fun onFailure(
                call: Call,
                e: Exception?,
                retCode: String,
                retMsg: String?
            ) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }
    /**
     * Rebuilds the session user from the server response, field by field, into a new
     * SessionUserInfo, then replaces the stored user.
     */
    fun getMe(bean: OrderBean) {
        implement { mvpView.loadingDialog(true) }
        model.get(ApiManager.GETME, MeBean("").toJson(), object : ICallBack {

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                var userInfoBean =
                    JsonUtil.GsonToBean(response.data.toString(), UserInfoRequestBean::class.java)
                var info = SessionUserInfo()
                info.enterpriseAuthStatus = userInfoBean.enterpriseAuthStatus
                info.birthday = userInfoBean.birthday
                info.email = userInfoBean.email
                info.headPortrait = userInfoBean.headPortrait
                info.lastLoginIp = userInfoBean.lastLoginIp
                info.name = userInfoBean.name
                info.isVip = userInfoBean.isVip
                info.isPlus = userInfoBean.isPlus
                info.nickName = userInfoBean.nickName
                info.personAuthStatus = userInfoBean.personAuthStatus
                info.phone = userInfoBean.phone
                info.sex = userInfoBean.sex
                info.userId = userInfoBean.userId
                info.type = userInfoBean.type
                info.roles = userInfoBean.roles
                info.status = userInfoBean.status
                info.source = userInfoBean.source
                info.userName = userInfoBean.userName
                info.isSetPassword = userInfoBean.isSetPassword
                info.isMicrobusiness = userInfoBean.isMicrobusiness
                // vipSize is set only when isVip is the string "1"; in every other case it keeps
                // the SessionUserInfo default, while vipCard is still copied below.
                if (userInfoBean.isVip == "1") {
                    info.vipSize = JsonUtil.GsonToBean(
                        userInfoBean.vipCard.toString(),
                        VipCardRequestBean::class.java
                    ).surplusQuantity
                }
                info.vipCard = userInfoBean.vipCard
                info.laundryCoupons = userInfoBean.laundryCoupons
                // The non-null assertion throws if SessionManager has no default instance.
                SessionManager.getDefault()!!.setUser(info)
                // Posts a MainDrawerLayout event so subscribers elsewhere can react to the new
                // user data before the view shows VIP details.
                EventBus.getDefault().post(MainDrawerLayout(true))
                implement { mvpView.showVip(bean) }

            }

            override fun onFailure(
                call: Call,
                e: Exception?,
                retCode: String,
                retMsg: String?
            ) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }

    /**
     * Sends a PUT with an empty body; the id is appended to CANCELORDER with no "/" between them,
     * unlike the path built in getOrderDetail.
     */
    override fun cancelOrder() {
        implement { mvpView.loadingDialog(true) }
        model.put(ApiManager.CANCELORDER+id, NullBean().toJson(), object : ICallBack {

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                Log.e("取消成功00","取消成功00")
                // The success callback calls cancelOrderSucceed first and then hides the loading
                // dialog.
                implement { mvpView.cancelOrderSucceed() }
                implement { mvpView.loadingDialog(false) }
            }

            override fun onFailure(
                call: Call,
                e: Exception?,
                retCode: String,
                retMsg: String?
            ) {
                StringUtils.show(retMsg)
                implement { mvpView.loadingDialog(false) }
            }
        })
    }
    /**
     * Posts a GoCancleReasonBean in which isPickup, opText and id fill the fifth, sixth and eighth
     * constructor arguments, and every other argument is an empty string.
     */
    override fun cancelOrder03(isPickup: String, opText: String) {
        implement { mvpView.loadingDialog(true) }
        // The logged body is built from the same arguments as the one posted, so the log matches
        // what is sent.
        Log.e("取消成功03",GoCancleReasonBean("","","","",isPickup,opText,"",id,"").toJson())
        model.post(ApiManager.POST_LAUNDRY_ORDER_OP_ADD, GoCancleReasonBean("","","","",isPickup,opText,"",id,"").toJson(), object : ICallBack {

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                Log.e("取消成功03","取消成功03")
                implement { mvpView.cancelOrderSucceed() }
                implement { mvpView.loadingDialog(false) }
            }

            override fun onFailure(
                call: Call,
                e: Exception?,
                retCode: String,
                retMsg: String?
            ) {
                StringUtils.show(retMsg)
                implement { mvpView.loadingDialog(false) }
            }
        })
    }
    /**
     * Stays a default-constructed instance until an order with isRefundMoney == 1 is loaded, so
     * getBuJiaDetail can return an empty object.
     */
    var orderDetailBeanT26 = OrderDetailBeanT26()
    /**
     * Posts the current id wrapped in BuJiaBean and passes the parsed BuJiaBeanT1 response to
     * showBuJia; a failure only passes retMsg to StringUtils.show.
     */
    override fun buJia() {
        implement { mvpView.loadingDialog(true) }
        model.post(ApiManager.POST_LAUNDRY_REMEDYORDER_ADD, BuJiaBean(id).toJson(), object : ICallBack {

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }

                var bean = JsonUtil.GsonToBean(response.data.toString(), BuJiaBeanT1::class.java)
                Log.e("补差价返回数据",Gson().toJson(bean))

                implement { mvpView.showBuJia(bean) }
            }

            override fun onFailure(
                call: Call,
                e: Exception?,
                retCode: String,
                retMsg: String?
            ) {
                StringUtils.show(retMsg)
                implement { mvpView.loadingDialog(false) }
            }
        })
    }

    /**
     * Filled only by getAdvert's success path and returned as-is by getAdvertList.
     */
    var advertlist : MutableList<AdvertBean> = ArrayList()
    override fun getAdvert() {
        implement { mvpView.loadingDialog(true) }
        model.get(ApiManager.GET_INDEX_MAKEUP_GETHD, NullBean().toJson(), object : ICallBack {

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                Log.e("补价广告返回数据",Gson().toJson(response))
                JsonUtil.initGson()
                val type = object : TypeToken<List<AdvertBean>>() {

                }.type
                advertlist = Gson().fromJson(response.data.toString(),type)
                implement { mvpView.showAdert(advertlist) }
            }

            // Unlike the other failure handlers, this one passes no message to StringUtils.show
            // and calls refreshOrder on the view instead.
            override fun onFailure(
                call: Call,
                e: Exception?,
                retCode: String,
                retMsg: String?
            ) {
                implement { mvpView.loadingDialog(false) }
                implement { mvpView.refreshOrder() }
            }
        })
    }
}
