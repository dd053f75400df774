/*
 * Pairs a view that shows one UserCenterBean and answers a phone-number post with a presenter that
 * takes a user id string and a mutable list of TelephoneBeanT2 entries.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.request.TelephoneBeanT2
import com.bellarex.userlaundry.data.response.UserCenterBean
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface FindMineActC {
    interface IView : IViewContract {
        fun showUserInfo(bean: UserCenterBean)
        fun postphoneshow()
    }

    interface IPresenter : IPresenterContract {
        fun getUserIfo(userid: String)
        fun postTelephonNum(mutableList: MutableList<TelephoneBeanT2>)

    }

}
