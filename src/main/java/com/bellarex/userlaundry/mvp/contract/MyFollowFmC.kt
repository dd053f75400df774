/*
 * Pairs a view showing UserInfoFansResponse rows and a per-row follow change, identified by
 * position and a flag string, with a presenter that loads by user id and posts or removes a follow
 * for a given row.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.UserInfoFansResponse
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface MyFollowFmC {

    interface IView : IViewContract {
        fun showData(list: List<UserInfoFansResponse>)
        fun showPostFollow(position: Int, flag: String)

    }

    interface IPresenter : IPresenterContract {
        fun getData(userid: String)
        fun postFollow(userid: String, position: Int, flag: String)
        fun postDelFollow(userid: String, position: Int, flag: String)

    }

}
