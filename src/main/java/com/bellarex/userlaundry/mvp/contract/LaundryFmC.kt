/*
 * Pairs a view that lays out a left list of AllDataBean entries beside a right list of ScrollBean
 * entries, with a list of Int positions passed along to link the two, with a presenter that works
 * on those items. The presenter also returns the shopping cart and the order lines as lists for
 * other code to read.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.data.response.AllDataBean
import com.bellarex.userlaundry.data.response.PowerBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface LaundryFmC {
    interface IView : IViewContract {
        fun showLeftPosition(position: Int, tPosition: ArrayList<Int>)
        fun refreshLeft(position: Int)
        fun refreshRight(position: Int)
        fun refreshMoney(size: Int, money: String)
        fun showShoppingCartDialog(shop: List<ScrollBean>)
        /**
         * initLeft takes mutable lists while initRight takes read-only ones, so only the first
         * lets the view change the lists it gets.
         */
        fun initLeft(left: MutableList<AllDataBean>, right: MutableList<ScrollBean>, tPosition: ArrayList<Int>)
        fun initRight(left: List<AllDataBean>, right: List<ScrollBean>, tPosition: ArrayList<Int>)
        fun showImgDialog(imgUrl: String)
        fun showPowerDialog(powerBean: PowerBean)

    }

    interface IPresenter : IPresenterContract {
        fun getDate()
        fun selectLefyById(id: String)
        fun calculation(position: Int, fatherCode: String, isPlusOrMinus: Boolean)
        fun commitShop(b: Boolean, fatherCode: String)
        fun showShoppingCart()
        fun canelSelect()
        fun getShopCard(): List<ScrollBean>
        fun getOrderList(): ArrayList<ScrollBean.ScrollItemBean>
        fun amount()
        fun getAdvert(code: String)
        fun getPower()
        fun getUrl():String

    }

}
