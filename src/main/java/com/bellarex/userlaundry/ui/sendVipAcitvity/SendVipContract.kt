/*
 * Pairs the view and presenter contracts for SendVipActivity and SendVipPresenter, adding nothing
 * to the base MVP interfaces.
 */
package com.bellarex.userlaundry.ui.sendVipAcitvity

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface SendVipContract {
    interface IView : IViewContract

    interface IPresenter : IPresenterContract

}
