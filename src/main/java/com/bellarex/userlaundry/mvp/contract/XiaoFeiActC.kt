/*
 * Declares the view and presenter pair for three paged record lists: recharge, VIP and year. For
 * each kind the presenter loads with a refresh flag and exposes its list. The view receives each
 * page with its page number, a next-page type and the loading state.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.XiaoFeiRechargeBeanT2
import com.bellarex.userlaundry.data.response.XiaoFeiVipBeanT2
import com.bellarex.userlaundry.data.response.XiaoFeiYearBeanT2
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface XiaoFeiActC {
    interface IView : IViewContract {
        /**
         * Each list kind has its own next-page callback, so the three lists page independently.
         */
        fun nextPageRechargeType(type: Int)
        fun nextPageVipType(type: Int)
        fun nextPageYearType(type: Int)
        fun loadingDialog(isShow: Boolean)
        fun showRechargeData(list: MutableList<XiaoFeiRechargeBeanT2>, pagenum: Int)
        fun showVipData(list: MutableList<XiaoFeiVipBeanT2>, pagenum: Int)
        fun showYearData(list: MutableList<XiaoFeiYearBeanT2>, pagenum: Int)
    }

    interface IPresenter : IPresenterContract {
        fun getRechargeData(isRefresh: Boolean)
        fun getVipData(isRefresh: Boolean)
        fun getYearData(isRefresh: Boolean)
        fun getDateRechargeList(): MutableList<XiaoFeiRechargeBeanT2>
        fun getDateVipList(): MutableList<XiaoFeiVipBeanT2>
        fun getDateYearList(): MutableList<XiaoFeiYearBeanT2>
    }
}
