/*
 * Defines how the login choice screen and its presenter talk: the presenter takes a WeChat
 * response and code, and it reports back through loginSuccess or loginError.
 */
package com.bellarex.userlaundry.ui.loginSelectActivity

import com.tencent.mm.opensdk.modelbase.BaseResp
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface LoginSelectContract {
    interface IView : IViewContract {
        fun loginSuccess()
        fun loginError(errorMsg: String?)
    }

    interface IPresenter : IPresenterContract {
        fun wxLoad(resp: BaseResp, code: String)
    }
}
