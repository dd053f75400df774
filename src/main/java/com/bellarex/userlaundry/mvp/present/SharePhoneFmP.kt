/*
 * Loads one page of users for a list screen and handles follow and unfollow actions for rows in
 * that list. getKnowData builds a paged URL, sends it through the shared Model, parses the reply
 * into a user list and hands the list to the view. postFollow and postDelFollow post a user id
 * and, on success, report the row position and flag back to the view. SearchUser sends no request
 * and only reacts locally. Every view update runs inside the base presenter's implement block.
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
import com.bellarex.userlaundry.mvp.contract.SharePhoneFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class SharePhoneFmP : BaseRxLifePresenter<SharePhoneFmC.IView>(), SharePhoneFmC.IPresenter {
    /**
     * Paging values go into both the URL path and the request body; with these defaults the path
     * ends in "50/1".
     */
    private var pageSize: Int = 50
    private var pageNum: Int = 1
    /**
     * Model is referenced by its type name, so it is a Kotlin object, and both presenters share
     * that one instance.
     */
    private var model: Model = Model

    override fun getKnowData() {
        // Bracket syntax calls Model's get operator with the URL, the JSON body and the callback.
        // The path puts pageSize before pageNum, while GetMediaInfoListBean takes pageNum first.
        model[ApiManager.GET_MEDIAUSERTELEPHONE_TELEPHONE + pageSize.toString() + "/" + pageNum.toString(),
            GetMediaInfoListBean(pageNum, pageSize).toJson(), object :
                ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    Log.e("认识的人返回数据1", "" + response.data)
                    // The response data is turned back into a string and parsed as
                    // UserInfoFriendsResponseBean, and only its list is passed to the view.
                    val data = JsonUtil.GsonToBean(
                        response.data.toString(),
                        UserInfoFriendsResponseBean::class.java
                    ).list!!
                    val gson1 = Gson()
                    Log.e("认识的人返回数据2", gson1.toJson(data))
                    implement {
                        mvpView.showKnowData(data)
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
     * Sends an empty NullBean body to the follow endpoint with the user id appended. On success it
     * passes position and flag to showPostFollow unchanged, so the view tells follow from unfollow
     * only by flag.
     */
    override fun postFollow(userid: String, position: Int, flag: String) {
        Log.e("CognitiveFm认识的人--关注", "CognitiveFm认识的人--关注")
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
     * Follows the same flow as postFollow, but against the unfollow endpoint constant.
     */
    override fun postDelFollow(userid: String, position: Int, flag: String) {
        Log.e("CognitiveFm认识的人--取关", "CognitiveFm认识的人--取关")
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

    /**
     * Shows the query after a fixed label through StringUtils.show, then calls showSearch without
     * contacting the server.
     */
    override fun SearchUser(string: String) {
        StringUtils.show("查询:$string")
        implement {
            mvpView.showSearch()
        }
    }
}
