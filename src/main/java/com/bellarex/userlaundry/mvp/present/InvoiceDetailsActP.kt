package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.InvoiceHistoryBean
import com.bellarex.userlaundry.mvp.contract.InvoiceDetailsActC
import com.bellarex.userlaundry.ui.activity.InvoiceDetatlsAct

/**
 * Shows the invoice application that the history list opened.
 */
class InvoiceDetailsActP : BaseRxLifePresenter<InvoiceDetailsActC.IView>(), InvoiceDetailsActC.IPresenter {
    private var id: String? = null
    private var type: InvoiceDetatlsAct.TYPE? = null
    private var bean: InvoiceHistoryBean? = null

    override fun setMyid(id: String, type: InvoiceDetatlsAct.TYPE, bean: InvoiceHistoryBean?) {
        this.id = id
        this.type = type
        this.bean = bean
    }

    override fun getDate() {
        bean?.let { implement { mvpView.setDate(it) } }
    }
}
