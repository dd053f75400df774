/*
 * Contract in which the presenter owns the list and the paging, and reports back to the view
 * through setDate and the numeric nextPageType codes.
 */
package com.bellarex.userlaundry.ui.invoiceHistoryActivity

import com.bellarex.userlaundry.data.InvoiceHistoryBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface InvoiceHistoryFragmentContract {
    interface IView : IViewContract {
        fun setDate(list: MutableList<InvoiceHistoryBean>?)
        fun nextPageType(type: Int)
    }

    interface IPresenter : IPresenterContract {
        fun setOrderType(type:Int)
        fun getData(): MutableList<InvoiceHistoryBean>
        fun getDate(type:Boolean)
    }
}
