/*
 * Pairs a year card view with a presenter covering the card list, sharing, card types, adding
 * cards and paying. The view receives payment data through showWXPay and showALPay, share targets
 * and counts, and a loading state. The presenter exposes a share type string through getShareType
 * and an order id through getOrderId.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.WXPreOrderRequestBean
import com.bellarex.userlaundry.data.YearCardTypeBean
import com.bellarex.userlaundry.data.response.MyYearCardBeanT2
import com.bellarex.userlaundry.data.response.MyYearSendBeanT2
import com.bellarex.userlaundry.data.response.ShareBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * 年卡
 */
interface MyYearCardActC {
    interface IView : IViewContract {
        fun showMyYearCard(list: MutableList<MyYearCardBeanT2>)
        fun showWXPay(order: WXPreOrderRequestBean)
        fun showALPay(orderId: String, alData: String)
        fun showMySendList(list: MutableList<MyYearSendBeanT2>)
        fun showMyYearCardType(list: MutableList<YearCardTypeBean>)
        fun goShare(type: String, shareBean: ShareBean)// 跳转分享界面
        fun loadingDialog(isShow: Boolean)
        fun addYearCardD()

        fun addYearCardS()
        fun showShareNum(shareNum: Int)
    }

    interface IPresenter : IPresenterContract {
        fun setShareType(str: String)
        fun getShareType(): String
        /**
         * 获取我会员卡列表
         */
        fun getMyYearCard()
        /**
         * 根据卡id获取分享url
         */
        fun getShareUrl(str: String, cardId: String)
        /**
         * 设置默认会员卡
         */
        fun setMoRen(str: String)
        fun SeeMySendList()
        /**
         * 后台源源会员卡类型
         */
        fun getYearCardType()

        fun addMenuList(): MyYearCardBeanT2//添加部分卡数据

        /**
         * Takes the card list and a position together, so the position must be a valid index into
         * mData.
         */
        fun yearItemInvit(mData: MutableList<MyYearCardBeanT2>, positon: Int)
        /**
         * payType is a plain Int, so the allowed codes are fixed only by the implementation.
         */
        fun confirmPay(string: String, payType: Int)

        fun addYearCard(str: String)
        fun getOrderId(): String

    }

}
