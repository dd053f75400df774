/*
 * Contract for a card summary. The presenter has separate loaders for general data, year cards and
 * recharge-card info. The view receives a RechargeCardInfoBean and a list of MyYearCardBeanT2
 * through separate callbacks, plus refresh and loading-dialog toggles.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.MyYearCardBeanT2
import com.bellarex.userlaundry.data.response.RechargeCardInfoBean

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface CardSummaryActC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        /**
         * 加载框
         */
        fun loadingDialog(isShow: Boolean)

        fun refresh()
        fun showCardInfo(rechargeCardInfoBean: RechargeCardInfoBean)
        fun showMyYearCard(myYearCardBeanT2: List<MyYearCardBeanT2>)
    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        fun getDate()
        fun getMyYearCard()
        fun getRechargeCardInfo()
    }
}
