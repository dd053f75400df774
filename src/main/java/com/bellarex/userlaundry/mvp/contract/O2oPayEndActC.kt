/*
 * Pairs a view that shows a mutable advert list with a presenter that loads adverts and returns an
 * advert list.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.AdvertBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface O2oPayEndActC {
    interface IView : IViewContract {
        fun showAdert(advertList: MutableList<AdvertBean>)

    }

    interface IPresenter : IPresenterContract {
        fun getAdvert()
        fun getAdvertList(): MutableList<AdvertBean>
    }

}
