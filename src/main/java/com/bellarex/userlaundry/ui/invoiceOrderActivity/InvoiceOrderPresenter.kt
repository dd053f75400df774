/*
 * Fetches one invoice's orders page by page into a single list that the view's adapter shares.
 * Each getDate call asks for size orders at the current page. A response for that page appends its
 * rows, advances page and reports whether more follow. Page one replaces the list instead.
 * Failures and responses for any other page report codes 3 and then 2, which ends load-more.
 */
package com.bellarex.userlaundry.ui.invoiceOrderActivity

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.OrderListReponseBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class InvoiceOrderPresenter : BaseRxLifePresenter<InvoiceOrderContract.IView>(), InvoiceOrderContract.IPresenter {
    override fun setId(id: String) {
        myId = id
    }

    var myId: String? = null
    var type: Int = 0
    private var model = Model

    override fun getData(): MutableList<OrderBean> {
        return list!!
    }

    var page: Int = 1
    var size: Int = 10
    override fun getDate(refresh: Boolean) {
        if (refresh) {
            page = 1
        }
        // With size 10, page 2 and id "7", the path ends in "10/2?invoiceid=7".
        model.get(ApiManager.LAUNDRYORDERBYINVOICED + size + "/" + page + "?invoiceid=" + myId, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean: OrderListReponseBean = JsonUtil.GsonToBean(response.data.toString(), OrderListReponseBean::class.java)
                // A page number other than the one requested is treated as the end of the data.
                if (bean.pageNum == page) {
                    // The list is cleared only when the response arrives, so the old rows stay
                    // visible while a refresh is loading.
                    if (page == 1) {
                        list!!.clear()
                    }
                    // page only advances on a matching response, so after a failure the next
                    // request asks for the same page again.
                    page++
                    list!!.addAll(bean.list!!)
                    if (bean.hasNextPage) {
                        implement { mvpView.nextPageType(1) }
                    } else {
                        // Code 3 first finishes the pending load, then code 2 marks the end.
                        implement { mvpView.nextPageType(3) }
                        implement { mvpView.nextPageType(2) }
                    }
                } else {
                    implement { mvpView.nextPageType(3) }
                    implement { mvpView.nextPageType(2) }
                }
                // The view redraws on every successful response, even when no rows were added.
                implement { mvpView.setDate(list) }

            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                // Shows the server's message, then ends load-more the same way as the
                // no-more-pages case.
                StringUtils.show(retMsg)
                implement { mvpView.nextPageType(3) }
                implement { mvpView.nextPageType(2) }
            }
        })
    }

    var list: MutableList<OrderBean>? = arrayListOf()
}
