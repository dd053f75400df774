/*
 * Loads invoice orders for a fragment one page at a time and keeps every loaded order in one
 * shared list, which the view displays and the selection methods walk. setOrderType picks the type
 * that is mapped into the query. getDate fetches a page, appends it and reports paging state to
 * the view through nextPageType. getOrderId joins the ids of the selected orders.
 */
package com.bellarex.userlaundry.ui.invoiceFragment

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.OrderListReponseBean
import com.bellarex.userlaundry.data.request.OrderListBean
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class InvoiceFragmentPresenter : BaseRxLifePresenter<InvoiceFragmentContract.IView>(), InvoiceFragmentContract.IPresenter {
    var type = 0
    private val model = Model

    /**
     * The next page to request. It starts at 1 and advances only after a reply for that same page
     * arrives.
     */
    var page = 1
    var size = 10

     override fun setOrderType(type: Int) {
        this.type = type
    }


    var list: MutableList<OrderBean>? = mutableListOf<OrderBean>()

    override fun getData(): MutableList<OrderBean> {
        return list!!
    }

    /**
     * Passing true restarts at page 1, so the next matching reply clears the list before adding to
     * it. Passing false continues from the stored page.
     */
    override fun getDate(isShow: Boolean) {
        if (isShow) {
            page = 1
        }

        // Size and page go in the path and the invoice status goes in the query, while the body
        // repeats the paging with the order type.
        model.get(ApiManager.INVOICELIST + size.toString() + "/" + page.toString()+ "?invoiceStatus="+ MyManager.getInvoiceTypeType(type), OrderListBean(page, size, MyManager.getOrderType(type)).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val json = JsonUtil.GsonToBean(response.getData().toString(), OrderListReponseBean::class.java)

                // A reply whose page number is not the requested page adds nothing to the list,
                // and the view gets the same end-of-data signals as on failure.
                if (json.pageNum==page) {

                    if (page==1){
                        list!!.clear()
                    }
                    // For example, when page 1 arrives, page becomes 2, so the next call asks for
                    // the following page.
                    page++!!
                    list!!.addAll(json.list!!)

                    if (json.hasNextPage) {
                        implement { getMvpView().nextPageType(1) }
                    } else {
                        implement { getMvpView().nextPageType(3) }
                        implement { getMvpView().nextPageType(2) }
                    }

                }else{
                    implement { getMvpView().nextPageType(3) }
                    implement { getMvpView().nextPageType(2) }
                }
                implement {
                    // The view receives the whole accumulated list after every reply, whether or
                    // not the page matched.
                    val ih = getMvpView() as InvoiceFragmentContract.IView
                    ih.setDate(list)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
                implement { getMvpView().nextPageType(3) }
                implement { getMvpView().nextPageType(2) }
            }


        })
    }

    override fun selectAll(isSelect: Boolean) {

        for (bean in list!!) {
            bean.isSelect=isSelect
        }

    }

    /**
     * For example, selected orders with ids 5 and 9 give "5,9", and no selection gives an empty
     * string.
     */
    override fun getOrderId(): String {
        val str= StringBuilder()
        for (bean in list!!) {
            if (bean.isSelect){
                str.append("${bean.id},")
            }
        }
        // drop the trailing separator
        if (str.isNotEmpty()){
            str.delete(str.length-1,str.length)
        }
        return str.toString()
    }
}
