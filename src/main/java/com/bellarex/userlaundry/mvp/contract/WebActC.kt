/*
 * Declares a web view with no methods and a presenter that returns a back flag string.
 */
package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface WebActC {
    interface IView : IViewContract {

    }

    interface IPresenter : IPresenterContract {
        fun getBackFlag(): String
    }
}
