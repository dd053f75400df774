/*
 * Declares the view and presenter pair for a user's works: the presenter loads them by user id,
 * and the view shows the list or an error.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.ListMediaInfoResponse
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface WorksFmC {
    interface IView : IViewContract {
        fun showWorksData(list: MutableList<ListMediaInfoResponse>)
        fun showError()
    }

    interface IPresenter : IPresenterContract {
        fun getWorksData(userid: String)
    }
}
