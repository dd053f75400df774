/*
 * Pairs the main screen's view, which is handed an ad, a power dialog bean, unread message beans
 * and version info, with a presenter of five argumentless methods that return nothing.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.AppAdBean
import com.bellarex.userlaundry.data.AppVersionBean
import com.bellarex.userlaundry.data.response.PowerBean
import com.bellarex.userlaundry.data.response.UmengMsgBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface MainActC {

    interface IView : IViewContract {
        fun showAd(ad: AppAdBean)// 展示启动图
        /**
         * PowerBean is the same type that LaundryFmC's view takes in its own showPowerDialog.
         */
        fun showPowerDialog(powerBean: PowerBean)

        fun setNoReadMsg(msgBeanList: MutableList<UmengMsgBean>)//消息条数
        fun showVersion(version: AppVersionBean)

    }

    interface IPresenter : IPresenterContract {
        fun getAdvertisement()// 获取启动图
        fun getUserInfo()
        fun getPower()
        fun getNoReadMsg()
        fun getUpDate()
    }
}
