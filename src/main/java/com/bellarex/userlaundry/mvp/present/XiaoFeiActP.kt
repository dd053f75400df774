/*
 * Loads three paged record lists: year, vip and recharge. Each loader builds a request path from
 * its endpoint base, the page size, "/" and that list's page counter, then calls Model.get with a
 * NullBean body. The response callback parses the data into a T1 bean and appends its list to a
 * list the presenter holds. It then moves the counter forward, sends paging state codes to the
 * view, and passes the whole list to it. The getters hand out those same list instances, so the
 * view and the presenter share one mutable list per kind.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.XiaoFeiRechargeBeanT1
import com.bellarex.userlaundry.data.response.XiaoFeiRechargeBeanT2
import com.bellarex.userlaundry.data.response.XiaoFeiVipBeanT1
import com.bellarex.userlaundry.data.response.XiaoFeiVipBeanT2
import com.bellarex.userlaundry.data.response.XiaoFeiYearBeanT1
import com.bellarex.userlaundry.data.response.XiaoFeiYearBeanT2
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.XiaoFeiActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class XiaoFeiActP : BaseRxLifePresenter<XiaoFeiActC.IView>(), XiaoFeiActC.IPresenter{
    /**
     * Goes into every request path before the page number; page 2 of the year list requests
     * GET_YEAR_XIAOFEI + "50/2".
     */
    private val pageSize = 50
    /**
     * Page counter of the year list; the vip and recharge lists keep their own counters, so a load
     * without reset continues from the page that list last reached.
     */
    var pageNum=1
    private var vipPageNum=1
    private var rechargePageNum=1
    private val model = Model
    /**
     * Cleared in place rather than replaced, so a reference already given to the view through the
     * getter or a show call stays current.
     */
    private var xiaoFeiYearList: MutableList<XiaoFeiYearBeanT2> = mutableListOf()
    private var xiaoFeiVipList:MutableList<XiaoFeiVipBeanT2> = mutableListOf()
    private var xiaoFeiRechargeList: MutableList<XiaoFeiRechargeBeanT2> = mutableListOf()

    /**
     * Returns the presenter's own list, not a copy, so changes the view makes to it affect later
     * appends.
     */
    override fun getDateYearList(): MutableList<XiaoFeiYearBeanT2> {
        return xiaoFeiYearList
    }

    override fun getDateVipList(): MutableList<XiaoFeiVipBeanT2> {
        return xiaoFeiVipList
    }

    override fun getDateRechargeList(): MutableList<XiaoFeiRechargeBeanT2> {
        return xiaoFeiRechargeList
    }

    /**
     * Passing true restarts at page 1; passing false requests whatever page the counter has
     * reached.
     */
    override fun getYearData(b:Boolean) {
        if(b)  pageNum=1
        model.get(ApiManager.GET_YEAR_XIAOFEI+pageSize.toString()+"/"+pageNum.toString(),NullBean().toJson(),object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val result = JsonUtil.GsonToBean(response.data.toString(), XiaoFeiYearBeanT1::class.java)
                Log.e("年卡消费记录返回数据", Gson().toJson(result.list!!))
                // Only the page requested is accepted; another page number is
                // handled as the end of the data.
                if(result.pageNum==pageNum){
                    // The list is cleared only once page 1 has actually arrived, so old rows stay
                    // visible until the replacement is ready.
                    if (pageNum==1)xiaoFeiYearList.clear()
                    // The counter is raised before showYearData, so the view gets the number of
                    // the next page to request; after page 1 loads it receives 2.
                    pageNum++
                    xiaoFeiYearList.addAll(result.list!!)
                    if(result.hasNextPage){//可以下一页
                        // State 1 is sent while the server reports another page. When there is
                        // none, 3 is sent and then 2, in that order.
                        implement { getMvpView().nextPageYearType(1)}
                    }else{//已经是最后一页
                        implement { getMvpView().nextPageYearType(3)}
                        implement { getMvpView().nextPageYearType(2)}
                    }
                }else{
                    // On a page-number mismatch, the list and counter are left as they were, and
                    // the view gets the same 3-then-2 sequence as on the last page.
                    implement { getMvpView().nextPageYearType(3)}
                    implement { getMvpView().nextPageYearType(2)}
                }
                // This runs for matched and mismatched pages alike, so the view is refreshed even
                // when nothing was added.
                implement { getMvpView().showYearData(xiaoFeiYearList,pageNum)}
            }
            // Only state 4 is sent here. The counter and list are untouched, so the next call
            // without reset asks for the same page again.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    getMvpView().nextPageYearType(4)
                }
            }

        })

    }

    /**
     * Follows the same flow as getYearData, using vipPageNum and xiaoFeiVipList, so paging through
     * the vip list never moves the year counter.
     */
    override fun getVipData(b:Boolean) {
        if(b)  vipPageNum=1
        model.get(ApiManager.GET_VIP_XIAOFEI+pageSize.toString()+"/"+vipPageNum.toString(),NullBean().toJson(),object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val result = JsonUtil.GsonToBean(response.data.toString(), XiaoFeiVipBeanT1::class.java)
                Log.e("净享卡消费记录返回数据", Gson().toJson(result.list!!))
                if(result.pageNum==vipPageNum){
                    if (vipPageNum==1)xiaoFeiVipList.clear()
                    vipPageNum++
                    xiaoFeiVipList.addAll(result.list!!)
                    if(result.hasNextPage){//可以下一页
                        implement { getMvpView().nextPageVipType(1)}
                    }else{//已经是最后一页
                        implement { getMvpView().nextPageVipType(3)}
                        implement { getMvpView().nextPageVipType(2)}
                    }
                }else{
                    implement { getMvpView().nextPageVipType(3)}
                    implement { getMvpView().nextPageVipType(2)}
                }
                // vipPageNum here is already the next page to fetch. After a mismatch, it is still
                // the page that failed to match.
                implement { getMvpView().showVipData(xiaoFeiVipList,vipPageNum)}
            }
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    getMvpView().nextPageVipType(4)
                }
            }

        })
    }

    /**
     * Follows the same flow as getYearData, using rechargePageNum and xiaoFeiRechargeList.
     */
    override fun getRechargeData(b:Boolean) {
        if(b)  rechargePageNum=1
        model.get(ApiManager.GET_RECHARGER_XIAOFEI+pageSize.toString()+"/"+rechargePageNum.toString(),NullBean().toJson(),object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val result = JsonUtil.GsonToBean(response.data.toString(), XiaoFeiRechargeBeanT1::class.java)
                Log.e("余额消费记录返回数据", Gson().toJson(result.list!!))
                if(result.pageNum==rechargePageNum){
                    if (rechargePageNum==1)xiaoFeiRechargeList.clear()
                    rechargePageNum++
                    xiaoFeiRechargeList.addAll(result.list!!)
                    if(result.hasNextPage){//可以下一页
                        implement { getMvpView().nextPageRechargeType(1)}
                    }else{//已经是最后一页
                        implement { getMvpView().nextPageRechargeType(3)}
                        implement { getMvpView().nextPageRechargeType(2)}
                    }
                }else{
                    implement { getMvpView().nextPageRechargeType(3)}
                    implement { getMvpView().nextPageRechargeType(2)}
                }
                implement { getMvpView().showRechargeData(xiaoFeiRechargeList,rechargePageNum)}
            }
            // As with the other lists, a failure reports state 4 and leaves the page counter for a
            // retry.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    getMvpView().nextPageRechargeType(4)
                }
            }

        })
    }

}
