/*
 * Contract for a paged list of ChongZhiYearBeanT2. The presenter loads with an update flag, takes
 * a type id and exposes the list. The view gets each batch with its page number.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.ChongZhiYearBeanT2

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface ChongZhiYearActC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        /**
         * 加载框
         */
        fun loadingDialog(isShow: Boolean)

        /**
         * The page number travels with the list, so the view can tell which page it is displaying.
         */
        fun showData(orderBeanList: List<ChongZhiYearBeanT2>, page: Int)
        fun nextPageType(type: Int)
    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        fun getData(update: Boolean)
        fun setType(id: String)
        val dateList: List<ChongZhiYearBeanT2>
    }
}
