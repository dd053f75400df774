/*
 * Contract for an SMS login step with the same presenter calls as the first bind step. The view
 * gets send and login results with optional messages, and goHome, but no nextBind.
 */
package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface BindPhoneTwoActC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        /**
         * 加载框
         */
        fun loadingDialog(isShow: Boolean)

        fun sendSMSSuccess()
        fun sendSMSError(msg: String?)
        fun loginSuccess()
        fun loginError(msg: String?)
        fun goHome()
    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        fun sendMessage(phoneNum: String)
        fun login(phoneNum: String, code: String)
    }
}
