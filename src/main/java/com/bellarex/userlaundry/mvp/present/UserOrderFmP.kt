/*
 * Loads the user's orders one page at a time, filtered by a status that MyManager.getOrderType
 * derives from the stored type, and cancels orders. getDate builds a GET URL from size, page and
 * that status. A response is merged only if its pageNum equals the page just requested; on page 1
 * the shared list is reset, then page advances and the list goes to the view. setOrderType only
 * stores the type, so call it before getDate(true) for the new filter to apply. cancelOrder sends
 * a PUT and tells the view to refresh on success.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.OrderListReponseBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.mvp.contract.UserOrderFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class UserOrderFmP : BaseRxLifePresenter<UserOrderFmC.IView>(), UserOrderFmC.IPresenter {
    private var model = Model
    /**
     * Next page to request; starts at 1 and advances only when a response for this exact page is
     * merged.
     */
    var page = 1
    var size = 10
    var type = 0
    /**
     * The view reads this list through getDateList and setDate; it is cleared and refilled but
     * never replaced.
     */
    var list: MutableList<OrderBean>? = ArrayList()

    override fun setOrderType(it: Int) {
        this.type = it
    }

    override fun getDateList(): MutableList<OrderBean> {
        return list!!
    }

    /**
     * b true restarts at page 1 (refresh) and false requests the current page (load more); for
     * example, size 10 and page 2 give ORDERME + "10/2?status=" + the mapped type.
     */
    override fun getDate(b: Boolean) {
        if (b) {
            page = 1
        }
        Log.e("请求的订单类型request", "${MyManager.getOrderType(type)}--$page")
        model.get(
            ApiManager.ORDERME + size.toString() + "/" + page.toString() + "?status=" + MyManager.getOrderType(
                type
            ), NullBean().toJson(),
            object : ICallBack {
                override fun onFailure(
                    call: Call,
                    e: Exception?,
                    retCode: String,
                    retMsg: String?
                ) {
                    // page is left unchanged on failure, so the next call asks for the same page
                    // again.
                    implement { mvpView.nextPageType(4) }
                    implement { mvpView.loadingDialog(false) }
                }

                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    val bean = JsonUtil.GsonToBean(
                        response.data.toString(),
                        OrderListReponseBean::class.java
                    )
                    Log.e("返回订单详情list", Gson().toJson(bean.list))
                    //只请求当前页的
                    if (bean.pageNum == page) {
                        if (page == 1) {
                            // Old items stay visible until page 1 actually arrives, because
                            // clearing happens only here.
                            list!!.clear()
                        }
                        page++
                        list!!.addAll(bean.list!!)
                        if (bean.hasNextPage) {
                            implement { mvpView.nextPageType(1) }
                        } else {
                            implement { mvpView.nextPageType(3) }
                            implement { mvpView.nextPageType(2) }
                        }
                    } else {
                        implement { mvpView.nextPageType(3) }
                        implement { mvpView.nextPageType(2) }
                    }
                    // This runs in every branch, so the view gets the list even when nothing was
                    // merged.
                    implement { mvpView.setDate(list) }
                }
            })
    }

    override fun cancelOrder(id: String) {
        // The dialog opened here is closed in both callbacks below.
        implement { mvpView.loadingDialog(true) }
        model.put(ApiManager.CANCELORDER + id, NullBean().toJson(),
            object : ICallBack {
                override fun onFailure(
                    call: Call,
                    e: Exception?,
                    retCode: String,
                    retMsg: String?
                ) {
                    StringUtils.show(retMsg)
                    implement { mvpView.loadingDialog(false) }
                }

                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    // The view refreshes only when the server accepts the cancel.
                    implement { mvpView.CancelRefresh() }
                    implement { mvpView.loadingDialog(false) }
                }
            })
    }
}
