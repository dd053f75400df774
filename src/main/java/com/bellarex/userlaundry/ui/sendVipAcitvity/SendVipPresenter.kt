/*
 * Presenter for SendVipActivity that holds the shared Model but declares no requests or view
 * calls.
 */
package com.bellarex.userlaundry.ui.sendVipAcitvity

import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.mvp.model.Model

class SendVipPresenter : BaseRxLifePresenter<SendVipContract.IView>(), SendVipContract.IPresenter {
    private val model = Model

}
