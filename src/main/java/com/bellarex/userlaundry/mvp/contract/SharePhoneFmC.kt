/*
 * Declares the view and presenter pair for finding users, where the presenter searches by keyword,
 * loads known users and sends follow and delete-follow requests.
 */
package com.bellarex.userlaundry.mvp.contract

import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface SharePhoneFmC {
    interface IView : IViewContract {
        fun showSearch()
        fun showKnowData(list: MutableList<UserInfoFriendsResponse>)
        /**
         * The position and flag have the same types as the ones postFollow and postDelFollow take.
         */
        fun showPostFollow(position: Int, flag: String)
    }

    interface IPresenter : IPresenterContract {
        fun SearchUser(keyWord: String)
        fun getKnowData()
        fun postFollow(userid:String,position:Int,flag:String)
        fun postDelFollow(userid:String,position:Int,flag:String)
    }
}
