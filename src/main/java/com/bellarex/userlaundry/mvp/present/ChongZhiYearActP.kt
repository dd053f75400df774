/*
 * Fetches records 50 at a time and collects them in chongZhiList for the view. getData(true)
 * starts again from page 1, and getData(false) goes on from the next page. Each reply for the
 * requested page appends its records and moves pageNum forward. The view is then told the paging
 * state through nextPageType codes. It also gets the full list with the page number to request
 * next.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.ChongZhiYearBeanT1
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.ChongZhiYearBeanT2
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.ChongZhiYearActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class ChongZhiYearActP : BaseRxLifePresenter<ChongZhiYearActC.IView>(), ChongZhiYearActC.IPresenter {
    var typ: String? = null
    private val pageSize = 50
    private var pageNum = 1
    private var model = Model
    private var chongZhiList: MutableList<ChongZhiYearBeanT2> = ArrayList()
    override fun setType(string: String) {
        typ = string
    }

    /**
     * Exposes the same mutable list that replies are merged into, not a copy.
     */
    override val dateList: List<ChongZhiYearBeanT2>
        get() = chongZhiList
    override fun getData(b: Boolean) {
        // After this reset, the next matching reply counts as page 1 and clears the old records
        // before appending.
        if (b) pageNum = 1
        // If pageNum is 3, the path is GET_YEAR_CHONGZHI followed by "50/3".
        model[ApiManager.GET_YEAR_CHONGZHI + pageSize.toString() + "/" + pageNum.toString(), NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val t: ChongZhiYearBeanT1 = JsonUtil.GsonToBean(response.data.toString(), ChongZhiYearBeanT1::class.java)
                val gson = Gson()
                val list = t.list!!
                // Logs each reply's list as JSON at error level, whether or not its page matches.
                Log.e("充值记录返回数据", gson.toJson(list))
                // Merge only when the returned page is the requested one; another page
                // leaves the records unchanged but still ends with 3 then 2.
                if (t.pageNum == pageNum) {
                    if (pageNum == 1) {
                        chongZhiList.clear()
                    }
                    // This runs before showData, so the view receives the page after the one just
                    // merged, such as 2 after the first page.
                    pageNum++
                    val list1 = chongZhiList
                    val list2 = t.list!!
                    list1.addAll(list2)
                    if (t.hasNextPage) {
                        implement {
                            mvpView.nextPageType(1)
                        }
                    } else {
                        implement {
                            mvpView.nextPageType(3)
                        }
                        implement {
                            mvpView.nextPageType(2)
                        }
                    }
                } else {
                    implement {
                        mvpView.nextPageType(3)
                    }
                    implement {
                        mvpView.nextPageType(2)
                    }
                }
                implement { (mvpView as ChongZhiYearActC.IView).showData(chongZhiList, pageNum) }
            }

            // A failure leaves pageNum and the list unchanged and skips showData, so the next
            // getData(false) asks for the same page again.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    mvpView.nextPageType(4)
                }
            }
        }
        ]
    }
}
