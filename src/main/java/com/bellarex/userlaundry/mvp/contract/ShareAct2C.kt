/*
 * Declares the view and presenter pair for sharing to phone numbers. The presenter posts a
 * telephone list, fetches share data by flag with a refresh switch, posts a share for a phone and
 * position, builds a share URL and reads an Intent. The view receives year-card pages, share
 * results, a next-page type and a request to send a message.
 */
package com.bellarex.userlaundry.mvp.contract

import android.content.Intent
import com.bellarex.userlaundry.data.request.TelephoneBeanT2
import com.bellarex.userlaundry.data.response.YearShareTelBeanT2
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface ShareAct2C {
    interface IView : IViewContract {
        fun goSendMsg(phone: String, url: String)
        fun showShare(position: Int, flag: String)
        /**
         * Takes one page of year-card entries together with its page number.
         */
        fun showMyYearCard(list: MutableList<YearShareTelBeanT2>, pagenum: Int)
        fun postPhoneSucceed()
        fun nextPageType(type: Int)
        fun loadingDialog(isShow: Boolean)
    }

    interface IPresenter : IPresenterContract {
        fun postTelephonNum(mutableList: MutableList<TelephoneBeanT2>)
        fun getCanShare(flag: String, isRefresh: Boolean)
        fun postShare(phone: String, position: Int, flag: String)
        fun getDateList(): MutableList<YearShareTelBeanT2>
        fun getIntent(intent: Intent)
        fun getShareUrl(phone: String)
    }
}
