/*
 * Pairs a view that shows a non-null list of media items or an error state with a presenter that
 * loads that list for one user id string.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.ListMediaInfoResponse
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface LikeFmC {


    interface IView : IViewContract {
        fun showLikeData(list: List<ListMediaInfoResponse>)
        fun showError()


    }

    interface IPresenter : IPresenterContract {
        fun getLikeData(userid: String)


    }

}
