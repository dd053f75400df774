/*
 * Pairs a message list view, which gets a title, pages of MsgTypeBeanT2 entries with a page
 * number, and a read notice, with a presenter that returns the list and the message type string.
 * The presenter can also be fed a launching Intent.
 */
package com.bellarex.userlaundry.mvp.contract

import android.content.Intent
import com.bellarex.userlaundry.data.response.MsgTypeBeanT2
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface MsgActC {


    interface IView : IViewContract {
        fun showTitle(str: String)
        fun showMsgData(list: MutableList<MsgTypeBeanT2>, pagenum: Int)
        fun loadingDialog(isShow: Boolean)
        fun nextPageYearType(type: Int)
        /**
         * Takes the same position, URL and title parameters as the presenter's setReaded, so one
         * call's values can be passed straight to the other.
         */
        fun readSucceed(position: Int, webUrl: String,titlev: String)


    }

    interface IPresenter : IPresenterContract {
        fun getMsgData(b: Boolean)
        fun getDataList(): MutableList<MsgTypeBeanT2>
        fun getmsgType(): String
        fun setReaded(activityMsgId: String, position: Int,webUrl: String,titlev: String)
        /**
         * 推送跳转传过来的数据
         */
        fun setIntentData(intent: Intent)
         fun getMsg(position: Int): MsgTypeBeanT2

    }

}
