/*
 * Loads the user's invoice titles page by page, keeps them in one growing list, and deletes a
 * title by id. getDate(true) restarts at page one, and each later call asks for the next page. A
 * successful delete reloads from page one. Each reply tells the view which paging state to show.
 */
package com.bellarex.userlaundry.ui.invoiceSelectTitleActivity

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.InvoiceListReponseBean
import com.bellarex.userlaundry.data.MyInvoiceBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class InvoiceSelectTitlePresenter : BaseRxLifePresenter<InvoiceSelectTitleContract.IView>(), InvoiceSelectTitleContract.IPresenter {


    /**
     * Model is an object, so every presenter shares the same instance.
     */
    private var model = Model
    /**
     * The next page to request; it only moves forward after a reply with a matching pageNum.
     */
    var page = 1
    var size = 20
    /**
     * Pages are appended here, and getData and setDate both hand out this same list.
     */
    var list: MutableList<MyInvoiceBean>? = ArrayList()

    override fun getData(): List<MyInvoiceBean> {
        return list!!
    }

    override fun delete(id: String) {
        model.delete(ApiManager.INVOICE + "/" + id, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // Reloading from page one drops the deleted title from the view.
                getDate(true)
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }

    override fun getDate(b: Boolean) {
        if (b) page = 1
        // The path ends with the size, then the page: with size 20 and page 3 it ends in "20/3".
        model.get(ApiManager.MYINVOICELIST + size.toString() + "/" + page.toString(), NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean = JsonUtil.GsonToBean(response.data.toString(), InvoiceListReponseBean::class.java)
                // Items are appended only when the returned pageNum is the requested
                // page; otherwise the list is left as it was and only the end-of-list states are
                // shown.
                if (bean.pageNum == page) {//判断是不是最后一页了
                    // A refresh replaces the old items, while later pages add to them.
                    if (page == 1) list!!.clear()
                    page++
                    list!!.addAll(bean.list!!)
                    if (bean.hasNextPage) {
                        implement { mvpView.nextPageType(1) }//上啦
                    } else {
                        implement { mvpView.nextPageType(3) }// 空视图的显示
                        implement { mvpView.nextPageType(2) }//显示没有更多数据
                    }
                } else {
                    implement { mvpView.nextPageType(3) }// 空视图的显示
                    implement { mvpView.nextPageType(2) }//显示没有更多数据
                }
                // This runs even when nothing was added, so the view redraws with the current
                // list.
                implement {
                    (mvpView as InvoiceSelectTitleContract.IView).setDate(list)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                // The list and page stay as they were, so the same page can be requested again.
                StringUtils.show(retMsg)
                implement { mvpView.nextPageType(3) }// 空视图的显示
                implement { mvpView.nextPageType(2) }//显示没有更多数据
            }
        })
    }
}
