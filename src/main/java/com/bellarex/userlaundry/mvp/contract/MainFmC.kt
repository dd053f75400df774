/*
 * Pairs a home view that gets banners, adverts and index images and can end a refresh, with a
 * presenter that also returns its advert list as a mutable list.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.data.IndexImgBean
import com.bellarex.userlaundry.data.RotationReponseBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface MainFmC {

    interface IView : IViewContract {
        fun showBanner(banners: List<RotationReponseBean>)
        fun showAdert(advertList: List<AdvertBean>)
        fun showIndexImg(list: List<IndexImgBean>)
        /**
         * closeRefresh takes no data, so the view learns nothing about how the load ended.
         */
        fun closeRefresh()

    }

    interface IPresenter : IPresenterContract {
        fun getDate()
        fun getAdvert()
        fun getImg(string: String)
        fun getAdvertList(): MutableList<AdvertBean>
    }

}
