/*
 * Failed-payment action that tells the presenter's view to show a password error.
 */
package com.bellarex.userlaundry.mvp.present

internal class StartPayFailureShowPwdError(private val callback: StartPayCallback) : () -> Unit {

    override fun invoke() {
        callback.presenter.mvpView.showPwdError()
    }
}
