/*
 * Declares the view and presenter pair for an order list. The presenter sets an order type, loads
 * with or without refresh, cancels an order by id and exposes its list, and the view receives the
 * list, which may be null.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.OrderBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface UserOrderFmC {
    interface IView : IViewContract {
        fun nextPageType(type: Int)
        fun setDate(list: MutableList<OrderBean>?)
        fun loadingDialog(isShow: Boolean)
        fun CancelRefresh()
    }

    interface IPresenter : IPresenterContract {
        fun setOrderType(type: Int)
        fun getDate(isRefresh: Boolean)
        fun cancelOrder(id: String)
        fun getDateList(): MutableList<OrderBean>
    }
}
