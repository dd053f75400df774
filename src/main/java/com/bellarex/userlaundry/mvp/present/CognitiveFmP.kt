/*
 * Loads the people the user may know and sends follow or unfollow requests, each as one call on
 * the shared Model, whose ICallBack hands back the server reply. Each reply reaches the view only
 * through implement, which comes from the base presenter. The onFailure callbacks are empty, so
 * the view gets no call when a request fails.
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
import com.bellarex.userlaundry.mvp.contract.CognitiveFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class CognitiveFmP : BaseRxLifePresenter<CognitiveFmC.IView>(), CognitiveFmC.IPresenter {
    /**
     * Page size and number feed both the path and the request body, and nothing here changes them,
     * so every call asks for page 1 with a size of 50.
     */
    private var pageSize: Int = 50
    private var pageNum: Int = 1
    private val model = Model

    override fun getKnowData() {
        // The path takes size and then number, so the defaults add the suffix 50/1, while
        // GetMediaInfoListBean takes number first and size second.
        model.get(ApiManager.GET_MEDIAUSERTELEPHONE_TELEPHONE + pageSize.toString() + "/" + pageNum.toString(), GetMediaInfoListBean(pageNum,pageSize).toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // response.data is turned back into a string and parsed as
                // UserInfoFriendsResponseBean, and only its list goes to the view.
                Log.e("认识的人返回数据1", response.data.toString() + "")
                //实现转换
                val list = JsonUtil.GsonToBean(response.data.toString(), UserInfoFriendsResponseBean::class.java).list
                val gson = Gson();
                Log.e("认识的人返回数据2", gson.toJson(list!!))
                implement {
                    mvpView.showKnowData(list)
                }
            }
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

            }
        })

    }



    /**
     * userid is added to the path and the body is an empty NullBean; position and flag are not
     * sent, and go back to the view on success so it can update that row.
     */
    override fun postFollow(userid: String, position: Int, flag: String) {
        Log.e("CognitiveFm认识的人--关注", "CognitiveFm认识的人--关注")
        model.post(ApiManager.POST_MEDIAUSERFOLLOW_ADD + userid,NullBean().toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    mvpView.showPostFollow(position,flag)
                }
            }
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

    /**
     * Follows the same shape as postFollow but uses the delete path, and it also reports through
     * showPostFollow, so flag is what tells the view which action finished.
     */
    override fun postDelFollow(userid: String, position: Int, flag: String) {
        Log.e("CognitiveFm认识的人--取关", "CognitiveFm认识的人--取关")
        model.post(ApiManager.POST_MEDIAUSERFOLLOW_DLE + userid,NullBean().toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    mvpView.showPostFollow(position,flag)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })

    }
}
