package com.bellarex.userlaundry.mvp.present

import android.content.Intent
import android.util.Log

import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.YearShareTelBeanT1
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.request.TelephoneBeanT1
import com.bellarex.userlaundry.data.request.TelephoneBeanT2
import com.bellarex.userlaundry.data.response.ShareBean
import com.bellarex.userlaundry.data.response.YearShareTelBeanT2
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.ShareAct2C
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.ui.activity.ShareAct2
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

/**
 * ShareActP's requests for ShareAct2C. ShareActP itself cannot serve this contract: both contracts
 * declare getIntent(Intent), returning String in one and nothing in the other, and its view type
 * is ShareActC.IView.
 */
class ShareAct2P : BaseRxLifePresenter<ShareAct2C.IView>(), ShareAct2C.IPresenter {
    private var yeardCardId: String? = null
    private val model = Model
    private var pageNum = 1
    private val pageSize = 20
    private val yearShareTelList = mutableListOf<YearShareTelBeanT2>()

    override fun getIntent(intent: Intent) {
        yeardCardId = intent.getStringExtra(ShareAct2.CARDINFOID)
        Log.e("获取的年卡ID", "" + yeardCardId)
    }

    override fun getDateList(): MutableList<YearShareTelBeanT2> {
        return yearShareTelList
    }

    override fun postTelephonNum(mutableList: MutableList<TelephoneBeanT2>) {
        val bean = TelephoneBeanT1()
        bean.telephones = mutableList
        implement { mvpView.loadingDialog(true) }
        model.post(ApiManager.POST_MEDIAUSERTELEPHONE, bean.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                implement { mvpView.postPhoneSucceed() }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }

    /**
     * One page of the contacts the card can go to; a refresh starts again at page 1. The next-page
     * states are those of MsgActP.
     */
    override fun getCanShare(flag: String, isRefresh: Boolean) {
        if (isRefresh) {
            pageNum = 1
        }
        model.put(ApiManager.PUT_YEARCARDINFO_TELEPHONE + pageSize.toString() + "/" + pageNum.toString(),
                NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean = JsonUtil.GsonToBean(response.data.toString(), YearShareTelBeanT1::class.java)
                Log.e("通讯录好友列表返回数据", Gson().toJson(bean.list))
                if (pageNum == 1) {
                    yearShareTelList.clear()
                }
                pageNum++
                yearShareTelList.addAll(bean.list ?: ArrayList())
                if (bean.hasNextPage) {
                    implement { mvpView.nextPageType(1) }
                } else {
                    implement { mvpView.nextPageType(3) }
                    implement { mvpView.nextPageType(2) }
                }
                implement { mvpView.showMyYearCard(yearShareTelList, pageNum) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.nextPageType(4) }
                StringUtils.show(retMsg)
            }
        })
    }

    /**
     * Gives the year card to a contact who is a user; the row then shows flag.
     */
    override fun postShare(phone: String, position: Int, flag: String) {
        implement { mvpView.loadingDialog(true) }
        model.post(ApiManager.POST_YEARCARD_SHARE_TELEPHONE + yeardCardId + "/" + phone, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                implement { mvpView.showShare(position, flag) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }

    /**
     * The card's share link (as MyYearCardActP gets it), to invite a contact by SMS.
     */
    override fun getShareUrl(phone: String) {
        implement { mvpView.loadingDialog(true) }
        model.get(ApiManager.GET_YEARCARD_URL_SHARE_INFO + yeardCardId, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                val bean = JsonUtil.GsonToBean(response.data.toString(), ShareBean::class.java)
                implement { mvpView.goSendMsg(phone, bean.wxweburl ?: "") }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }
}
