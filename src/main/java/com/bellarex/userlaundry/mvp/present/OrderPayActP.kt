/*
 * Drives an order payment screen: it loads an order's details and the user's stored-value card,
 * works out which payment methods are available and selected, splits the price between them, and
 * submits the payment. Loading runs as a chain: getIntent fetches the order, initDetailData reads
 * it, getRechargeCardData fetches the card, and resultJudge sets the default flags in payTypeBean
 * before showMoney reports the amounts. ChoiceType changes the selection and reruns showMoney.
 * goPay asks for a password when one is needed, and putPwd or goPay then call startPay, which may
 * go on to a WeChat or Alipay preorder. All steps share the order, card and flag fields, and each
 * step reads them as the earlier steps left them.
 */
package com.bellarex.userlaundry.mvp.present

import android.content.Intent
import android.util.Log

import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.OrderBuyBean
import com.bellarex.userlaundry.data.WXPreOrderRequestBean
import com.bellarex.userlaundry.data.bean.PayTypeBeanF
import com.bellarex.userlaundry.data.request.GoPayOrderBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.request.WXPreOrderBean
import com.bellarex.userlaundry.data.response.OrderDetailBeanT1
import com.bellarex.userlaundry.data.response.OrderDetailBeanT20
import com.bellarex.userlaundry.data.response.RechargeCardInfoBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.OrderPayActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class OrderPayActP : BaseRxLifePresenter<OrderPayActC.IView>(), OrderPayActC.IPresenter {
    /**
     * Must be called before the card request answers, since resultJudge reads wxBoolean with !!
     * and it starts as null.
     */
    override fun setWXBoolean(boolean: Boolean) {
        wxBoolean = boolean
    }

    private val model = Model
    private var zfbBoolean = true
    private var wxBoolean: Boolean? = null
    /**
     * Holds the availability flags (可用/不可用) and selection flags (用/不用) for WeChat, Alipay and the
     * stored-value card, plus mustO2O; the view receives this same object through ShowMoRen and
     * showO2OPreice.
     */
    var payTypeBean = PayTypeBeanF()
    var orderid=""
    var orderDetailBeanT1 = OrderDetailBeanT1()
    private var clothesList: List<OrderDetailBeanT20> = ArrayList()
    var reChargeCardInfoBean = RechargeCardInfoBean()
    private var finalPrice=""
    private var freight=""
    private var youhui=""
    /**
     * The year-card and stored-value split, worked out once in resultJudge; both stay 0.0 when the
     * order has no year-card amount.
     */
    private var firstO2oPay = 0.0
    private var firstrechargePay = 0.0
    private var dfinalPrice = 0.0
    /**
     * The split currently shown, recomputed by showMoney after the defaults and after every user
     * choice.
     */
    private var o2oPay = 0.0
    private var rechargePay = 0.0
    override fun getIntent(intent: Intent) {
        implement { mvpView.loadingDialog(true) }
        Log.e("首次记录", Gson().toJson(payTypeBean))
        // The extra is used as the last path segment of the order detail request.
        val orderDetail = intent.getStringExtra("OrderDetail")
        Log.e("提交订单ID",orderDetail)
        // On success the loading dialog opened above stays up until the card request in
        // getRechargeCardData answers; on failure it is closed here.
        model.get(ApiManager.UPORDER+"/"+orderDetail,NullBean().toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                orderDetailBeanT1 = JsonUtil.GsonToBean(response.data.toString(),OrderDetailBeanT1::class.java)
                Log.e("查询订单详情返回数据", Gson().toJson(orderDetailBeanT1))
                // The detail must be read into fields before the card request, since resultJudge
                // needs dfinalPrice and mustO2O.
                initDetailData()
                getRechargeCardData()
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }

    fun initDetailData() {
        // Each !! here throws if the server left that field null, and finalPrice must also parse
        // as a Double.
        orderid=orderDetailBeanT1.id!!
        clothesList=orderDetailBeanT1.items!!
        freight=orderDetailBeanT1.freight
        finalPrice= orderDetailBeanT1.finalPrice!!
        dfinalPrice=finalPrice.toDouble()
        // A value of 0 here means the year card takes no part in resultJudge, ChoiceType or
        // showMoney.
        payTypeBean.mustO2O= orderDetailBeanT1.comYearCardPayAmount!!.toInt()
        // youhui keeps the unitPrice of the last item with freeAmount 1, or stays empty if no item
        // has it.
        for (item in clothesList) {
           if(item.freeAmount==1){
               youhui=item.unitPrice!!
           }
        }
        Log.e("finalPrice",finalPrice)
        implement { mvpView.showYouHui(youhui) }
        implement { mvpView.showFreight(freight) }
        implement { mvpView.showClothesDetail(clothesList) }

    }

    fun getRechargeCardData() {
        model.get(ApiManager.GET_GIFTCARDINFO_ME,NullBean().toJson(), object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // Closing the dialog here ends the loading chain; resultJudge then sets the
                // default choices.
                reChargeCardInfoBean = JsonUtil.GsonToBean(response.data.toString(), RechargeCardInfoBean::class.java)
                Log.e("查询我的储值卡返回数据", Gson().toJson(reChargeCardInfoBean))
                implement { mvpView.loadingDialog(false) }
                resultJudge()
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }
    //年卡和储值卡结果
    fun resultJudge() {
        //0 不能年卡支付 ，!=0 可以年卡支付
        if(payTypeBean.mustO2O!=0){
            //启用年卡,没开通年卡计算结果
            firstO2oPay = orderDetailBeanT1.comYearCardPayAmount!!.toInt() * payTypeBean.unitYearMoney
            // Example: comYearCardPayAmount 2 and unitYearMoney 10.0 give firstO2oPay 20.0, and
            // with finalPrice 50 the card must cover firstrechargePay 30.0.
            firstrechargePay=dfinalPrice-firstO2oPay
        }
        //支付宝
        if (zfbBoolean) {
            // Alipay always starts available and selected; the WeChat and stored-value checks
            // below may unselect it, so their order matters.
            payTypeBean.canZfbPay="可用"
            payTypeBean.useZfbPay="用"
        }else{
            payTypeBean.canZfbPay="可用"
            payTypeBean.useZfbPay="用"
        }
        //微信
        if (wxBoolean!!) {
            // An available WeChat takes the default over Alipay.
            payTypeBean.canWxPay="可用"
            payTypeBean.useWxPay="用"
            payTypeBean.useZfbPay="不用"
        }else{
            payTypeBean.canWxPay="不可用"
            payTypeBean.useWxPay="不用"
        }
        //储值卡
        if(reChargeCardInfoBean.balance!!.toDouble()<=0){
            //不可用
            payTypeBean.canRechagerPay="不可用"
            payTypeBean.useRechagerPay="不用"
        }else{
            // Without a year card the balance must cover the whole price, and with one it only has
            // to cover firstrechargePay. Example: a balance of 40 against finalPrice 50 with no
            // year card leaves the card unusable, while in the year-card case above (30 left) it
            // is usable and selected.
            if(payTypeBean.mustO2O==0){
                //没有开通年卡
                if(reChargeCardInfoBean.balance!!.toDouble()>=dfinalPrice){
                    payTypeBean.canRechagerPay="可用"
                    payTypeBean.useRechagerPay="用"
                    payTypeBean.useZfbPay="不用"
                    payTypeBean.useWxPay="不用"

                }else{
                    payTypeBean.canRechagerPay="不可用"
                    payTypeBean.useRechagerPay="不用"
                }
            }else{
                //开通年卡
                if(reChargeCardInfoBean.balance!!.toDouble()>=firstrechargePay){
                    payTypeBean.canRechagerPay="可用"
                    // When the year card covers the whole price nothing is left for the card, so
                    // it stays available but unselected.
                    if( firstrechargePay==0.0){
                        payTypeBean.useRechagerPay="不用"
                    }else{
                        payTypeBean.useRechagerPay="用"
                        payTypeBean.useZfbPay="不用"
                        payTypeBean.useWxPay="不用"
                    }
                }else{
                    payTypeBean.canRechagerPay="不可用"
                    payTypeBean.useRechagerPay="不用"
                }
            }
        }
        implement { mvpView.ShowMoRen(payTypeBean) }
        showMoney()
    }



    override fun ChoiceType(str: String) {
        //3储值卡 4微信 5支付宝
        Log.e("clickType", str)
        // Tapping WeChat or Alipay only selects them and never unselects. The card toggles only
        // when a year card is in use; without one it can only be turned on. An unusable method or
        // an unknown code leaves the flags as they were, but the view and the amounts are still
        // refreshed.
        when (str) {
            "3" -> {
                //储值卡
                if (payTypeBean.canRechagerPay == "可用") {
                    if(payTypeBean.mustO2O==0){
                        if(payTypeBean.useRechagerPay=="不用"){
                            payTypeBean.useRechagerPay="用"
                            payTypeBean.useWxPay="不用"
                            payTypeBean.useZfbPay="不用"

                        }
                    }else{
                        // With a year card, turning the card off also clears WeChat and Alipay.
                        // Turning it on clears them even when firstrechargePay is 0.0 and the card
                        // itself stays unselected.
                        if (payTypeBean.useRechagerPay == "用") {
                            payTypeBean.useRechagerPay = "不用"
                            payTypeBean.useWxPay = "不用"
                            payTypeBean.useZfbPay = "不用"
                        } else if (payTypeBean.useRechagerPay == "不用") {
                            if(firstrechargePay!=0.0){
                                payTypeBean.useRechagerPay = "用"
                            }
                            payTypeBean.useWxPay = "不用"
                            payTypeBean.useZfbPay = "不用"

                        }
                    }
                }

            }
            "4" -> {
                //微信
                if (payTypeBean.canWxPay == "可用") {
                    if (payTypeBean.useWxPay == "不用") {
                        payTypeBean.useWxPay = "用"
                        payTypeBean.useZfbPay = "不用"
                        payTypeBean.useRechagerPay = "不用"
                    }
                }

            }
            "5" -> {
                //支付宝
                if (payTypeBean.canZfbPay == "可用") {
                    if (payTypeBean.useZfbPay == "不用") {
                        payTypeBean.useZfbPay = "用"
                        payTypeBean.useWxPay = "不用"
                        payTypeBean.useRechagerPay = "不用"
                    }
                }

            }
        }

        implement { mvpView.ShowMoRen(payTypeBean) }
        showMoney()

    }
    private fun showMoney() {
        // Example without a year card and finalPrice 50: a selected card gives rechargePay 50.0
        // and o2oPay 0.0, otherwise o2oPay is 50.0. With a year card, a selected card takes
        // firstrechargePay and o2oPay takes firstO2oPay.
        if(payTypeBean.mustO2O==0){
            //没有开通
            if(payTypeBean.useRechagerPay=="用"){
                o2oPay=0.0
                rechargePay=dfinalPrice
            }else{
                o2oPay= dfinalPrice
                rechargePay=0.0
            }
        }else{

            //开通啦
            if(payTypeBean.useRechagerPay=="用"){
                o2oPay = firstO2oPay
                rechargePay=firstrechargePay
            }else{
                o2oPay= dfinalPrice
                rechargePay=0.0
            }
        }
        implement { mvpView.showAmount(dfinalPrice.toString()) }
        implement { mvpView.showO2OPreice(payTypeBean,dfinalPrice) }
        // Only rechargePay is passed here, as the card's deduction.
        implement { mvpView.showYuEDiKou(reChargeCardInfoBean,rechargePay)}

    }
    override fun goPay() {
        // A password is needed when the card is selected or the order uses a year or membership
        // card. Every other payment goes straight to startPay with isGiftCard 0 and no password.
        if(payTypeBean.useRechagerPay=="用"||(orderDetailBeanT1.isYearCard=="1")||(orderDetailBeanT1.isUseMembershipCard=="1")){
            // isSetPassword 0 leads to setting a password and 1 to entering it; any other value
            // does nothing. Throws if there is no session or user.
            when(SessionManager.getDefault()!!.user!!.isSetPassword){
                "0"->{
                    implement { mvpView.goSetPwd() }
                }
                "1"->{
                    implement { mvpView.ShowPwdDialog() }
                }
            }
        }else{
            startPay("0","")
        }
    }

    override fun putPwd(result: String) {
       // isGiftCard follows the current card selection and the password is sent either way; any
       // other flag value sends nothing.
       when(payTypeBean.useRechagerPay){
           "用"->{
               startPay("1",result)
           }
           "不用"->{
               startPay("0",result)
           }
       }
    }
    private fun startPay(isGiftCard:String,payPassword:String) {
        implement { mvpView.loadingDialog(true) }
        // The response carries relId, which the WeChat and Alipay preorders use instead of
        // orderid.
        model.post(ApiManager.POST_LAUNDRY_ORDER_V3_PAYMENT, GoPayOrderBean(isGiftCard,orderid,payPassword).toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val orderBuyBean = JsonUtil.GsonToBean(response.data.toString(), OrderBuyBean::class.java)
                Log.e("去支付返回数据",Gson().toJson(orderBuyBean))
                implement { mvpView.loadingDialog(false) }
                // A payment without WeChat or Alipay goes straight to the order screen. A WeChat
                // or Alipay payment needs a preorder keyed by relId.
                if(payTypeBean.useWxPay=="不用"&&payTypeBean.useZfbPay=="不用"){
                    implement { mvpView.startOrder(orderid) }
                }
                if(payTypeBean.useWxPay=="用"){
                    wxPreorder(orderBuyBean.relId!!)
                }
                if(payTypeBean.useZfbPay=="用"){
                    alPreorder(orderBuyBean.relId!!)
                }

            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                // Only this exact message opens the password error; every other failure message
                // goes to StringUtils.show.
                if(retMsg=="支付密码不正确400"){
                    implement { mvpView.showPwdError() }
                }else{
                    StringUtils.show(retMsg)
                }
            }
        })
    }
    //微信预订单
    fun wxPreorder(orderId: String) {
        Log.e("orderIdorderId",orderId)
        // startPay has already closed its dialog, so this opens a new one for the preorder
        // request.
        implement { mvpView.loadingDialog(true) }
        model.post(ApiManager.UNIFIEDAPP, WXPreOrderBean(orderId).toJson(),
            object :ICallBack{
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    implement { mvpView.loadingDialog(false) }
                    val data = JsonUtil.GsonToBean(response.data.toString(), WXPreOrderRequestBean::class.java)
                    implement { mvpView.showWXPay(data) }
                }

                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                    implement { mvpView.loadingDialog(false) }
                    StringUtils.show(retMsg)
                }

            })
    }
    //支付宝预订单
    fun alPreorder(orderId: String) {
        Log.e("orderIdorderId",orderId)
        implement { mvpView.loadingDialog(true) }
        // Uses the same request body type as the WeChat preorder; the response data is read as a
        // plain string and passed with the relId to showALPay.
        model.post(ApiManager.ALUNIFIEDAPP, WXPreOrderBean(orderId).toJson(),
            object :ICallBack{
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    implement { mvpView.loadingDialog(false) }
                    implement { mvpView.showALPay(orderId, response.data!!.asString) }}
                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                    implement { mvpView.loadingDialog(false) }
                    StringUtils.show(retMsg)
                }

            })
    }


   /**
    * Throws if the current order detail's id is null.
    */
   override val orderId: String get() {
        return orderDetailBeanT1.id!!
    }
}
