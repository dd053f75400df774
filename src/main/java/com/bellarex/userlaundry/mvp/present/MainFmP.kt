/*
 * Runs the home-screen fragment's network calls and passes their results to the view. It loads
 * rotation banners, the index icons for the logged-in or logged-out state, and the bottom adverts,
 * each through Model.get with a NullBean request body. Each response's data is parsed by Gson into
 * a typed list and handed to mvpView inside implement. The advert list is also kept in advertlist
 * so that getAdvertList can return it. Icon requests close the view's refresh on both success and
 * failure, while banner and advert failures are ignored.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.data.IndexImgBean
import com.bellarex.userlaundry.data.RotationReponseBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.MainFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class MainFmP : BaseRxLifePresenter<MainFmC.IView>(), MainFmC.IPresenter {
    private val model: Model =
            Model
    /**首页底部广告列表*/
    var advertlist: MutableList<AdvertBean> = ArrayList()
    override fun getAdvertList(): MutableList<AdvertBean> = advertlist

    //网络请求
    override fun getDate() {
        model.get(ApiManager.ROTATIONCHART, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                JsonUtil.initGson()
                // The anonymous TypeToken keeps the generic element type, which Gson needs to
                // build RotationReponseBean items rather than untyped maps.
                var t =object : TypeToken<MutableList<RotationReponseBean>>() {}.type
                // The data field is turned back into a string and parsed again as a list of
                // banners.
                val banners = Gson().fromJson<MutableList<RotationReponseBean>>(response.data.toString(),t)
                Log.e("banners轮播图", Gson().toJson(banners))
                implement { mvpView.showBanner(banners) }
            }

            // The view gets no call here, so any banners already shown stay unchanged.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) { }
        })
    }

    override fun getImg(string:String) {
        // Any string other than "login" or "nologin" matches no branch, so no request is sent and
        // the refresh is never closed.
        when(string){
            "login"-> getImgLogin()
            "nologin"->getImgNoLogin()
        }
    }

    /**首页图标--登陆前*/
    private fun getImgNoLogin() =model.get(ApiManager.GET_INDEX_IMG_NOLOGIN,NullBean().toJson(),object : ICallBack{
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    JsonUtil.initGson()
                    var t =object : TypeToken<MutableList<IndexImgBean>>() {}.type
                    val imgs=Gson().fromJson<MutableList<IndexImgBean>>(response.data.toString(),t)
                    Log.e("登陆前",Gson().toJson(imgs))
                    implement{mvpView.showIndexImg(imgs)}
                    // closeRefresh runs after the icons are shown and is also called in onFailure,
                    // so the refresh indicator ends either way.
                    implement{mvpView.closeRefresh()}
                }

                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                    implement{mvpView.closeRefresh()}
                }
            })

    /**首页图标--登陆后*/
    private fun getImgLogin() =model.get(ApiManager.GET_INDEX_IMG_LOGIN,NullBean().toJson(),object : ICallBack{
        // Same handling as the logged-out path, with only the endpoint and log tag differing.
        override fun onResponse(call: Call?, response: BaseReponseBean) {
            JsonUtil.initGson()
            var t =object : TypeToken<MutableList<IndexImgBean>>() {}.type
            val imgs =Gson().fromJson<MutableList<IndexImgBean>>(response.data.toString(),t)

            Log.e("登陆后",Gson().toJson(imgs))
            implement{mvpView.showIndexImg(imgs)}
            implement{mvpView.closeRefresh()}
        }

        override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            implement{mvpView.closeRefresh()}
        }
    })

    /**首页底部广告*/
    override fun getAdvert()=model.get(ApiManager.GET_INDEX_BOTTOM_GETHD, NullBean().toJson(), object : ICallBack {
        override fun onResponse(call: Call?, response: BaseReponseBean) {
            var json=Gson().toJson(response)
            Log.e("首页底部广告返回数据",json)
            JsonUtil.initGson()
            var t =object : TypeToken<MutableList<AdvertBean>>() {}.type
            // Assignment replaces the field rather than appending to it, so advertlist holds only
            // the latest response.
            advertlist= Gson().fromJson(response.data.toString(),t)
            implement { mvpView.showAdert(advertlist) }
       }

        // Nothing is done on failure, so advertlist keeps its previous contents.
        override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

        }
    }
    )
}
