/*
 * Pairs a VIP card view that gets a list of cards, a refresh signal and payment data with a
 * presenter that selects a card by list position. Its getSelect returns a non-null VipCardBean, so
 * implementations need a card to return even before any selection is made.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.VipCardBean
import com.bellarex.userlaundry.data.VipPayReponseBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 *VIP
 */
interface MyVipCardActC {
    interface IView : IViewContract {
        fun setVipList(list: MutableList<VipCardBean>)
        fun refresh()
        fun showPay(bean: VipPayReponseBean)


    }

    interface IPresenter : IPresenterContract {
        fun getDate()
        /**
         * 选择VIP
         */
        fun selectVip(position: Int)
        /**
         * 拿到 VIP
         */
        fun getSelect(): VipCardBean
        fun getVIPListDate()
        /**
         * 确定购买Vip
         */
        fun buyVip()

    }

}
