/*
 * Pairs a login view, which gets success and error callbacks for sending an SMS code and for
 * logging in, with a presenter that starts both steps.
 */
package com.bellarex.userlaundry.mvp.contract

import com.tencent.mm.opensdk.modelbase.BaseResp
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface LoginActC {
    interface IView : IViewContract {

        fun sendSMSSuccess()

        fun loginSuccess(userId:String)

        /**
         * Error messages are nullable, so the view must cope with a missing text.
         */
        fun sendSMSError(errorMsg: String?)

        fun loginError(errorMsg: String?)

        fun goHome()

        fun loadingDialog(isShow: Boolean)

    }

    interface IPresenter : IPresenterContract {

        fun login(phone:String, phoneCode:String)

        //发信息
        fun sendMessage(phone:String)

        /**
         * 微信授权
         */
        fun wxLoad(resp: BaseResp, code:String)
    }
}
