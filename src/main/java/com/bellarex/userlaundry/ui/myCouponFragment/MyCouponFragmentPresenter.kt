/*
 * Pages through a coupon list from the server and lets the user add a coupon by password, passing
 * the results to the view. getDate builds a paged GET request from size, page and the status
 * derived from type. Each matching reply is merged into the shared list, which getMyList and
 * setDate both hand out. addPwdCoupon posts the password and only tells the view whether the call
 * succeeded or failed.
 */
package com.bellarex.userlaundry.ui.myCouponFragment

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.CouponListReponseBean
import com.bellarex.userlaundry.data.CouponReponseBean
import com.bellarex.userlaundry.data.PayInfoEntityBean
import com.bellarex.userlaundry.data.request.AddCouponPwd
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class MyCouponFragmentPresenter : BaseRxLifePresenter<MyCouponFragmentContract.IView>(), MyCouponFragmentContract.IPresenter {

    var type: Int = 0
    private var model = Model

    /**
     * Next page to request, starting at 1; resetting it to 1 makes the next successful reply
     * replace the list instead of extending it.
     */
    var page = 1
    var size = 10
    var list: MutableList<CouponReponseBean>? = ArrayList()

    /**
     * Throws if list has been set to null, because the getter asserts it is non-null.
     */
    override fun getMyList(): MutableList<CouponReponseBean> = list!!

    override fun setOrderType(type: Int) {
        this.type = type
    }

    override fun getDate()
    {
        // With size 10 and page 1, the path is COUPON + "10/1?status=" followed by the status for
        // the current type.
        model.get(ApiManager.COUPON + "$size/$page?status="
                + MyManager.getCouponType(type), NullBean().toJson(), object : ICallBack{
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    // A failure leaves page and list unchanged, so calling getDate again retries
                    // the same page.
                    getMvpView().nextPageType(4)
                }
            }

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean = JsonUtil.GsonToBean(response.data.toString(), CouponListReponseBean::class.java)
                // Only a response whose pageNum is the requested page is merged, and
                // page advances only then. Another page leaves the list untouched and just reports
                // state 2.
                if (bean.pageNum == page) {
                    if(page == 1)
                        // Only the first page clears the list, so a reload from page 1 drops the
                        // old coupons before adding the new ones.
                        list!!.clear()
                    page++
                    list!!.addAll(bean.list!!)
                    if (bean.hasNextPage)
                        implement { getMvpView().nextPageType(1) }
                    else {
                        // On the last page, the view receives code 3 and then code 2, in that
                        // order.
                        implement { getMvpView().nextPageType(3) }
                        implement { getMvpView().nextPageType(2) }
                    }
                } else {
                    implement { getMvpView().nextPageType(2) }
                }
                // Sent after every successful reply, whether the page matched or not, always with
                // the same shared list object.
                implement { getMvpView().setDate(list) }
            }
        })
    }

    override fun addPwdCoupon(str: String) {
        model.post(ApiManager.COUPON_PASSWORD, AddCouponPwd(str).toJson(),
                object : ICallBack {
                    override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                        implement {
                            getMvpView().addPwdCouponD()
                        }
                    }

                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                        // The parsed reply is used only for the log line; the view is told only
                        // that the call succeeded.
                        val bean = JsonUtil.GsonToBean(response.data.toString(), PayInfoEntityBean::class.java)
                        Log.e("年卡下单返回数据", Gson().toJson(bean))
                        implement {
                            getMvpView().addPwdCouponS()
                        }
                    }
                })
    }
}
