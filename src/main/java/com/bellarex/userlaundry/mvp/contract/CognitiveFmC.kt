/*
 * Contract for a list of UserInfoFriendsResponse entries. The presenter loads it and follows or
 * unfollows users by id. The follow calls take a position and a flag, the same parameters as the
 * view's showPostFollow.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * MVP契约类
 */
interface CognitiveFmC {
    //View接口：继承IViewContract
    interface IView : IViewContract {
        fun showKnowData(knowData: MutableList<UserInfoFriendsResponse>)
        fun showPostFollow(position: Int, flag: String)
    }

    //Presenter接口：继承IPresenterContract
    interface IPresenter : IPresenterContract {
        fun getKnowData()
        fun postFollow(userId: String, position: Int, flag: String)
        fun postDelFollow(userId: String, position: Int, flag: String)
    }
}
