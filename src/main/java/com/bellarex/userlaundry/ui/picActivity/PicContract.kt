/*
 * Declares the picture screen's contract. The presenter stores a wardrobe item and adds or removes
 * tags by id. The view receives the refreshed tag list or a deletion signal.
 */
package com.bellarex.userlaundry.ui.picActivity

import com.bellarex.userlaundry.data.MyWardrobeReponseBean
import com.bellarex.userlaundry.data.TagReponseBean

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface PicContract {


    interface IPresenter : IPresenterContract {
        fun setMyBean(bean: MyWardrobeReponseBean)
        fun addTag(tag: String, id: String)
        fun removeTag(tag: String, id: String)
    }

    interface IView : IViewContract {
        fun addTage(list: MutableList<TagReponseBean>)
        fun deleteTag()
    }
}
