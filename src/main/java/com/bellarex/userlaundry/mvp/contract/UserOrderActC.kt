/*
 * Declares an order view and presenter pair that add no methods of their own.
 */
package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface UserOrderActC {
    interface IView : IViewContract {

    }

    interface IPresenter : IPresenterContract {

    }
}
