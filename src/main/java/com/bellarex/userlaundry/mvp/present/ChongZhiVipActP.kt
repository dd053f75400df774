/*
 * Loads a paged list of MyVipReponseBean records and keeps them in one growing list for the view.
 * Each getDate call requests the current page. A reply for that page is merged into list, and page
 * moves forward, so repeated calls walk through the pages. After each reply the view gets
 * nextPageType codes and then the whole list.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.MyVipListReponseBean
import com.bellarex.userlaundry.data.MyVipReponseBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.ChongZhiVipActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class ChongZhiVipActP : BaseRxLifePresenter<ChongZhiVipActC.IView>(), ChongZhiVipActC.IPresenter {
    var type = 0
    private var model = Model
    var page = 1
    var size = 10
    var list: MutableList<MyVipReponseBean>? = ArrayList()
    /**
     * Returns the same list object the presenter appends to, so the view sees later pages without
     * a new reference.
     */
    override val myList: List<MyVipReponseBean>
        get() = list!!

    override fun setOrderType(type: Int) {
        this.type = type
    }

    override fun getDate() {
        // With size 10 and page 1 the path is MYVIPLIST followed by "10/1" and the fixed query;
        // page is read when the request is built.
        model[ApiManager.MYVIPLIST + size.toString() + "/" + page.toString() + "?type=01&&status=02", NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean: MyVipListReponseBean = JsonUtil.GsonToBean(response.data.toString(), MyVipListReponseBean::class.java)
                // A response is merged only when its pageNum is the requested page;
                // otherwise the list stays as it is and is still passed to the view.
                if (bean.pageNum == page) {
                    // A reply for page 1 replaces the earlier contents, so resetting page to 1
                    // turns the next call into a refresh.
                    if (page == 1) {
                        list!!.clear()
                    }
                    // page only advances on a matching reply, so a failed or mismatched request is
                    // asked for again with the same number.
                    page++
                    val list1 = bean.list!!
                    list!!.addAll(list1)
                    if (bean.hasNextPage) {
                        implement {
                            mvpView.nextPageType(1)
                        }
                    } else {
                        // On the last page the view gets 3 and then 2, in that order.
                        implement {
                            mvpView.nextPageType(3)
                        }
                        implement {
                            mvpView.nextPageType(2)
                        }
                    }
                } else {
                    implement {
                        mvpView.nextPageType(2)
                    }
                }
                // Runs for matched and mismatched replies, but onFailure only reports 4 and never
                // calls setDate.
                implement { (mvpView as ChongZhiVipActC.IView).setDate(list) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    mvpView.nextPageType(4)
                }
            }
        }
        ]
    }
}
