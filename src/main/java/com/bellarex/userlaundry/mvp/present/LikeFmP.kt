/*
 * Fetches the user's liked media items in a single request and hands the parsed list to the view.
 * The lists field is cleared and refilled on each success, so the view always receives the latest
 * result.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.PageInfoMediaInfoResponseBean
import com.bellarex.userlaundry.data.request.GetMineMediaInfoListBean
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.LikeFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

/**
 * 我的喜欢
 */
class LikeFmP : BaseRxLifePresenter<LikeFmC.IView>(), LikeFmC.IPresenter {
    private var model: Model = Model
    /**
     * Fixed paging values: every call asks for page 1 with 50 items.
     */
    private val pageSize = 50
    private val pageNum = 1
    internal var lists: MutableList<ListMediaInfoResponse> = ArrayList()

    override fun getLikeData(userid:String) {

        // The user id and paging values go both into the URL path, as userid/50/1, and into the
        // JSON body.
        model.get(ApiManager.GET_MEDIALIKE_MYLIKE + userid + "/" + pageSize + "/" + pageNum, GetMineMediaInfoListBean(userid,pageSize,pageNum).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                Log.e("我的喜欢返回数据1","" +response.data)
                // Reads the response as a page object. Its list must be non-null, or the !! below
                // throws.
                val pageInfoResponseBean = JsonUtil.GsonToBean(response.data.toString(), PageInfoMediaInfoResponseBean::class.java)
                val list = pageInfoResponseBean.list
                lists.clear()
                lists.addAll(list!!)
                Log.e("我的喜欢返回数据2", Gson().toJson(lists))
                implement { mvpView.showLikeData(lists) }
            }

            // Failures are ignored, so the view keeps its previous data and gets no message.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

}
