/*
 * Fetches the year-card data and shows its comPrice to the view, with a loading dialog around the
 * request.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.YearCardTypeBean1
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.YearExplainActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class YearExplainActP : BaseRxLifePresenter<YearExplainActC.IView>(), YearExplainActC.IPresenter {

    private val model = Model

    override fun getOneMoneyFlag() {
        // Turned on before the request. Both callbacks turn it off again, so it closes on success
        // and on failure.
        implement { mvpView.loadingDialog(true) }
        model.post(ApiManager.POST_YEAR_CARD, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean = JsonUtil.GsonToBean(response.data.toString(), YearCardTypeBean1::class.java)
                Log.e("查询年卡类型返回数据",response.data.toString())
                implement {
                    // Only comPrice from the parsed bean reaches the view; the price is shown
                    // before the dialog is hidden.
                    mvpView.showMone(bean.comPrice)
                    mvpView.loadingDialog(false)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    mvpView.loadingDialog(false)
                }
                // Outside implement, so the server's message is shown even when implement does not
                // run its block for the view.
                StringUtils.show(retMsg)
            }
        })
    }
}
