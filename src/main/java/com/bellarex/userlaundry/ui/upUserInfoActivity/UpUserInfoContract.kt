/*
 * Declares the calls between UpUserInfoActivity and UpUserInfoPresenter: upUser sends the edited
 * fields, and commitSu reports success back to the view.
 */
package com.bellarex.userlaundry.ui.upUserInfoActivity

import com.bellarex.userlaundry.data.request.UpdateUserBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface UpUserInfoContract {
    interface IView : IViewContract {
        fun commitSu()
        fun changeEdit()
    }

    interface IPresenter : IPresenterContract {
        fun setEdit()
        fun upUser(user: UpdateUserBean)
    }
}
