/*
 * Declares the view and presenter pair for user info. The presenter loads and updates the user and
 * requests real-name info, and the view's jumpRealName takes a nullable info bean.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.RealInfoRequestBean
import com.bellarex.userlaundry.data.request.UpdateUserBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface UserInfoActC {
    interface IView : IViewContract {
        fun jumpRealName(bean: RealInfoRequestBean?)
    }

    interface IPresenter : IPresenterContract {
        fun getDate()
        fun upUser(user: UpdateUserBean)
        fun realInfo()
    }
}
