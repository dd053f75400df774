/*
 * Loads the first page of the media feed for the discovery screen. getDate sends page and size
 * both in the request path and as a JSON body, parses PageInfoMediaInfoResponseBean and passes its
 * list to showData. The class also holds paging and filter fields, a list handed out by getDates,
 * and a companion map that every instance shares.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.PageInfoMediaInfoResponseBean
import com.bellarex.userlaundry.data.request.GetMediaInfoListBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.FindFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call
import java.util.ArrayList
import java.util.LinkedHashMap

class FindFmP : BaseRxLifePresenter<FindFmC.IView>(), FindFmC.IPresenter {
    override fun getTags(flagName: String?, click: String?) {
    }

    override fun getDates(): MutableList<PageInfoMediaInfoResponseBean> {
        return list
    }

    override fun getDate() {
        // page is reset before each request, so every call fetches page 1, and the defaults give
        // the path suffix "50/1".
        page = 1
        model.get(
            ApiManager.GET_MEDIAINFO_page + "${size}/${page}",
            GetMediaInfoListBean(page, size).toJson(),
            object : ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    val temp = JsonUtil.GsonToBean("${response.data}", PageInfoMediaInfoResponseBean::class.java)
                    val listMedia = temp.list
                    val gson = Gson()
                    Log.e("发现首页视频加载", gson.toJson(listMedia))
                    implement {
                        mvpView.showData(listMedia)
                    }
                }

                override fun onFailure(call: Call, e: java.lang.Exception?, retCode: String, retMsg: String?) {

                }
            }
        )
    }


    var page = 1
    var size = 50 // 分页参数
    var type = 0
    private var model = Model
    /**
     * getDates returns this same instance, so any change a caller makes is seen by every later
     * caller.
     */
    private var list: MutableList<PageInfoMediaInfoResponseBean> = ArrayList()
    companion object{
        // Living in the companion object, this map is shared by all FindFmP instances. Its
        // LinkedHashMap keeps insertion order, and because it is a var, it can be replaced as a
        // whole.
        var myWardrobes:Map<String,ScrollBean> = LinkedHashMap()
    }
    var lableId = ""
}
