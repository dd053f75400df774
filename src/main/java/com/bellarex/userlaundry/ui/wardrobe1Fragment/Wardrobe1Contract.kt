/*
 * Defines the MVP pair for the wardrobe screen: the view receives category tabs with the row
 * positions of their headers, and the presenter loads categories, tracks picked items and computes
 * totals.
 */
package com.bellarex.userlaundry.ui.wardrobe1Fragment

import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.data.MyWardrobeReponseBean
import com.bellarex.userlaundry.data.response.AllDataBean

import java.math.BigDecimal

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface Wardrobe1Contract {
    interface IView : IViewContract {
        /**
         * positions holds the index of each header row in the presenter's flat wardrobes list, one
         * index per entry of tab.
         */
        fun showTabF(tab: List<AllDataBean>, positions: java.util.ArrayList<Int>)

    }

    interface IPresenter : IPresenterContract {
        fun selectOrder(id: String, operation: Boolean, wardrobe: MyWardrobeReponseBean)
        fun getDate()
        fun setWtype(type: String)
        fun setId(id: String)
        val wardrobes: MutableList<ScrollBean>
        fun getId(): String
        fun getOrderList(): MutableList<ScrollBean.ScrollItemBean>
        fun count(): BigDecimal
        fun size(): Int
    }
}
