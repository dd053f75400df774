/*
 * Presenter for a card summary screen that makes three backend GET requests through the shared
 * Model: the user's year cards, the logged-in user's profile, and the user's recharge card info.
 * Each method sends one request and parses response.data with JsonUtil inside the callback. It
 * then passes the result to the view inside implement. The profile request also replaces the
 * stored session user and posts a drawer event on EventBus. No call order is required between the
 * methods, and myYearCardList keeps only the most recently parsed page.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.MyYearCardBeanT1
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.UserInfoRequestBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.request.MeBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.MyYearCardBeanT2
import com.bellarex.userlaundry.data.response.RechargeCardInfoBean
import com.bellarex.userlaundry.data.response.VipCardRequestBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.CardSummaryActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class CardSummaryActP :
        BaseRxLifePresenter<CardSummaryActC.IView>(),
        CardSummaryActC.IPresenter {

    private var model: Model = Model
    /**
     * Reset to 1 on every year-card request, so this presenter only ever fetches the first page.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 15

    /**
     * Replaced, not appended to, on each successful year-card response.
     */
    var myYearCardList: MutableList<MyYearCardBeanT2> = mutableListOf()

    override fun getMyYearCard() {
        // The path puts page size before page number, so with the defaults the URL ends in "15/1".
        pageNum = 1
        model.get(
                ApiManager.GET_YEARCARD_ME_CARDS + pageSize.toString() + "/" + pageNum.toString(),
                NullBean().toJson(),
                object : ICallBack {

                    override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                        StringUtils.show(retMsg)
                    }

                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        // The parsed list replaces the field, so repeated calls show only the
                        // latest first page.
                        myYearCardList = JsonUtil.GsonToBean(response.data.toString(), MyYearCardBeanT1::class.java).list!!

                        Log.e("查询我的年卡返回数据", Gson().toJson(myYearCardList))

                        implement {
                            mvpView.showMyYearCard(myYearCardList)
                        }

                    }

                })

    }

    /**
     * Refreshes the session copy of the current user from the server; it does nothing when no one
     * is logged in.
     */
    override fun getDate() {
        val manager = SessionManager.getDefault()!!
        if (!manager.isLogin) {
            return
        }

        model.get(ApiManager.GETME, MeBean("").toJson(), object : ICallBack {

            // Failures are ignored: there is no message, the session is unchanged and the view is
            // not refreshed.
            override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
            }

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val user = JsonUtil.GsonToBean(response.data.toString(), UserInfoRequestBean::class.java)

                // Copies each profile field from the response bean into a new session object
                // instead of storing the response bean itself.
                val data = SessionUserInfo()

                data.enterpriseAuthStatus = user.enterpriseAuthStatus
                data.birthday = user.birthday
                data.email = user.email
                data.headPortrait = user.headPortrait
                data.lastLoginIp = user.lastLoginIp
                data.name = user.name
                data.lastLoginIp = user.lastLoginIp
                data.isVip = user.isVip
                data.isPlus = user.isPlus
                data.nickName = user.nickName
                data.personAuthStatus = user.personAuthStatus
                data.phone = user.phone
                data.sex = user.sex
                data.userId = user.userId
                data.type = user.type
                data.roles = user.roles
                data.status = user.status
                data.source = user.source
                data.userName = user.userName
                data.isSetPassword = user.isSetPassword
                data.isMicrobusiness = user.isMicrobusiness

                // vipSize is set only when isVip is exactly the string "1"; otherwise it keeps the
                // default of a new SessionUserInfo.
                if (user.isVip == "1") {
                    // vipCard is turned back into a string and parsed again to read
                    // surplusQuantity.
                    val vipCardBean = JsonUtil.GsonToBean(user.vipCard.toString(), VipCardRequestBean::class.java)
                    data.vipSize = vipCardBean.surplusQuantity
                }

                data.vipCard = user.vipCard
                data.laundryCoupons = user.laundryCoupons

                // The session user is stored before the drawer event is posted and the view
                // refreshed, so code reacting to either can read the new data.
                val manager = SessionManager.getDefault()!!
                manager.setUser(data)
                EventBus.getDefault().post(MainDrawerLayout(true))
                implement {
                    mvpView.refresh()
                }
            }

        })
    }

    override fun getRechargeCardInfo() {

        Log.e("查询个人充值卡数据", "查询个人充值卡数据")

        // The loading dialog opens before the request is sent; both callback paths close it before
        // doing anything else.
        implement {
            mvpView.loadingDialog(true)
        }
        model.get(
                ApiManager.GET_GIFTCARDINFO_ME,
                NullBean().toJson(),
                object : ICallBack {
                    override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                        implement {
                            mvpView.loadingDialog(false)
                        }
                        StringUtils.show(retMsg)
                    }

                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        implement {
                            mvpView.loadingDialog(false)
                        }

                        // Parsed only after the dialog is closed, so a parse error here leaves the
                        // dialog already dismissed.
                        val giftCardBean =JsonUtil.GsonToBean(response.data.toString(), RechargeCardInfoBean::class.java)

                        Log.e("查询个人充值卡返回数据", Gson().toJson(giftCardBean))

                        implement {
                            mvpView.showCardInfo(giftCardBean)
                        }
                    }

                })

    }

}
