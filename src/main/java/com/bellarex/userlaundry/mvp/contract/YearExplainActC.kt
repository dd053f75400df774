/*
 * Declares the view and presenter pair for fetching a money flag, which the view shows as a
 * nullable string along with loading feedback.
 */
package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface YearExplainActC {
    interface IView : IViewContract {
        fun loadingDialog(isShow: Boolean)
        fun showMone(yearMoneyBean: String?)
    }

    interface IPresenter : IPresenterContract {
        fun getOneMoneyFlag()
    }
}
