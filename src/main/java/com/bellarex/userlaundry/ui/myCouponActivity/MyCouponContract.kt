/*
 * Declares empty view and presenter interfaces that join MyCouponActivity and MyCouponPresenter
 * through the MVP base contracts.
 */
package com.bellarex.userlaundry.ui.myCouponActivity

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface MyCouponContract {
    interface IView : IViewContract {
    }

    interface IPresenter : IPresenterContract {
    }
}
