/*
 * Pairs a view that shows unread UmengMsgBean entries and a cleared state with a presenter that
 * fetches unread messages for a string argument and clears them.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.UmengMsgBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface MsgT1ActC {

    interface IView : IViewContract {
        fun clearSucceed()
        fun showNoReadMsg(msgBeanList: MutableList<UmengMsgBean>)
        fun loadingDialog(isShow: Boolean)

    }

    interface IPresenter : IPresenterContract {
        fun getNoReadMsg(string: String)
        fun clearMsg()
    }
}
