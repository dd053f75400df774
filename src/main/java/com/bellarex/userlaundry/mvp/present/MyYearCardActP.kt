/*
 * Presenter for a year-card screen that loads the user's cards and the card types, buys or redeems
 * cards, starts WeChat or Alipay prepayment, picks a default paying card, lists sent cards and
 * fetches share data. Each request goes through Model with an ICallBack; on success the response
 * data is parsed with Gson and handed to the view inside implement blocks, usually between
 * loadingDialog(true) and loadingDialog(false). myYearCardList is filled by getMyYearCard and then
 * read by addMenuList, setMoRen, SeeMySendList and putMoRen, so those only see cards after a
 * successful load. confirmPay chains into wxPreorder or alPreorder and keeps the order id for
 * getOrderId.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.MyYearCardBeanT1
import com.bellarex.userlaundry.data.MyYearSendBeanT1
import com.bellarex.userlaundry.data.PayInfoEntityBean
import com.bellarex.userlaundry.data.WXPreOrderRequestBean
import com.bellarex.userlaundry.data.YearCardTypeBean
import com.bellarex.userlaundry.data.request.AddYearCard
import com.bellarex.userlaundry.data.request.AddYearCardLine
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.request.WXPreOrderBean
import com.bellarex.userlaundry.data.response.MyYearCardBeanT2
import com.bellarex.userlaundry.data.response.ShareBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.MyYearCardActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class MyYearCardActP : BaseRxLifePresenter<MyYearCardActC.IView>(), MyYearCardActC.IPresenter {
    private var shareNum: Int? = null
    private var shareType: String? = null
    /**
     * Holds the Model object itself, so every request in this presenter goes through that one
     * instance.
     */
    private var model: Model = Model
    /**
     * Only getMyYearCard resets this to 1; with pageSize 1000 each list request asks for a single
     * large page.
     */
    private var pageNum = 1
    private var pageSize = 1000
    /**
     * Empty until a confirmPay request succeeds, then holds that order's relId for getOrderId.
     */
    var O2OID = ""

    /**
     * Replaced as a whole on each getMyYearCard response; putMoRen changes the ispaycard flags of
     * its elements in place.
     */
    var myYearCardList = mutableListOf<MyYearCardBeanT2>()
    /**
     * positon must be a valid index into mData, otherwise the lookup throws.
     */
    override fun yearItemInvit(mData: MutableList<MyYearCardBeanT2>, positon: Int) {
        StringUtils.show(mData[positon].name)
    }

    /**
     * 获取我的年卡
     */
    override fun getMyYearCard() {
        pageNum = 1
        // The path ends in size then page, e.g. base + "1000/1", and NullBean is sent as the JSON
        // body.
        model.get(ApiManager.GET_YEARCARD_ME_CARDS + pageSize.toString() + "/" + pageNum.toString(), NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val datas = JsonUtil.GsonToBean(response.data.toString(), MyYearCardBeanT1::class.java)
                // Throws if the response has no list; on success the previous list is dropped.
                myYearCardList = datas.list!!
                Log.e("查询我的年卡返回数据", Gson().toJson(myYearCardList))
                implement { mvpView.showMyYearCard(myYearCardList) }
            }

            // This request never opens the loading dialog, so failure only shows the message.
            override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })

    }

    /**
     * 查询年卡类型
     */
    override fun getYearCardType() {
        implement { mvpView.loadingDialog(true) }
        model.get(ApiManager.POST_YEARCARDCATEGORY, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                JsonUtil.initGson()
                // The TypeToken keeps the generic element type, which plain Class tokens lose
                // through erasure, so Gson can build YearCardTypeBean items.
                val typeTokenGoodsList1 = object : TypeToken<MutableList<YearCardTypeBean>>() {}.type
                val data = Gson().fromJson<MutableList<YearCardTypeBean>>(
                    response.data.toString(),
                    typeTokenGoodsList1
                )
                Log.e("查询年卡类型返回数据", Gson().toJson(data))
                implement { mvpView.showMyYearCardType(data) }
            }

            override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                implement {mvpView.loadingDialog(false)}
                StringUtils.show(retMsg)
            }
        })
    }

    // 新增年卡
    override fun addYearCard(str: String) {
        implement { mvpView.loadingDialog(true) }
        // The parsed PayInfoEntityBean is only logged; the view is told of success or failure
        // without any data.
        model.post(ApiManager.POST_YEARCARD_PASSWORD, AddYearCard(str, "", "1").toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                val bean = JsonUtil.GsonToBean(response.data.toString(), PayInfoEntityBean::class.java)
                Log.e("年卡下单返回数据", Gson().toJson(bean))
                implement { mvpView.addYearCardS() }
            }

            override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                // Unlike the other failure paths, retMsg is not shown here; the view's
                // addYearCardD handles the failure.
                implement { mvpView.addYearCardD() }
            }
        })
    }

    /**
     * 确认支付
     */
    override fun confirmPay(string: String, payType: Int) {
        implement { mvpView.loadingDialog(true) }
        // On success the loading dialog is left open; the chained wxPreorder or alPreorder
        // callback closes it.
        model.post(ApiManager.POST_YEARCARD_ADD, AddYearCardLine(string, "", "1").toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean = JsonUtil.GsonToBean(response.data.toString(), PayInfoEntityBean::class.java)
                // relId must be present, otherwise the non-null assertion throws before any
                // prepayment starts.
                O2OID = bean.relId!!
                Log.e("年卡下单返回数据", Gson().toJson(bean))
                Log.e("payType", payType.toString())
                // payType 0 selects WeChat; any other value, e.g. 1, selects Alipay.
                if (payType == 0)
                    wxPreorder(bean.relId!!)
                else
                    alPreorder(bean.relId!!)
            }

            override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }

    // 微信获取预付款连接
    fun wxPreorder(orderId: String) {
        Log.e("orderIdorderIdorderId", orderId)
        model.post(ApiManager.UNIFIEDAPP, WXPreOrderBean(orderId).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                val bean = JsonUtil.GsonToBean(response.data.toString(), WXPreOrderRequestBean::class.java)
                implement { mvpView.showWXPay(bean) }
            }

            override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })

    }

    // 支付宝获取预付款链接
    fun alPreorder(orderId: String) {
        // The Alipay request reuses WXPreOrderBean to carry the order id.
        model.post(ApiManager.ALUNIFIEDAPP, WXPreOrderBean(orderId).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                // response.data must be non-null and hold a plain string, which is passed to the
                // view with the order id.
                implement { mvpView.showALPay(orderId, response.data!!.asString) }
            }

            override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }

    override fun getOrderId(): String {
        return O2OID
    }

    /**
     * Returns the last matching card because the loops never break, e.g. with two cards whose
     * isbuyer is "1" the second wins; when nothing matches, or shareType is neither "SELF" nor
     * "OTHER", a fresh empty MyYearCardBeanT2 is returned.
     */
    override fun addMenuList(): MyYearCardBeanT2 {
        var listT = MyYearCardBeanT2()
        when (shareType) {
            "SELF" -> {
                for (bean in myYearCardList)
                    if (bean.isbuyer == "1")
                        listT = bean
            }
            "OTHER" -> {
                for (bean in myYearCardList)
                    if (bean.isbuyer == "0")
                        listT = bean
            }
            else -> {
            }
        }
        return listT
    }

    override fun setMoRen(str: String) {
        // "MyCard" targets cards with isbuyer "1"; "ShareCard" targets cards with isbuyer "0" that
        // are not already the paying card; any other string does nothing. One request is sent per
        // matching card.
        when (str) {
            "MyCard" -> {
                for (t in myYearCardList) {
                    if (t.isbuyer == "1")
                        putMoRen(t.id!!)
                }
            }
            "ShareCard" -> {
                for (t in myYearCardList) {
                    if (t.isbuyer == "0" && t.ispaycard == "0")
                        putMoRen(t.id!!)
                }
            }
        }
    }

    private fun putMoRen(id: String) {
        implement { mvpView.loadingDialog(true) }
        // The card id is appended to the path, and each matching card must have an id, otherwise
        // the caller's assertion throws.
        model.post(ApiManager.POST_YEARCARD_PAY + id, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                // Marks only the confirmed card as paying and clears every other card, so the
                // local list keeps a single default without reloading.
                for (t in myYearCardList) {
                    if (t.id == id)
                        t.ispaycard = "1"
                    else t.ispaycard = "0"
                }
                implement { mvpView.showMyYearCard(myYearCardList) }
            }

            override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }

    override fun SeeMySendList() {
        // Set once a card with isbuyer "1" is found; without one no request is made and the view
        // is not updated.
        var isnull = false
        var cardId = ""
        for (t in myYearCardList) {
            if (t.isbuyer == "1") {
                isnull = true
                // The last buyer card found wins; the trailing slash makes the path base +
                // cardInfoId + "/" + "1000/1".
                cardId = t.cardInfoId!! + "/"
            }
        }
        if (isnull) {
            implement { mvpView.loadingDialog(true) }
            model.post(ApiManager.POST_YEARCARD_SENDLIST + cardId + pageSize.toString() + "/" + pageNum.toString(), NullBean().toJson(), object : ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    implement { mvpView.loadingDialog(false) }
                    val datas = JsonUtil.GsonToBean(response.data.toString(), MyYearSendBeanT1::class.java)
                    Log.e("获得我的懒人军", Gson().toJson(datas))
                    // endRow from the page result is shown as the share count.
                    implement { mvpView.showShareNum(datas.endRow) }
                    implement { mvpView.showMySendList(datas.list!!) }
                }

                // Failure only closes the dialog and shows no message.
                override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                    implement { mvpView.loadingDialog(false) }
                }
            })
        }
    }

    override fun getShareUrl(str: String, cardId: String) {
        implement { mvpView.loadingDialog(true) }
        // cardId is appended to the path, and str is passed through unchanged to goShare.
        model.get(ApiManager.GET_YEARCARD_URL_SHARE_INFO + cardId, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                val bean = JsonUtil.GsonToBean(response.data.toString(), ShareBean::class.java)
                Log.e("获取短信分享返回数据", Gson().toJson(bean))
                implement { mvpView.goShare(str, bean) }
            }

            override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }

    override fun setShareType(str: String) {
        shareType = str
    }

    override fun getShareType(): String {
        // Throws if setShareType has not been called first.
        return shareType!!
    }
}
