/*
 * Contract for submitting an invoice for an order. The presenter takes order and invoice ids and
 * an optional InvoiceSelectTitleActivity.TYPE. The view toggles a loading dialog and handles
 * failure.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface CommitInvoiceActC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        /**
         * 加载框
         */
        fun loadingDialog(isShow: Boolean)

        fun onFailure()
    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        fun commitInvoice(orderid: String, invoiceid: String)
        fun setType(type: InvoiceSelectTitleActivity.TYPE?)
    }
}
