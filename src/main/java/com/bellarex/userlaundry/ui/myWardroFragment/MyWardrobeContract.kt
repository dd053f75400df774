/*
 * Declares the view and presenter contracts that pair the wardrobe list screen under MVP.
 */
package com.bellarex.userlaundry.ui.myWardroFragment

import com.bellarex.userlaundry.data.MyWardrobeReponseBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * Description 描述:我的衣橱界面 Contactor
 */

interface MyWardrobeContract {
    interface IView : IViewContract {
        fun setDate(list: List<MyWardrobeReponseBean>?)
        fun nextPageType(type: Int)
        fun showUser()
    }

    interface IPresenter : IPresenterContract {
        var id: String
        fun getDate()
        /**
         * The fragment builds its adapter once on this list, so each loaded page has to be added
         * to it.
         */
        fun myList(): List<MyWardrobeReponseBean>
        fun addTag(tag: String, id: String)
    }
}
