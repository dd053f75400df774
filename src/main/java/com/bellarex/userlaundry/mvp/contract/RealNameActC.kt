/*
 * Declares the view and presenter pair for committing a name and id, with the presenter storing
 * two nullable image URLs and reporting whether it holds a URL.
 */
package com.bellarex.userlaundry.mvp.contract

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface RealNameActC {
    interface IView : IViewContract {
        fun changeButton()
    }

    interface IPresenter : IPresenterContract {
        fun setImageUrl(url1: String?, url2: String?)
        fun commit(name: String, id: String)
        fun hasUrl(): Boolean
    }
}
