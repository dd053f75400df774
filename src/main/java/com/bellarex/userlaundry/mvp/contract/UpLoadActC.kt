/*
 * Declares an empty upload view and a presenter that exposes a mutable media list and adds media
 * by route and URL.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.bean.MediaUpLoadBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface UpLoadActC {
    interface IView : IViewContract {

    }

    interface IPresenter : IPresenterContract {
        fun getImages(): MutableList<MediaUpLoadBean>
        fun AddMedia(route: String, mediaurl: String)
    }
}
