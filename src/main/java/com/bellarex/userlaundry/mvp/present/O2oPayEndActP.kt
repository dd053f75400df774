/*
 * Fetches the advert list shown after an O2O payment, keeps it in advertlist and hands it to the
 * view. Until a response arrives, getAdvertList returns the initial empty list.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.O2oPayEndActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class O2oPayEndActP : BaseRxLifePresenter<O2oPayEndActC.IView>(), O2oPayEndActC.IPresenter {
    private val model = Model

    var advertlist: MutableList<AdvertBean> = mutableListOf()
    /**
     * Returns the field itself, so callers see whichever list was most recently assigned.
     */
    override fun getAdvertList() = advertlist

    override fun getAdvert() {
        model.get(ApiManager.GET_INDEX_BOTTOM_GETHD, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                Log.e("首页底部广告返回数据",Gson().toJson(response))
                JsonUtil.initGson()
                var type = object : TypeToken<List<AdvertBean>>() {}.type
                // The field is replaced with a new list rather than refilled in place, so earlier
                // references keep the old contents.
                advertlist = Gson().fromJson(response.data.toString(), type)
                implement { mvpView.showAdert(advertlist) }
            }

            // Failures are ignored, leaving advertlist and the view as they were.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {

            }
        })
    }
}
