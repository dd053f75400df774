/*
 * Loads one page of a user's follow list and sends follow or unfollow requests through Model,
 * handing results to the MVP view. getData builds the request URL, parses the response into
 * UserInfoFansResponseBean and passes its list to showData. postFollow and postDelFollow post an
 * empty body and, on success, return the caller's position and flag unchanged through
 * showPostFollow. View calls run inside implement, and the failure callbacks are empty.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.UserInfoFansResponseBean
import com.bellarex.userlaundry.data.request.GetMediaInfoListBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.MyFollowFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

open class MyFollowFmP: BaseRxLifePresenter<MyFollowFmC.IView>(), MyFollowFmC.IPresenter {
    /** The list asked for: the user's follows (the fans list asks for "/fans/"). */
    protected open val relation = "/follow/"
    /**
     * pageSize and pageNum are never changed here, so every getData call asks for the same page of
     * 50.
     */
    private var pageSize: Int = 50
    private var pageNum: Int = 1
    private var model: Model = Model

    override fun getData(userid: String) {
        // For user "42" the path is GET_MEDIAUSERFOLLOW_FOLLOW followed by "42/follow/50/1"; the
        // same page values also go in the JSON body.
        model.get(ApiManager.GET_MEDIAUSERFOLLOW_FOLLOW + userid+ relation + pageSize.toString() + "/" + pageNum.toString(),GetMediaInfoListBean(pageNum, pageSize).toJson(),object : ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                Log.e("我的关注返回数据1", "" + response.data)
                val bean: UserInfoFansResponseBean = JsonUtil.GsonToBean(response.data.toString(), UserInfoFansResponseBean::class.java)
                // The !! throws when the parsed data has no list, so showData is reached only with
                // a non-null list.
                val list = bean.list!!
                val gson = Gson()
                Log.e("我的关注返回数据2", gson.toJson(list))

                implement { getMvpView().showData(list) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

            }

        })
    }

    override fun postFollow(userid: String, position: Int, flag: String) {
        Log.e("MyFollow我的关注--关注", "MyFollow我的关注--关注")
        model.post(ApiManager.POST_MEDIAUSERFOLLOW_ADD + userid,NullBean().toJson(),object : ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { getMvpView().showPostFollow(position, flag) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

            }
        })
    }

    override fun postDelFollow(userid: String, position: Int, flag: String) {
        Log.e("MyFollow我的取关--取关", "MyFollow我的取关--取关")
        model.post(ApiManager.POST_MEDIAUSERFOLLOW_DLE + userid,NullBean().toJson(),object : ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // Uses the same view callback as postFollow, so the view tells the two results
                // apart only by the flag it passed in.
                implement { getMvpView().showPostFollow(position, flag) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

            }
        })
    }
}
