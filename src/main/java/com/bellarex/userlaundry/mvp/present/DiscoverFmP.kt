/*
 * Loads a page of recommended users and sends follow or unfollow requests through the shared
 * Model, then passes the results to the view. getData puts the paging values into the request path
 * and also sends them as a JSON body. It parses the response into UserInfoFriendsResponseBean and
 * hands that object's list to showData. Both follow calls add the user id to their endpoint and
 * post an empty NullBean body. On success they echo the caller's position and flag back through
 * showPostFollow, so the view can update that row.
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
import com.bellarex.userlaundry.mvp.contract.DiscoverFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class DiscoverFmP : BaseRxLifePresenter<DiscoverFmC.IView>(), DiscoverFmC.IPresenter {
    override fun getData() {
        // Size comes before page number in the path, so the defaults give the suffix "50/1".
        // GetMediaInfoListBean takes the page number first, so the two orders differ.
        model.get(
                ApiManager.GET_MEDIAUSERTELEPHONE_RECOMMEND + "${pageSize}/${pageNum}",
                GetMediaInfoListBean(pageNum, pageSize).toJson(),
                object : ICallBack {
                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        Log.e("发现好友返回数据1", "" + response.data)
                        // response.data goes through a string template before parsing, so the
                        // parse works on that value's string form.
                        val userInfo = JsonUtil.GsonToBean("${response.data}", UserInfoFriendsResponseBean::class.java)
                        val list = userInfo.list
                        val gson = Gson()
                        Log.e("发现好友返回数据2", gson.toJson(list!!))
                        // The view is only called inside implement, after the response has been
                        // parsed and logged.
                        implement {
                            mvpView.showData(list)
                        }
                    }

                    override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                    }
                })
    }

    override fun postFollow(userid: String, position: Int, flag: String) {
        Log.e("DiscoverFm发现好友--关注", "DiscoverFm发现好友--关注")
        model.post(ApiManager.POST_MEDIAUSERFOLLOW_ADD + userid,
                NullBean().toJson(),
                object : ICallBack {
                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        implement {
                            // The presenter keeps no follow state of its own. It only returns
                            // position and flag unchanged.
                            mvpView.showPostFollow(position, flag)
                        }
                    }
                    override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                    }
                })
    }

    override fun postDelFollow(userid: String, position: Int, flag: String) {
        Log.e("DiscoverFm发现好友--取关", "DiscoverFm发现好友--取关")
        model.post(ApiManager.POST_MEDIAUSERFOLLOW_DLE + userid,
                NullBean().toJson(),
                object : ICallBack {
                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        implement {
                            // Unfollow reports through the same showPostFollow as follow, so the
                            // flag the caller chose is the only thing that tells the view which
                            // action finished.
                            mvpView.showPostFollow(position, flag)
                        }
                    }

                    override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {
                    }
                })
    }

    /**
     * Nothing in this class changes pageSize or pageNum, so getData always asks for page 1 with 50
     * entries.
     */
    private var pageSize = 50
    private var pageNum = 1
    private var model = Model
}
