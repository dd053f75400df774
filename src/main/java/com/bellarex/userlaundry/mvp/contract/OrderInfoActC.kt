/*
 * Pairs an order detail view, which shows an OrderBean, cancel and refresh results, adverts, VIP
 * info and a BuJiaBeanT1, with a presenter that takes an order id through setOrderId and offers
 * cancelling and a show-money toggle.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.data.BuJiaBeanT1
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.data.response.OrderCancleReasonBean
import com.bellarex.userlaundry.data.response.OrderDetailBeanT26
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface OrderInfoActC {
    interface IView : IViewContract {
        fun showOrder(order: OrderBean)
        fun cancelOrderSucceed()
        fun loadingDialog(isShow: Boolean)
        fun refreshOrder()
        fun showAdert(advertList: MutableList<AdvertBean>)
        fun showVip(bean: OrderBean)
        fun showBuJia(bean: BuJiaBeanT1)

    }

    interface IPresenter : IPresenterContract {
        fun getOrderDetail()
        fun cancelOrder()
        fun getReasonList(): MutableList<OrderCancleReasonBean>

        fun setOrderId(id: String)
        fun buJia()
        fun getBuJiaDetail(): OrderDetailBeanT26
        fun getAdvert()
        fun getAdvertList(): MutableList<AdvertBean>
        /**
         * cancelOrder03 takes its pickup flag as a string plus free text, unlike the no-argument
         * cancelOrder.
         */
        fun cancelOrder03(isPickup: String, opText: String)
        /**
         * getShowMoney and setShowMoney pair a Boolean read with a no-argument setter, so the
         * setter decides the new value itself.
         */
        fun getShowMoney(): Boolean
        fun setShowMoney()

    }

}
