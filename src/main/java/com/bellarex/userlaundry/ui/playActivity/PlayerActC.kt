/*
 * Defines the player screen's contract: the view gets comment lists and follow or like
 * confirmations for a row position, and the presenter offers comment fetching, follow, like,
 * forwarding and posting actions.
 */
package com.bellarex.userlaundry.ui.playActivity

import com.bellarex.userlaundry.data.response.CmtResponseBeanT2
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface PlayerActC {

    interface IView : IViewContract {

        fun ShowCmt(mutableList: MutableList<CmtResponseBeanT2>)

        fun followChange(position: Int)

        fun likeSucceed(position: Int)

    }

    interface IPresenter : IPresenterContract {

        fun zhuanfa()

        fun getCmt(id: String)

        fun postCmt()

        fun follow(userid: String, position: Int)

        fun like(id: String, position: Int)

    }
}
