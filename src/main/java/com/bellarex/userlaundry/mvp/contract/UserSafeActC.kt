/*
 * Declares a view and presenter pair shaped like UserInfoActC but without upUser: it loads data,
 * requests real-name info and receives a nullable bean.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.RealInfoRequestBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface UserSafeActC {
    interface IView : IViewContract {
        fun jumpRealName(bean: RealInfoRequestBean?)
    }

    interface IPresenter : IPresenterContract {
        fun getDate()
        fun realInfo()
    }
}
