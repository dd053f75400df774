/*
 * Pairs a recharge card view, which shows card info, a list of card types and a loading state and
 * receives a PayInfoEntityBean through postSucceed, with a presenter that selects a card by list
 * position and buys by card category id.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.PayInfoEntityBean
import com.bellarex.userlaundry.data.RechargeCardBean
import com.bellarex.userlaundry.data.response.RechargeCardInfoBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface MyRechargCardActC {
    interface IView : IViewContract {
        fun showCardInfo(rechargeCardInfoBean: RechargeCardInfoBean)
        fun setRechargeList(list: MutableList<RechargeCardBean>)
        fun loadingDialog(isShow: Boolean)
        fun postSucceed(payInfoEntityBean: PayInfoEntityBean)

    }

    interface IPresenter : IPresenterContract {
        /**
         * 选择充值卡
         */
        fun selectRecharge(position: Int)
        fun getRechargeCardInfo()
        /**
         * 获取充值卡列表
         */
        fun getRechargeListDate()
        fun postBuyRechargeCard(cardcategoryid:String)
    }

}
