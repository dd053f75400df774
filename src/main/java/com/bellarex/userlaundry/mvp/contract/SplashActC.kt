/*
 * Declares a splash view with no methods and a presenter with two fetch calls.
 */
package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface SplashActC {
    interface IView : IViewContract {

    }

    interface IPresenter : IPresenterContract {
        fun getUpDate()
        fun getGuangGao()
    }
}
