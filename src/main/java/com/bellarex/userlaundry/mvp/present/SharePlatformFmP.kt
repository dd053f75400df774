/*
 * Loads one page of users from the recommend endpoint and handles follow and unfollow actions for
 * rows in that list. getData builds a paged URL, calls the shared Model, parses the reply into a
 * user list and passes it to showData. postFollow and postDelFollow post a user id and report the
 * caller's position and flag back through showPostFollow. Paging is held in fixed fields, and
 * every view update runs inside implement from a response callback.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.UserInfoFriendsResponseBean
import com.bellarex.userlaundry.data.request.GetMediaInfoListBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.SharePlatformFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class SharePlatformFmP : BaseRxLifePresenter<SharePlatformFmC.IView>(), SharePlatformFmC.IPresenter {
    /**
     * These values build both the path suffix (pageSize, then pageNum, e.g. "50/1") and the JSON
     * body.
     */
    private var pageSize: Int = 50
    private var pageNum: Int = 1
    private var model: Model = Model

    override fun getData() {
        // Bracket syntax invokes Model's get operator. The body repeats the paging values in
        // pageNum-then-pageSize order.
        model[ApiManager.GET_MEDIAUSERTELEPHONE_RECOMMEND + pageSize.toString() + "/" + pageNum.toString(),
               GetMediaInfoListBean(pageNum, pageSize).toJson(),
               object : ICallBack {
                   override fun onResponse(call: Call?, response: BaseReponseBean) {
                       Log.e("发现好友返回数据1", "" + response.data)
                       // The reply data is re-serialized to text and parsed as
                       // UserInfoFriendsResponseBean, and only its list reaches the view.
                       val data = JsonUtil.GsonToBean(
                           response.data.toString(),
                           UserInfoFriendsResponseBean::class.java
                       ).list!!
                       val gson1 = Gson()
                       Log.e("发现好友返回数据2", gson1.toJson(data))
                       implement {
                           mvpView.showData(data)
                       }
                   }

                   override fun onFailure(
                       call: Call,
                       e: Exception?,
                       retCode: String,
                       retMsg: String?,
                   ) {
                   }

               }]
    }

    /**
     * Appends the user id to the follow endpoint and sends an empty NullBean body. On success it
     * echoes position and flag to showPostFollow, the same callback the unfollow path uses.
     */
    override fun postFollow(userid: String, position: Int, flag: String) {
        Log.e("DiscoverFm发现好友--关注", "DiscoverFm发现好友--关注")
        model.post(ApiManager.POST_MEDIAUSERFOLLOW_ADD + userid, NullBean().toJson(), object :
            ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    mvpView.showPostFollow(position, flag)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

    /**
     * Unfollow differs from postFollow only in its endpoint constant, and the view tells the two
     * apart by flag.
     */
    override fun postDelFollow(userid: String, position: Int, flag: String) {
        Log.e("DiscoverFm发现好友--取关", "DiscoverFm发现好友--取关")
        model.post(ApiManager.POST_MEDIAUSERFOLLOW_DLE + userid, NullBean().toJson(), object :
            ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    mvpView.showPostFollow(position, flag)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })

    }
}
