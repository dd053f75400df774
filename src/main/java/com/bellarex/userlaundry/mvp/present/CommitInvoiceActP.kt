/*
 * Submits an invoice request for an order and shows a loading dialog first, which both reply paths
 * close. For a VIP recharge, setType must run before commitInvoice, because the stored type is
 * read only at commit time.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.request.CommitInvoiceBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.CommitInvoiceActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity.TYPE
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class CommitInvoiceActP : BaseRxLifePresenter<CommitInvoiceActC.IView>(), CommitInvoiceActC.IPresenter {

    private val model = Model
    /**
     * Stays null until setType runs; any value other than VIPTYPE leaves the type that
     * CommitInvoiceBean sets.
     */
    var myType: TYPE? = null
    override fun setType(type: TYPE?) {
        myType = type
    }

    override fun commitInvoice(orderid: String, invoiceId: String) {
        implement {
            mvpView.loadingDialog(true)
        }
        val bean = CommitInvoiceBean(orderid, invoiceId)
        // A VIP recharge is marked on the bean before toJson serializes it, so this step must stay
        // ahead of the post.
        if (myType == TYPE.VIPTYPE) {
            bean.type = "VIP_RECHARGE"
        }
        model.post(ApiManager.COMMITINVOICE, bean.toJson(), object : ICallBack {
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                // retMsg from the failed call goes to StringUtils.show, and the dialog is closed
                // after that.
                StringUtils.show(retMsg)
                implement {
                    mvpView.loadingDialog(false)
                }
            }

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    mvpView.loadingDialog(false)
                }
                implement {
                    mvpView.onFailure()
                }
            }

        })
    }
}
