/*
 * Requests the given user's media works from the server, replaces the cached list with the
 * returned page, and passes that list to the view. It always requests the same page and page size.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.PageInfoMediaInfoResponseBean
import com.bellarex.userlaundry.data.request.GetMineMediaInfoListBean
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.WorksFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class WorksFmP : BaseRxLifePresenter<WorksFmC.IView>(), WorksFmC.IPresenter{
    private val model = Model

    /**
     * Neither paging field changes in this class, so every call fetches page 1 with up to 50
     * items.
     */
    private var pageSize = 50
    private var pageNum = 1

    private var lists:MutableList<ListMediaInfoResponse> = mutableListOf()

    override fun getWorksData(userId: String) {
        // The paging values go both into the URL path, as userId/50/1, and into the request body.
        model.get(ApiManager.GET_MEDIAINFO_ME + userId + "/"+pageSize.toString()+"/" + pageNum.toString(),
                GetMineMediaInfoListBean(userId,pageSize,pageNum).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                Log.e("我的作品返回数据1",""+response.data)
                val PageInfoBean = JsonUtil.GsonToBean(response.data.toString(), PageInfoMediaInfoResponseBean::class.java)
                // Replacing the contents rather than appending means each response fully
                // overwrites what the view was last given.
                lists.clear()
                lists.addAll(PageInfoBean.list!!)
                Log.e("我的作品返回数据2",Gson().toJson(lists))
                implement { mvpView.showWorksData(lists) }
            }
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

}
