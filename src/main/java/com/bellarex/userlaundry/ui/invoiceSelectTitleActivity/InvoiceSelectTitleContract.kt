/*
 * Defines the contract between the invoice title picker's view and presenter. The presenter loads
 * pages, deletes titles and exposes its list. The view redraws and updates the paging state.
 */
package com.bellarex.userlaundry.ui.invoiceSelectTitleActivity

import com.bellarex.userlaundry.data.MyInvoiceBean

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface InvoiceSelectTitleContract {
    interface IView : IViewContract {
        fun nextPageType(type: Int)//0：默认状态 不显示1：还有下一页 显示正常加载样式2：最后一页 显示加载全部样式3：加载完成 （主动回调时可以使用此样式）4：加载失败
        fun setDate(list: List<MyInvoiceBean>?)
    }

    interface IPresenter : IPresenterContract {
        fun getData(): List<MyInvoiceBean>
        /**
         * The activity passes true when it resumes and false for the next page.
         */
        fun getDate(type: Boolean)
        fun delete(id: String)
    }
}
