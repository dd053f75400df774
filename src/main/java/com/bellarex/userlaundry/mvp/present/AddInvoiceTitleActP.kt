/*
 * Saves an invoice title, either by updating an existing one or by creating a new one. The bean
 * stored through setMyBean decides which: when it is set, the new data is sent with PUT to the
 * INVOICE endpoint under the stored bean's id, and otherwise it is sent with POST to the INVOICE
 * endpoint. Both paths show the loading dialog first and hide it again in each callback.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.MyInvoiceBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.AddInvoiceTitleActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class AddInvoiceTitleActP : BaseRxLifePresenter<AddInvoiceTitleActC.IView>() , AddInvoiceTitleActC.IPresenter {

    private var model = Model
    /**
     * Invoice being edited; null makes upInvoice create a new title instead of updating one.
     */
    var bean: MyInvoiceBean? = null
    override fun getMyBean(): MyInvoiceBean? {
        return bean
    }

    override fun setMyBean(bean: MyInvoiceBean?) {
        this.bean = bean
    }


    override fun upInvoice(bean: MyInvoiceBean) {
        implement { mvpView.loadingDialog(true)}
        if (this.bean != null){
            // The id comes from the stored bean while the body is the argument's JSON, so the
            // argument itself needs no id.
            model.put(ApiManager.INVOICE+"/"+this.bean!!.id,bean.toJson(),object : ICallBack{
                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                    // The server or error message is shown to the user before the dialog is
                    // hidden.
                    StringUtils.show(retMsg)
                    implement { mvpView.loadingDialog(false)}
                }

                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    implement { mvpView.loadingDialog(false)}
                    implement { mvpView.onFailure() }
                }

            })
        }else{
            model.post(ApiManager.INVOICE,bean.toJson(),object : ICallBack{
                override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                    StringUtils.show(retMsg)
                    implement { mvpView.loadingDialog(false)}
                }

                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    implement { mvpView.loadingDialog(false)}
                    implement { mvpView.onFailure() }
                }

            })

        }
    }

}
