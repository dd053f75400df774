/*
 * Defines the view and presenter calls between the coupon list fragment and its presenter. These
 * cover the order type, the shared coupon list, page loading, adding coupon passwords, and the
 * replies sent back to the view.
 */
package com.bellarex.userlaundry.ui.myCouponFragment

import com.bellarex.userlaundry.data.CouponReponseBean

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface MyCouponFragmentContract {

    interface IView : IViewContract{
        fun setDate(list: List<CouponReponseBean>?)
        fun nextPageType(type:Int)
        fun addPwdCouponS()
        fun addPwdCouponD()
    }

    interface IPresenter : IPresenterContract {
        fun setOrderType(type: Int)
        fun getMyList(): List<CouponReponseBean>
        fun getDate()
        fun addPwdCoupon(str:String)
    }
}
