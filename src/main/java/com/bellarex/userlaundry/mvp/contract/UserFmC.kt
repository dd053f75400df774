/*
 * Declares the view and presenter pair for a user page. The presenter fetches user data, order
 * counts and adverts and keeps a mutable advert list, and the view shows each result.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.data.OrderCountBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface UserFmC {
    interface IView : IViewContract {
        fun showUser()
        fun showOrderCount(orderCounts: List<OrderCountBean>)
        fun showAdert(advertList: List<AdvertBean>)
    }

    interface IPresenter : IPresenterContract {
        fun getDate()
        val advertList: MutableList<AdvertBean>
        fun getOrderSize()
        fun getAdvert()
    }
}
