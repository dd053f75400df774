/*
 * Presenter for one invoice application's detail screen. setMyid must run before getDate; it
 * stores the id, the record type and any bean already loaded. getDate shows that bean straight
 * away when there is one. Otherwise, and only for a card-purchase record, it fetches the card
 * applications and shows the one whose relId lists the stored id.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.InvoiceHistoryBean
import com.bellarex.userlaundry.data.InvoiceHistoryReponseBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.InvoiceDetailsActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.ui.activity.InvoiceDetatlsAct
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

/**
 * Shows the invoice application that the history list opened. A card purchase's record (VIPTYPE) names
 * only the purchase: its application is the card application ("?type=01") whose relId holds that id.
 */
class InvoiceDetailsActP : BaseRxLifePresenter<InvoiceDetailsActC.IView>(), InvoiceDetailsActC.IPresenter {
    private var id: String? = null
    private var type: InvoiceDetatlsAct.TYPE? = null
    private var bean: InvoiceHistoryBean? = null

    override fun setMyid(id: String, type: InvoiceDetatlsAct.TYPE, bean: InvoiceHistoryBean?) {
        this.id = id
        this.type = type
        this.bean = bean
    }

    override fun getDate() {
        // A bean handed over by the list needs no request; the return ends getDate here.
        bean?.let { implement { mvpView.setDate(it) }; return }
        // Any other type without a bean shows nothing.
        if (type != InvoiceDetatlsAct.TYPE.VIPTYPE) return
        // Asks for one page, "100/1" (size 100, page 1), so only the first hundred card
        // applications are searched.
        Model.get(ApiManager.MYINVOICEAPPLICATIONLIST + "100/1?type=01", NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val data = JsonUtil.GsonToBean(response.getData().toString(), InvoiceHistoryReponseBean::class.java)
                // relId is a comma-separated id list. For relId "12,34" and id "34", the split
                // gives ["12","34"] and the match succeeds, while "134" would not. A null relId or
                // no match shows nothing.
                data.list?.firstOrNull { it.relId?.split(",")?.contains(id) == true }?.let { implement { mvpView.setDate(it) } }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }
}
