/*
 * Fetches two pieces of splash-time data through the shared Model and caches them in shared
 * preferences instead of passing them to the view. getUpDate stores the raw version payload under
 * "VERSION". getGuangGao parses the advert payload as a list and stores the raw JSON under
 * "ADVERT" only when the list has exactly one entry. Both failure callbacks are empty, so a failed
 * request leaves any earlier cached value in place.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.GuangGaoBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.SplashActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import mvp.ljb.kt.presenter.contextEx
import okhttp3.Call

class SplashActP : BaseRxLifePresenter<SplashActC.IView>(), SplashActC.IPresenter{
    private val model= Model

    override fun getUpDate() {
        model.get(ApiManager.UPAPPDATE,NullBean().toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                Log.e("版本返回数据",response.data.toString())
                // The data is stored as its unparsed string form, so whoever reads "VERSION" has
                // to parse it.
                SharedPreferencesUtil.setStringParam(contextEx,"VERSION",response.data.toString())

            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }


    override fun getGuangGao() {
       model.get(ApiManager.GET_START_GETHD,NullBean().toJson(),object :ICallBack{
           override fun onResponse(call: Call?, response: BaseReponseBean) {
               JsonUtil.initGson()
               // The anonymous TypeToken subclass keeps the generic List<GuangGaoBean> type
               // available to Gson at runtime, which type erasure would otherwise lose.
               var listType = object : TypeToken<List<GuangGaoBean>>() {}.getType();
               var guanggaoBean :List<GuangGaoBean> = Gson().fromJson(response.data.toString(),listType)


            // Only a single advert is cached for the splash screen
            when (guanggaoBean.size){
                // With zero or several adverts nothing is written, so an "ADVERT" value saved on
                // an earlier launch stays in preferences.
                1-> SharedPreferencesUtil.setStringParam(contextEx,"ADVERT",response.data.toString())

               else ->{}
            }
               Log.e("3s广告返回1",response.data.toString())
               Log.e("3s广告返回2",guanggaoBean.size.toString())
           }

           override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
           }
       })
    }


}
