/*
 * Pairs an order confirmation view with a presenter that takes the launching Intent, has methods
 * for address, time, payment and order-line choices, and places the order. The view gets address
 * lists, three levels of time lists, money strings, card and pay-type defaults and password
 * prompts. The presenter hands back the order type, the chosen payment type and the selected
 * laundry items.
 */
package com.bellarex.userlaundry.mvp.contract

import android.content.Intent
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.data.bean.PayTypeBeanT
import com.bellarex.userlaundry.data.bean.TimeBean
import com.bellarex.userlaundry.data.response.AddressResponseBean
import com.bellarex.userlaundry.data.response.MyYearCardBeanT2
import com.bellarex.userlaundry.mvp.present.OrderConfirmActP
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface OrderConfirmActC {
    interface IView : IViewContract {
        fun startIntent(str: String)// 设置回来的地址
        /**
         * Each options list nests one level deeper than the one before, and setTalkDate takes one
         * TimeBean per level.
         */
        fun showLoopView(options1Items: List<TimeBean>, options2Items: List<List<TimeBean>>, options3Items: List<List<List<TimeBean>>>)// 打开时间选择框
        fun goSetPwd()// 设置密码
        fun ShowPwdDialog()// 弹出支付密码
        fun startOrder(id: String)
        fun ShowMoRen(payTypeBeanT: PayTypeBeanT, voucherSize: Int)
        fun showOrderList(type: Int, orderList: ArrayList<ScrollBean.ScrollItemBean>)//显示订单数据
        fun showDefaultAddress(add: AddressResponseBean)// 显示默认 地址
        fun showAddress1(show: Boolean, list: MutableList<AddressResponseBean>)// 显示地址选择界面
        fun showMoRenTime(options1Items: List<TimeBean>, options2Items: List<List<TimeBean>>, options3Items: List<List<List<TimeBean>>>)

        /**
         * Money values reach the view as strings, not numbers.
         */
        fun setClothesMoney(money: String)
        fun setExpressMoney(money: String)
        fun setAllMoney(money: String)
        fun ShowZhekouS(zhekou: String)
        fun showCardNull()

        fun vipDetail(str: String)
        fun yearDetail(str: String)
        fun loadingDialog(isShow: Boolean)
        fun showPwdError()
        fun showCardData1(myYearCardBeanT2: MyYearCardBeanT2)

    }

    interface IPresenter : IPresenterContract {
        fun getIntent(intent: Intent)
        fun getData()

        fun getAddressData()// 获取地址数据

        fun getOrderType(): Int// 开始下单，判断当前订单类型，普通还是会员卡

        fun addOrSubOrderSize(position: Int, isPlus: Boolean)

        fun isCommitSelectVipPay()// 是否选择了会员支付方式

        fun ChoiceType(str: String)// 选择了普通券还是 会员卡 开始下单

        fun setOnClickTT()// 选择时间

        fun setTalkDate(day: TimeBean, hour: TimeBean, min: TimeBean)

        fun setMoRenTime()

        fun PlaceOrder()

        fun showTimer()

        fun putPwd(result: String)

        /**
         * Returns OrderConfirmActP.PAYMENTTYPE, so this contract depends on the presenter class it
         * describes and cannot compile without it.
         */
        fun getPayTpye(): OrderConfirmActP.PAYMENTTYPE

        /**
         * setAddress1 and setAddress2 take the same AddressResponseBean type, so which slot an
         * address fills depends only on the method called.
         */
        fun setAddress1(address: AddressResponseBean)

        fun setAddress2(address: AddressResponseBean)


        fun getSelectLaundryList(): ArrayList<ScrollBean.ScrollItemBean>

    }
}
