/*
 * Contract for submitting a MyInvoiceBean: the view shows or hides a loading dialog and reacts to
 * failure.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.MyInvoiceBean

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface AddInvoiceTitleActC {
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
        /**
         * The bean is nullable here, but upInvoice needs a non-null one, so callers must check
         * first.
         */
        fun getMyBean(): MyInvoiceBean?
        fun setMyBean(bean: MyInvoiceBean?)
        fun upInvoice(bean: MyInvoiceBean)
    }
}
