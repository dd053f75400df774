/*
 * Implements the player presenter by sending POST requests through the shared Model object and
 * passing parsed successes to the view. Fetching comments parses the response data into
 * CmtResponseBeanT1 and hands its list to ShowCmt. Follow and like return the caller's row
 * position through followChange and likeSucceed. Every view call runs inside implement, and the
 * failure callbacks do nothing.
 */
package com.bellarex.userlaundry.ui.playActivity

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.CmtResponseBeanT1
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class PlayerActP : BaseRxLifePresenter<PlayerActC.IView>(), PlayerActC.IPresenter {

    /**
     * These paging values are appended to the comment URL. No shown code changes them, so every
     * fetch asks for page 1 with a size of 50.
     */
    private var pageSize = 50
    private var pageNum = 1
    private var model = Model

    override fun zhuanfa() {

    }

    override fun getCmt(id: String) {
        // The URL is the list path followed by id, "/", pageSize, "/" and pageNum, so id "42"
        // gives POST_MEDIACOMMENT_LIST + "42/50/1". The body is NullBean's JSON.
        model.post(ApiManager.POST_MEDIACOMMENT_LIST + id + "/" + pageSize + "/" + pageNum,
                NullBean().toJson(),
                object : ICallBack {
                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        Log.e("评论返回数据1", response.data.toString())

                        // response.data is turned back into a string and parsed again. The !!
                        // operators make a null bean or a null list throw here, so nothing reaches
                        // the view.
                        val list = JsonUtil.GsonToBean(response.data.toString(), CmtResponseBeanT1::class.java)!!.list

                        Log.e("评论返回数据2", Gson().toJson(list!!))

                        implement {
                            mvpView.ShowCmt(list)
                        }


                    }

                    override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

                    }
                }
        )
    }

    override fun postCmt() {
    }

    override fun follow(userid: String, position: Int) {
        Log.e("FindFm播放关注", "FindFm播放关注")
        // position is not sent to the server. It is only handed back to the view, unchanged, once
        // the request succeeds.
        model.post(ApiManager.POST_MEDIAUSERFOLLOW_ADD + userid,
                NullBean().toJson(),
                object : ICallBack {
                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        implement {
                            mvpView.followChange(position)
                        }
                    }

                    override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

                    }
                }
        )
    }

    override fun like(id: String, position: Int) {
        Log.e("FindFm播放点赞", "FindFm播放点赞")
        model.post(ApiManager.POST_MEDIALIKE + id,
                NullBean().toJson(),
                object : ICallBack {
                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        implement {
                            mvpView.likeSucceed(position)
                        }
                    }
                    override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

                    }
                }
        )
    }




}
