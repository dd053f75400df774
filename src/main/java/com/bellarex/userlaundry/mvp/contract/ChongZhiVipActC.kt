package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.MyVipReponseBean

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface ChongZhiVipActC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        /**
         * The list may be null, though myList is declared non-null.
         */
        fun setDate(activityList: List<MyVipReponseBean>?)

        fun nextPageType(type: Int)
    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        fun getDate()
        fun setOrderType(type: Int)
        val myList: List<MyVipReponseBean>
    }
}
