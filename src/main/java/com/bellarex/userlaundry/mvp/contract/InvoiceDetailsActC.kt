/*
 * Pairs a view filled from one InvoiceHistoryBean with a presenter whose setMyid takes an id, an
 * InvoiceDetatlsAct.TYPE and an optional bean.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.InvoiceHistoryBean
import com.bellarex.userlaundry.ui.activity.InvoiceDetatlsAct
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface InvoiceDetailsActC {
    interface IView : IViewContract {
        fun setDate(bean: InvoiceHistoryBean)


    }

    interface IPresenter : IPresenterContract {
        /**
         * The bean is nullable, so a caller holding only an id and a type can pass null.
         */
        fun setMyid(id: String, type: InvoiceDetatlsAct.TYPE, bean: InvoiceHistoryBean?)
        fun getDate()


    }

}
