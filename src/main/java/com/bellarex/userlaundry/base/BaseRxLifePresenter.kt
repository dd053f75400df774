package com.bellarex.userlaundry.base

import mvp.ljb.kt.contract.IViewContract
import mvp.ljb.kt.presenter.MvpPresenter

/**
 * Base of every presenter. Network callbacks reach the presenter on the main thread and hand their
 * view work to implement, which runs it only while the view is attached.
 */
abstract class BaseRxLifePresenter<V : IViewContract> : MvpPresenter<V>() {

    fun implement(action: () -> Unit) {
        if (mvpView != null) {
            action()
        }
    }
}
