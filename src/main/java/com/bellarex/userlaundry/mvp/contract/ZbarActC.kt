/*
 * Declares the view and presenter pair for processing a code string with a type. The view shows
 * loading, a coupon-add result by type, or an error message with its type.
 */
package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface ZbarActC {
    interface IView : IViewContract {
        fun loadingDialog(isShow: Boolean)
        fun addPwdCouponS(type: String)
        fun errorTip(errorMsg: String,type:String)
    }

    interface IPresenter : IPresenterContract {
        fun disCode(code: String, type: String)
    }
}
