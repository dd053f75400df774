/*
 * Payment-response action that passes the order id to the view's startIntent; a null id throws at
 * the !!.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.data.response.OrderDetailBeanT1

internal class StartPayResponseStartIntent(
    private val callback: StartPayCallback,
    private val orderdData: OrderDetailBeanT1
) : () -> Unit {

    override fun invoke() {
        callback.presenter.mvpView.startIntent(orderdData.id!!)
    }
}
