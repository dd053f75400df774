/*
 * Fetches invoice history pages of ten entries and keeps them in one list that the fragment's
 * adapter displays. getDate(true) restarts at page one, while getDate(false) continues from the
 * page counter, which each accepted response advances. After each response the view gets load-more
 * codes and then setDate. On failure the error text is shown and load-more is closed.
 */
package com.bellarex.userlaundry.ui.invoiceHistoryActivity

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.InvoiceHistoryBean
import com.bellarex.userlaundry.data.InvoiceHistoryReponseBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class InvoiceHistoryFragmentPresenter : BaseRxLifePresenter<InvoiceHistoryFragmentContract.IView>(), InvoiceHistoryFragmentContract.IPresenter {
    override fun setOrderType(type: Int) {
        this.type=type
    }

    var type=0//订单类型
    private var model = Model
    /**
     * Next page to request; it starts at 1 and moves on only when a response is accepted.
     */
    var page = 1//当前页
    var size = 10//每页显示条数
    var list: MutableList<InvoiceHistoryBean>? = mutableListOf()//数据
    override fun getData(): MutableList<InvoiceHistoryBean> {
        return list!!
    }

    override fun getDate(type: Boolean) {
        if (type) {//是否从第一页数据开始加载
            page = 1
        }
        // Size and page go in the path; for example size 10 and page 2 give
        // MYINVOICEAPPLICATIONLIST + "10/2?type=00".
        model.get(ApiManager.MYINVOICEAPPLICATIONLIST + size.toString() + "/" + page.toString() + "?type=" + "00", NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val data = JsonUtil.GsonToBean(response.getData().toString(), InvoiceHistoryReponseBean::class.java)
                // A response is used only if its pageNum is not past the requested page; for
                // example, asking for page 2 and getting pageNum 2 appends the entries and moves
                // page to 3.
                if (data.pageNum!! <= page) {
                    // Page 1 replaces the list, so a refresh does not keep old entries.
                    if (page == 1) {//刷新数据
                        list!!.clear()
                    }
                    page++;
                    list!!.addAll(data.list!!)
                    if (data.hasNextPage!!) {//显示加载更多
                        implement { mvpView.nextPageType(1) }
                    } else {//不显示加载更多
                        //关闭加载更多
                        implement { mvpView.nextPageType(3) }
                        // Code 3 finishes the pending load before code 2 marks the end, the same
                        // pair used in the other two paths.
                        implement { mvpView.nextPageType(2) }
                    }
                } else {//不显示加载更多
                    // A page beyond the one asked for is dropped and load-more is ended.
                    implement { mvpView.nextPageType(3) }
                    implement { mvpView.nextPageType(2) }
                }
                // setDate comes last, so the adapter redraws only after the list is updated.
                implement { (mvpView as InvoiceHistoryFragmentContract.IView).setDate(list) }

            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
                //关闭加载更多
                implement { mvpView.nextPageType(3) }
                implement { mvpView.nextPageType(2) }
            }
        })
    }
}
