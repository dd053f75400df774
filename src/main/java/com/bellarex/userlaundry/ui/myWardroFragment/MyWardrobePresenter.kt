/*
 * Pages through a remote wardrobe list filtered by the category code held in id, and also posts a
 * tag for an item. Each successful page is appended to one shared list that the view reads through
 * myList and setDate. The page counter, the page size and that list are shared state kept across
 * calls. id must be set before getDate runs. Paging outcomes reach the view only as numeric codes
 * passed to nextPageType.
 */
package com.bellarex.userlaundry.ui.myWardroFragment

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.MyWardrobeListReponseBean
import com.bellarex.userlaundry.data.MyWardrobeReponseBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.request.TagBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import okhttp3.Call

class MyWardrobePresenter : BaseRxLifePresenter<MyWardrobeContract.IView>(), MyWardrobeContract.IPresenter {
    /**
     * Backs id; reading id before it is set throws, because the getter uses !!.
     */
    private var myId: String? = null
    private var model = Model
    var page = 0
    var size = 10
    /**
     * This one list is returned by myList and is passed to setDate after each successful page
     * load.
     */
    var list: MutableList<MyWardrobeReponseBean>? = ArrayList()
    override var id: String
        get() = myId!!
        set(id) {
            myId = id
        }

    /**
     * A successful post changes nothing here; a failed post sends code 4 to the view.
     */
    override fun addTag(tag: String, id: String) {
        model.post(ApiManager.LABALE + id + "/addLabel", TagBean(tag).toJson(),
                object : ICallBack {
                    override fun onResponse(call: Call?, response: BaseReponseBean) {
                    }

                    override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                        implement {
                            mvpView.nextPageType(4)
                        }
                    }
                })
    }

    override fun myList(): List<MyWardrobeReponseBean> {
        return list!!
    }

    override fun getDate() {
        // With size 10 and page 1, the path is MYWARDROBE + "10/1?cleaningCategoryCode=" + myId.
        model.get(ApiManager.MYWARDROBE + size + "/" + page + "?cleaningCategoryCode=" + myId, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean = JsonUtil.GsonToBean(response.data.toString(), MyWardrobeListReponseBean::class.java)
                // A response is merged only if its pageNum is the local counter;
                // otherwise nothing is appended and the view gets type 2.
                if (bean.pageNum == page) {
                    // the first page replaces whatever was loaded before
                    if (page == 1) list!!.clear()
                    // The counter advances before the append, so the next call asks for the
                    // following page, for example 1 then 2.
                    page++
                    list!!.addAll(bean.list!!)
                    if (bean.hasNextPage) {
                        implement {
                            mvpView.nextPageType(1)
                        }
                    } else {
                        // When there is no next page, the view receives code 3 and then code 2, in
                        // that order.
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
                // Runs after every successful response, even when nothing was merged, and passes
                // the whole accumulated list.
                implement {
                    mvpView.setDate(list)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                // page and list stay unchanged here, so calling getDate again requests the same
                // page.
                implement {
                    mvpView.nextPageType(4)
                }
            }
        })
    }
}
