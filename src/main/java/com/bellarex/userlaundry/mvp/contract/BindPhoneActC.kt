/*
 * Contract for binding a phone by SMS code. The presenter sends a code, binds a username to a
 * code, and logs in with phone and code. The view gets send results, a bind error and login
 * success.
 */
package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface BindPhoneActC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        /**
         * 加载框
         */
        fun loadingDialog(isShow: Boolean)

        fun sendSMSSuccess()
        fun sendSMSError(msg: String?)
        /**
         * Unlike the message-based sendSMSError, this hands back the username and code that were
         * used.
         */
        fun bindPhoneError(username: String, sms: String)
        fun loginSuccess()
    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        fun sendMessage(phoneNum: String)
        fun bindPhone(username: String, sms: String)
        fun login(phone: String, sms: String)
    }
}
