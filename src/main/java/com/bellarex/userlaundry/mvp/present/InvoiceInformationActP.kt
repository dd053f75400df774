package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.mvp.contract.InvoiceInformationOrderActC

/**
 * The invoice screen's own presenter: its tabs' fragments do the requests.
 */
class InvoiceInformationActP : BaseRxLifePresenter<InvoiceInformationOrderActC.IView>(), InvoiceInformationOrderActC.IPresenter
