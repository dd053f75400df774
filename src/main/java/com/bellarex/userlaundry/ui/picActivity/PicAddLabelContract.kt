/*
 * Contract between the add-tag screen and its presenter: the presenter loads both tag lists and
 * adds tags, and the view shows lists, loading state and success.
 */
package com.bellarex.userlaundry.ui.picActivity

import android.content.Intent

import com.bellarex.userlaundry.data.AllTagReponseBean
import com.bellarex.userlaundry.data.MyTagReponseBean

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * 添加标签
 */

interface PicAddLabelContract {
    interface IView: IViewContract {
        fun showMyTags(tags:MutableList<MyTagReponseBean>)
        fun showAllTags(tags:MutableList<AllTagReponseBean>)

        fun showLoadding( b: Boolean)

        fun addTagTrue()

    }


    interface IPresenter: IPresenterContract {

        fun getMyTag()

        fun getAllTag()

        /**
         * Receives the launching Intent so the presenter can read the image and wardrobe IDs.
         */
        fun initData(intent: Intent)

        fun addTag(tag: String)


    }
}
