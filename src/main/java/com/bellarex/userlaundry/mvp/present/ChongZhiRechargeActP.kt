/*
 * Presenter that loads the user's recharge card order records in one request and gives the parsed
 * list to the view.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.RechargeNotesBeanT1
import com.bellarex.userlaundry.data.request.MeBean
import com.bellarex.userlaundry.data.response.RechargeNotesBeanT2
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.ChongZhiRechargeActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class ChongZhiRechargeActP : BaseRxLifePresenter<ChongZhiRechargeActC.IView>(),
        ChongZhiRechargeActC.IPresenter {

    /**
     * Combined with pageNum 1, a single call asks for up to 800 records, so the URL ends in
     * "800/1".
     */
    private var pageSize: Int = 800
    private var pageNum: Int = 1
    private var model: Model = Model

    var rechargeNotesBeanT2: MutableList<RechargeNotesBeanT2> = mutableListOf()

    /**
     * Fetches records without resetting or advancing pageNum, so every call requests the same
     * page.
     */
    override fun getNotesData() {
        model.get(
                ApiManager.GET_GIFTCARDCATEGORYORDER_ME + pageSize.toString() + "/" + pageNum.toString(),
                MeBean("").toJson(),
                object : ICallBack {

                    // On failure the server's retMsg goes to StringUtils.show, and the view and
                    // the current list stay unchanged.
                    override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                        StringUtils.show(retMsg)
                    }

                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        // Each successful response replaces the whole list, leaving the view with
                        // only that one page.
                        rechargeNotesBeanT2 = JsonUtil.GsonToBean(response.data.toString(), RechargeNotesBeanT1::class.java).list!!

                        Log.e("储值卡充值记录返回数据", Gson().toJson(rechargeNotesBeanT2))

                        implement {
                            mvpView.showNotesData(rechargeNotesBeanT2)
                        }

                    }

                })

    }


}
