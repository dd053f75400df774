/*
 * Defines how the invoice list screen and its presenter talk. The view receives page-load outcomes
 * and data refreshes. The presenter holds the orders and their selection, and serves paging
 * requests.
 */
package com.bellarex.userlaundry.ui.invoiceFragment

import com.bellarex.userlaundry.data.response.OrderBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface InvoiceFragmentContract {

    interface IView : IViewContract {
        /**
         * InvoiceFragment handles codes 1 to 4 and ignores any others.
         */
        fun nextPageType(type: Int)

        fun setDate(list: MutableList<OrderBean>?)
    }

    interface IPresenter : IPresenterContract {
        fun selectAll(b: Boolean)
        fun setOrderType(type: Int)
        fun getDate(type: Boolean)
        fun getOrderId(): String
        fun getData(): List<OrderBean>
    }


}
