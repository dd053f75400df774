/*
 * Declares the view and presenter pair for setting a password from two entries, where the view
 * shows loading and success feedback.
 */
package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface SetPwdActC {
    interface IView : IViewContract {
        fun loadingDialog(isShow: Boolean)
        fun succeedTip()
    }

    interface IPresenter : IPresenterContract {
        fun getSetPwd(pwd1: String, pwd2: String)
        fun getDate()
    }
}
