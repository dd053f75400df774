/*
 * Declares the view and presenter pair for a list of user entries with follow controls. Each
 * follow request carries a user id, a list position and a flag, and the view has a matching
 * showPostFollow(position, flag).
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface SharePlatformFmC {
    interface IView : IViewContract {
        fun showData(list: MutableList<UserInfoFriendsResponse>)
        fun showPostFollow(position: Int, flag: String)
    }

    interface IPresenter : IPresenterContract {
        fun getData()
        fun postFollow(userid:String,position:Int,flag:String)
        fun postDelFollow(userid:String,position:Int,flag:String)
    }
}
