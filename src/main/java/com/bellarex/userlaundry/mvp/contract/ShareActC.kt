/*
 * Declares a smaller sharing view and presenter pair, in which the presenter posts a telephone
 * list, requests share data and reads a string from an Intent.
 */
package com.bellarex.userlaundry.mvp.contract

import android.content.Intent
import com.bellarex.userlaundry.data.request.TelephoneBeanT2
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface ShareActC {
    interface IView : IViewContract {
        fun postPhoneSucceed()
    }

    interface IPresenter : IPresenterContract {
        fun postTelephonNum(mutableList: MutableList<TelephoneBeanT2>)
        fun getCanShare()
        fun getIntent(intent: Intent):String
    }
}
