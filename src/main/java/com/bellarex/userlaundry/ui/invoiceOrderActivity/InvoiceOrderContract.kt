/*
 * Declares both sides of the invoice order screen: the view takes load-more codes and redraw
 * calls, and the presenter loads pages, takes the invoice id and exposes its list.
 */
package com.bellarex.userlaundry.ui.invoiceOrderActivity

import com.bellarex.userlaundry.data.response.OrderBean

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface InvoiceOrderContract {
    interface IView : IViewContract {
        fun nextPageType(type: Int)
        fun setDate(list: MutableList<OrderBean>?)
    }

    interface IPresenter : IPresenterContract {
        fun getDate(type: Boolean)
        fun setId(id: String)
        fun getData(): MutableList<OrderBean>
    }
}
