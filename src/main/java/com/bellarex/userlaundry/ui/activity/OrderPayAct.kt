/*
 * Runs the payment screen for a laundry order. It shows the clothing breakdown, amounts, freight,
 * discount and which payment methods can be used or are chosen, and passes the user's taps to an
 * OrderPayActP presenter. The launching intent goes to the presenter in initData, and the
 * presenter fills the screen through the view callbacks here. The pay button leads to one of three
 * paths: a password dialog for recharge-card payment, an Alipay call on a worker thread that
 * reports back through mHandler, or a WeChat call whose result is read from the static
 * WXPayEntryActivity.resp in onResume. Handled payment results open O2oPayEndAct with
 * presenter.orderId and close this screen.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.DetailComYearAdapter
import com.bellarex.userlaundry.adapter.DetailNeedAdapter
import com.bellarex.userlaundry.adapter.DetailYearAdapter
import com.bellarex.userlaundry.base.BaseMvpFragmentActivity
import com.bellarex.userlaundry.data.WXPreOrderRequestBean
import com.bellarex.userlaundry.data.bean.PayTypeBeanF
import com.bellarex.userlaundry.data.response.OrderDetailBeanT20
import com.bellarex.userlaundry.data.response.RechargeCardInfoBean
import com.bellarex.userlaundry.dialog.DialogUtils
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.OrderPayActC
import com.bellarex.userlaundry.mvp.present.OrderPayActP
import com.bellarex.userlaundry.util.alUtils.PayResult
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.enterPwd.PayFragment
import com.bellarex.userlaundry.util.enterPwd.PayPwdView
import com.bellarex.userlaundry.util.wxUtils.WX_Pay
import com.bellarex.userlaundry.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.android.synthetic.main.activity_order_pay.*

class OrderPayAct : BaseMvpFragmentActivity<OrderPayActC.IPresenter>(),OrderPayActC.IView,PayPwdView.InputCallBack {
    override fun registerPresenter(): Class<OrderPayActP> {
        return OrderPayActP::class.java
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_order_pay
    }

    // One PayFragment instance serves every password prompt, including retries from showPwdError,
    // and onInputFinish dismisses it.
    val fragment=PayFragment()

    // Tags the Alipay result message so mHandler can tell it apart from other messages.
    private val SDK_PAY_FLAG = 1
    override fun initData() {
        // The presenter reads the order from the launching intent, so it must run before the pay
        // flow uses presenter.orderId.
        presenter.getIntent(intent)
    }

    override fun initView() {
        rl_aop_tollbar_back.setOnClickListener { finish() }
        // Both listeners below capture this local flag. True means the detail panel is shown and
        // the pay button is hidden, so tapping either view closes a panel opened from the other.
        var detailFlag=false
        rv_aop_detail.setOnClickListener {
            if(detailFlag){
                detailFlag=false
                ll_aop_detail_effect.visibility=View.GONE
                tv_aop_go_pay.visibility=View.VISIBLE
            }else{
                detailFlag=true
                ll_aop_detail_effect.visibility=View.VISIBLE
                tv_aop_go_pay.visibility=View.GONE
            }
        }
        ll_aop_detail_effect.setOnClickListener {
            if(detailFlag){
                detailFlag=false
                ll_aop_detail_effect.visibility=View.GONE
                tv_aop_go_pay.visibility=View.VISIBLE
            }else{
                detailFlag=true
                ll_aop_detail_effect.visibility=View.VISIBLE
                tv_aop_go_pay.visibility=View.GONE
            }
        }
        // This link is visible only when ShowMoRen marks the recharge card as unavailable.
        tv_aop_recharge_first.setOnClickListener {
            startActivity(Intent(this,MyRechargCardAct::class.java))
        }
        // Each selection image sends its own code to the presenter: "3" for the recharge card, "4"
        // for WeChat and "5" for Alipay.
        img_aop_recharge_select_state.setOnClickListener {
            choiceType("3")
        }
        img_aop_wei_select_state.setOnClickListener {
            choiceType("4")
        }
        img_aop_zhi_select_state.setOnClickListener {
            choiceType("5")
        }
        tv_aop_go_pay.setOnClickListener {
            // The rest of the payment flow is in the presenter, which drives this screen through
            // the view callbacks further down.
            presenter.goPay()

        }
    }
    private fun choiceType(str: String) {
        presenter.ChoiceType(str)
    }

    // The three payment methods follow the same rule. The value "不可用" shows the tip or link and
    // hides the selection image. Any other value shows the image, which is checked only when the
    // matching use field is exactly "用" and unchecked for any other value.
    override fun ShowMoRen(payTypeBeanF: PayTypeBeanF) {
        Log.e("展示--payTypeBeanF",Gson().toJson(payTypeBeanF))
        if(payTypeBeanF.canRechagerPay=="不可用"){//充值卡不可用
            tv_aop_recharge_first.visibility= View.VISIBLE
            img_aop_recharge_select_state.visibility= View.GONE
        }else{
            tv_aop_recharge_first.visibility= View.GONE
            img_aop_recharge_select_state.visibility= View.VISIBLE
            if(payTypeBeanF.useRechagerPay=="用"){
                img_aop_recharge_select_state.setImageResource(R.drawable.order_icon_selected_true)
            }else{
                img_aop_recharge_select_state.setImageResource(R.drawable.order_icon_selected_false)
            }
        }
        if(payTypeBeanF.canWxPay=="不可用"){//微信不可用
            tv_aop_wx_install_tip.visibility= View.VISIBLE
            img_aop_wei_select_state.visibility= View.GONE
        }else{
            tv_aop_wx_install_tip.visibility= View.GONE
            img_aop_wei_select_state.visibility= View.VISIBLE
            if(payTypeBeanF.useWxPay=="用"){
                img_aop_wei_select_state.setImageResource(R.drawable.order_icon_selected_true)
            }else{
                img_aop_wei_select_state.setImageResource(R.drawable.order_icon_selected_false)
            }
        }
        if(payTypeBeanF.canZfbPay=="不可用"){//支付宝不可用
            tv_aop_zfb_install_tip.visibility= View.VISIBLE
            img_aop_zhi_select_state.visibility= View.GONE
        }else{
            tv_aop_zfb_install_tip.visibility= View.GONE
            img_aop_zhi_select_state.visibility= View.VISIBLE
            if(payTypeBeanF.useZfbPay=="用"){
                img_aop_zhi_select_state.setImageResource(R.drawable.order_icon_selected_true)
            }else{
                img_aop_zhi_select_state.setImageResource(R.drawable.order_icon_selected_false)
            }
        }

    }

    // Every item must have a non-null amount, because !! throws otherwise. For example, amounts 2
    // and 3 display "清洗件数(x5)".
    override fun showClothesDetail(list: List<OrderDetailBeanT20>) {
        var totalDress=0
        list.map {
            totalDress+=it.amount!!
        }
        tv_aop_number.text="清洗件数(x$totalDress)"
        Log.e("支付中的衣物明细",Gson().toJson(list))
        //遍历状态
        var listNeed= arrayListOf<OrderDetailBeanT20>()//需支付
        var listYingYe= arrayListOf<OrderDetailBeanT20>()//年卡抵扣
        var listYingCom= arrayListOf<OrderDetailBeanT20>()//共享抵扣
        // An item goes to the need-to-pay list only when neither flag is "1". An item with both
        // flags set to "1" appears in both year-card lists and in neither the need-to-pay list.
        list.map {
            if(it.isComYearCard!="1"&&it.isYearCard!="1"){
                listNeed.add(it)
            }
            if(it.isYearCard=="1"){
                listYingYe.add(it)
            }
            if(it.isComYearCard=="1"){
                listYingCom.add(it)
            }
        }
        Log.e("支付中的衣物明细--需支付",Gson().toJson(listNeed))
        Log.e("支付中的衣物明细--年卡",Gson().toJson(listYingYe))
        Log.e("支付中的衣物明细--共享年卡",Gson().toJson(listYingCom))
        //shit 需支付显示
        if(listNeed.size==0){//需要支付清单为0
            tv_aop_needpay.visibility=View.GONE
            rv_aop_needpay_detail.visibility=View.GONE
        }else{
            tv_aop_needpay.visibility=View.VISIBLE
            rv_aop_needpay_detail.visibility=View.VISIBLE
            var adapter= DetailNeedAdapter(R.layout.item_detail_need,listNeed)
            rv_aop_needpay_detail.layoutManager= GridLayoutManager(this,1)
            rv_aop_needpay_detail.itemAnimator = null
            rv_aop_needpay_detail.adapter=adapter
        }
        //shit 年卡显示
        if(listYingYe.size==0){//年卡抵扣清单为0
            tv_aop_yeardikou.visibility=View.GONE
            rv_aop_yeardikou_detail.visibility=View.GONE
        }else{
            tv_aop_yeardikou.visibility=View.VISIBLE
            rv_aop_yeardikou_detail.visibility=View.VISIBLE
            var adapter= DetailYearAdapter(R.layout.item_detail_year,listYingYe)
            rv_aop_yeardikou_detail.layoutManager= GridLayoutManager(this,1)
            rv_aop_yeardikou_detail.itemAnimator = null
            rv_aop_yeardikou_detail.adapter=adapter
        }
        //shit 共享年卡显示
        if(listYingCom.size==0){//共享年卡抵扣清单为0
            tv_aop_comyeardikou.visibility=View.GONE
            rv_aop_comyeardikou_detail.visibility=View.GONE
        }else{
            tv_aop_comyeardikou.visibility=View.VISIBLE
            rv_aop_comyeardikou_detail.visibility=View.VISIBLE
            var adapter= DetailComYearAdapter(R.layout.item_detail_comyear,listYingCom)
            rv_aop_comyeardikou_detail.layoutManager= GridLayoutManager(this,1)
            rv_aop_comyeardikou_detail.itemAnimator = null
            rv_aop_comyeardikou_detail.adapter=adapter
        }
    }

    override fun showAmount(str: String) {
        // The string is shown with a "¥" prefix and no reformatting.
        tv_aop_total_money.text="¥"+str
    }

    // Both checks below run in turn. If both use flags are "用", the Alipay branch runs last and
    // only the Alipay tip stays visible. The Double is printed as is, so 10.0 shows "（需支付10.0元）".
    // If neither flag is "用" and they are not both "不用", visibility stays as it was.
    override fun showO2OPreice(payTypeBeanF: PayTypeBeanF, str: Double) {
        if(payTypeBeanF.useWxPay=="用"){
            tv_aop_wx_tip.visibility=View.VISIBLE
            tv_aop_zfb_tip.visibility=View.GONE
            tv_aop_wx_tip.text="（需支付"+str+"元）"
        }
        if(payTypeBeanF.useZfbPay=="用"){
            tv_aop_wx_tip.visibility=View.GONE
            tv_aop_zfb_tip.visibility=View.VISIBLE
            tv_aop_zfb_tip.text="（需支付"+str+"元）"
        }
        if(payTypeBeanF.useWxPay=="不用"&&payTypeBeanF.useZfbPay=="不用"){
            tv_aop_zfb_tip.visibility=View.GONE
            tv_aop_wx_tip.visibility=View.GONE
        }
    }

    override fun showYuEDiKou(reChargeCardInfoBean: RechargeCardInfoBean,money: Double) {
        // Only an exact 0.0 hides the balance rows. The text is still set but stays hidden. A
        // value of 8.0 shows "¥8.0" and "（抵扣8.0元）".
        if(money==0.0){//全部为共享年卡
            rl_aop_yuedikou.visibility=View.GONE
            tv_aop_yue_tip.visibility=View.GONE
            tv_aop_money_yue.visibility=View.GONE
            tv_aop_money_yue.text="使用共享年卡的衣物不可使用余额支付"
        }else{//不为共享年卡
            rl_aop_yuedikou.visibility=View.VISIBLE
            tv_aop_yue_tip.visibility=View.VISIBLE
            tv_aop_yuedikou.text="¥"+money
            tv_aop_yue_tip.text="（抵扣"+money+"元）"
            tv_aop_money_yue.text="（余额剩余"+reChargeCardInfoBean.balance+"元）"
            tv_aop_money_yue.visibility=View.VISIBLE
        }
    }

    override fun showFreight(str: String) {
        // The comparison is on strings, so "" or "0" shows "包邮" while "0.00" shows "¥0.00".
        if(str==""||str=="0"){
            tv_aop_transport_cost.text="包邮"
        }else{
            tv_aop_transport_cost.text="¥"+str
        }
    }

    override  fun showYouHui(str:String){
        if(str==""){
            rl_aop_youhui.visibility=View.GONE
        }else{
            if(str.toDouble()==0.0){
                rl_aop_youhui.visibility=View.GONE
            }else{
                rl_aop_youhui.visibility=View.VISIBLE
                tv_aop_youhui.setText("-¥"+str)
            }
        }
    }
    override fun ShowPwdDialog() {
        val supportFragmentManager = supportFragmentManager
        // The callback is registered before showing, so the entered password reaches
        // onInputFinish.
        fragment.setPaySuccessCallBack(this)
        fragment.show(supportFragmentManager, "Pay")
    }

    override fun onInputFinish(result: String?) {
        // The dialog closes first. An empty or null result shows a prompt and never reaches the
        // presenter.
        fragment.dismiss()
        if (TextUtils.isEmpty(result)) {
            StringUtils.show("请输入密码")
            return
        }
        presenter.putPwd(result!!)
    }
    override fun onResume() {
        super.onResume()
        // This static response is read once and then cleared below, so a later resume does not
        // handle the same WeChat result twice. Error codes other than the three listed open no
        // screen but are still cleared.
        if (WXPayEntryActivity.resp != null) {
            when (WXPayEntryActivity.resp!!.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    //成功
                    O2oPayEndAct.startActivity(this, presenter.orderId, true); finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    //取消
                    O2oPayEndAct.startActivity(this, presenter.orderId, false); finish()
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    //失败
                    O2oPayEndAct.startActivity(this, presenter.orderId, false); finish()
                }
            }
            WXPayEntryActivity.resp = null
        }
        // WeChat availability is checked again on every resume, so installing or removing WeChat
        // while away updates the presenter.
        if (AppUtilKotlin.isWXAppInstalledAndSupported(this)) {
            presenter.setWXBoolean(true)
        } else {
            presenter.setWXBoolean(false)
        }
    }
    override fun startOrder(id: String) {
        //跳到订单详情
        finish()
        OrderInfoAct.startActivity(this,id,true)
    }

    override fun loadingDialog(isShow: Boolean){
        if (isShow)
            showLoad()
        else {
            cancelLoad()
        }
    }
    // Handler() binds to the looper of the creating thread. This field is built with the activity
    // on the main thread, so handleMessage may open screens safely.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The cast relies on payV2 returning a Map<String, String>.
                    val resultStatus = PayResult.forPayResult(msg.obj as Map<String, String>).resultStatus
                    // Only the status "9000" opens the success screen. Any other status opens the
                    // failure screen.
                    if ("9000" == resultStatus) {
                        //支付成功
                        O2oPayEndAct.startActivity(this@OrderPayAct, presenter.orderId, true); finish()
                    } else {
                        //支付失败
                        O2oPayEndAct.startActivity(this@OrderPayAct, presenter.orderId, false); finish()
                    }
                }
            }
        }
    }
    override fun showALPay(orderId: String, alData: String) {
        Log.e("alData", "alData")
        Log.e("orderId", orderId)
        Log.e("alData", alData)
        // payV2 blocks until Alipay returns, so it runs on a new thread and its result is posted
        // back to the main thread through mHandler.
        val alipayRunnable = Runnable {
            val alipay = PayTask(this@OrderPayAct)
            val result = alipay.payV2(alData, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        //必须异步调用
        val payThread = Thread(alipayRunnable)
        payThread.start()
    }
    override fun showWXPay(order: WXPreOrderRequestBean) {
        // The WeChat result is not returned here. It arrives later through WXPayEntryActivity.resp
        // and is handled in onResume.
        WX_Pay(this).pay(order)
    }

    override fun showPwdError() {
        DialogUtils.showPwdErrorDialog(this,object :DialogUtils.DialogPwd{
            // Retrying reopens the same PayFragment instance.
            override fun retry() {
                ShowPwdDialog()
            }

            override fun forget() {
                // A logged-in session with a user is required, because either !! throws otherwise.
                // Routing matches goSetPwd.
                val user = SessionManager.getDefault()!!.user!!
                if (!TextUtils.isEmpty(user.phone)) {
                    val intent = Intent(this@OrderPayAct, AuthenInfoAct::class.java)
                    startActivity(intent)
                } else {
                    startActivity(Intent(this@OrderPayAct, BindPhoneAct::class.java))
                }
            }
        }).show()
    }

    override fun goSetPwd() {
        // A user with a phone number goes to AuthenInfoAct. A user without one must bind a phone
        // first in BindPhoneAct.
        val user = SessionManager.getDefault()!!.user!!
        if (!TextUtils.isEmpty(user.phone)) {
            val intent = Intent(this, AuthenInfoAct::class.java)
            startActivity(intent)
        } else {
            startActivity(Intent(this, BindPhoneAct::class.java))
        }

    }

}
