/*
 * Pairs an order payment view, which gets amounts as strings, pay-type defaults, password prompts,
 * data for showWXPay and showALPay, and clothes detail rows, with a presenter that takes the
 * launching Intent and exposes an order id.
 */
package com.bellarex.userlaundry.mvp.contract

import android.content.Intent
import com.bellarex.userlaundry.data.WXPreOrderRequestBean
import com.bellarex.userlaundry.data.bean.PayTypeBeanF
import com.bellarex.userlaundry.data.response.OrderDetailBeanT20
import com.bellarex.userlaundry.data.response.RechargeCardInfoBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface OrderPayActC {
    interface IView : IViewContract {
        fun showAmount(str: String)
        fun ShowMoRen(payTypeBeanF: PayTypeBeanF)
        fun ShowPwdDialog()// 弹出支付密码
        fun goSetPwd()// 打开设置密码
        fun startOrder(id: String)
        fun showALPay(orderId: String, alData: String)
        fun showWXPay(order: WXPreOrderRequestBean)
        fun loadingDialog(isShow: Boolean)
        fun showFreight(str: String)
        fun showYouHui(str: String)
        /**
         * Unlike the string amounts, the balance here and the O2O price below arrive as Double
         * values.
         */
        fun showYuEDiKou(reChargeCardInfoBean: RechargeCardInfoBean, balancepayment: Double)
        fun showO2OPreice(payTypeBeanF: PayTypeBeanF, str: Double)
        fun showPwdError()
        fun showClothesDetail(list: List<OrderDetailBeanT20>)

    }

    interface IPresenter : IPresenterContract {
        fun getIntent(intent: Intent)
        fun ChoiceType(str: String)// 选择了普通券还是 会员卡 开始下单
        fun goPay()// 确认支付
        fun putPwd(result: String)
        fun setWXBoolean(isWX: Boolean)
        /**
         * A val in an interface, so each presenter must supply a getter for orderId.
         */
        val orderId: String

    }

}
