/*
 * Presenter that fetches the year card type from the server and passes its comPrice to the view.
 * It shows the loading dialog before the request, and both the success and failure callbacks hide
 * it again.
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

class YearExplainP : BaseRxLifePresenter<YearExplainActC.IView>(), YearExplainActC.IPresenter {
    private val model = Model
    private var intentFlag = ""

    /**
     * Posts an empty NullBean body to POST_YEAR_CARD. On success, the string form of response.data
     * is parsed into YearCardTypeBean1 before any view call. On failure, the server's retMsg is
     * shown as a message and no price reaches the view.
     */
    override fun getOneMoneyFlag() {
        implement {mvpView.loadingDialog(true)}
        model.post(ApiManager.POST_YEAR_CARD, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean = JsonUtil.GsonToBean("${response.data}", YearCardTypeBean1::class.java)
                Log.e("查询年卡类型返回数据", "${response.data}")
                implement {
                    // showMone and the dialog dismissal share one implement block, so the price is
                    // handed over before the dialog is hidden.
                    mvpView.showMone(bean.comPrice)
                    mvpView.loadingDialog(false)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {mvpView.loadingDialog(false)}
                StringUtils.show(retMsg)
            }
        })
    }

}
