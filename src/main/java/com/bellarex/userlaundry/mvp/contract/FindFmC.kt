/*
 * Pairs a view contract, which receives a possibly null list of media items, with a presenter
 * contract whose getDates hands back a mutable list of paged media beans.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.PageInfoMediaInfoResponseBean
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface FindFmC {


    interface IView : IViewContract {
        fun showData(list: List<ListMediaInfoResponse>?)


    }

    interface IPresenter : IPresenterContract {
        fun getDate()
        fun getTags(flagName: String?, click: String?)
        fun getDates(): MutableList<PageInfoMediaInfoResponseBean>

    }

}
