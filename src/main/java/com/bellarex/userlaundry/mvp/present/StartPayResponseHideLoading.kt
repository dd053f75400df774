/*
 * Successful-payment action that hides the loading dialog on the presenter's view.
 */
package com.bellarex.userlaundry.mvp.present

internal class StartPayResponseHideLoading(private val callback: StartPayCallback) : () -> Unit {


    override fun invoke() {
        callback.presenter.mvpView.loadingDialog(false)
    }

}
