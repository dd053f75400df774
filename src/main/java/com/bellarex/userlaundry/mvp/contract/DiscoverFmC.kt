/*
 * Contract for a discover list of UserInfoFriendsResponse entries. The presenter loads data and
 * follows or unfollows users by id. The follow calls take a position and a flag that match the
 * view's showPostFollow.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface DiscoverFmC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        fun showData(discoverDate: MutableList<UserInfoFriendsResponse>)
        fun showPostFollow(position: Int, flag: String)
    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        fun getData()
        fun postFollow(userId: String, position: Int, flag: String)
        fun postDelFollow(userId: String, position: Int, flag: String)
    }
}
