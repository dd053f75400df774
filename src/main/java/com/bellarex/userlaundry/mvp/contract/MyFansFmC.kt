/*
 * Reuses the follow screen's view contract by extending MyFollowFmC.IView and restating its two
 * methods unchanged, while the presenter contract repeats the follow presenter's three methods
 * without extending it.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.UserInfoFansResponse
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * 我的粉丝
 */
interface MyFansFmC {

    interface IView : MyFollowFmC.IView {
        override fun showData(list: List<UserInfoFansResponse>)
        override fun showPostFollow(position: Int, flag: String)

    }

    interface IPresenter : IPresenterContract {
        fun getData(userid: String)
        fun postFollow(userid: String, position: Int, flag: String)
        fun postDelFollow(userid: String, position: Int, flag: String)

    }

}
