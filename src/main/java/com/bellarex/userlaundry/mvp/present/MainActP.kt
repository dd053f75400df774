/*
 * Presenter of the main screen. It fetches the pop-up advert, the year-card permission, the unread
 * counts and the app version, each as a GET through Model. Each parsed result goes to the view
 * through implement. It refreshes the user by handing off to UserFmP. All four requests ignore
 * failures, so the screen keeps its current state.
 */
package com.bellarex.userlaundry.mvp.present

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.AppAdBean
import com.bellarex.userlaundry.data.AppVersionBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.PowerBean
import com.bellarex.userlaundry.data.response.UmengMsgBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.MainActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class MainActP : BaseRxLifePresenter<MainActC.IView>(), MainActC.IPresenter {
    private val model = Model

    /**
     * The pop-up advert: the server answers with at most one; none leaves the screen as it is.
     */
    override fun getAdvertisement() {
        model.get(ApiManager.GET_INDEX_POPUP_GETHD, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // The TypeToken keeps the element type, so Gson builds AppAdBean objects rather
                // than generic maps.
                val listType = object : TypeToken<List<AppAdBean>>() {}.type
                val ads: List<AppAdBean> = Gson().fromJson(response.data.toString(), listType)
                // Only the first advert is shown; an empty list leaves the screen untouched.
                if (ads.isNotEmpty()) {
                    implement { mvpView.showAd(ads[0]) }
                }
            }

            // A failed advert request is silent; the pop-up is simply not shown.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

    /**
     * Refreshes the session user from the server the way the user tab does; the drawer listens for
     * the event it posts.
     */
    override fun getUserInfo() {
        // Builds a new presenter on every call, so nothing from that request is kept here.
        UserFmP().getDate()
    }

    override fun getPower() {
        model.get(ApiManager.GET_YEARCARDCOM_POWER_ISSHOW, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // The bean reaches the view whatever it contains; this code makes no check before
                // showPowerDialog.
                val bean = JsonUtil.GsonToBean(response.data.toString(), PowerBean::class.java)
                implement { mvpView.showPowerDialog(bean) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

    override fun getNoReadMsg() {
        model.get(ApiManager.GET_NOREAD_MSG, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // Same TypeToken pattern as the advert list, but a MutableList is built for
                // setNoReadMsg.
                val listType = object : TypeToken<MutableList<UmengMsgBean>>() {}.type
                val list: MutableList<UmengMsgBean> = Gson().fromJson(response.data.toString(), listType)
                // The list is passed on as is; an empty list still reaches the view.
                implement { mvpView.setNoReadMsg(list) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

    override fun getUpDate() {
        model.get(ApiManager.UPAPPDATE, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // The version is passed on without being compared to the installed one here.
                val version = JsonUtil.GsonToBean(response.data.toString(), AppVersionBean::class.java)
                implement { mvpView.showVersion(version) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }
}
