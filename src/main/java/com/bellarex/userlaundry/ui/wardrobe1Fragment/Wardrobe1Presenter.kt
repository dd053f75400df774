/*
 * Loads laundry categories for one parent code and label, flattens them into header and item rows
 * for a scrolling list, and keeps per-category counts for pricing. setWtype and setId should run
 * before getDate, because both values go into the request query. getDate fills list from the
 * response, calls showList to rebuild the rows and header positions for the view, then posts
 * WardrobeMoney. selectOrder changes counts in list, which count and size read, while getOrderList
 * reads the selected flags on the rows.
 */
package com.bellarex.userlaundry.ui.wardrobe1Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.MyWardrobeReponseBean
import com.bellarex.userlaundry.data.bus.WardrobeMoney
import com.bellarex.userlaundry.data.request.LaundryBean
import com.bellarex.userlaundry.data.response.AllDataBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.mvp.present.WardrobeFmP
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.AppUtilKotlin

import java.math.BigDecimal

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

class Wardrobe1Presenter : BaseRxLifePresenter<Wardrobe1Contract.IView>(), Wardrobe1Contract.IPresenter {
    private var type: String? = null
    private val model = Model
    private var labelId = ""

    override fun getId(): String {
        return labelId
    }

    private var tab: MutableList<AllDataBean> = arrayListOf()
    private var myWardrobes = mutableListOf<ScrollBean>()
    private val tPosition = arrayListOf<Int>()

    override val wardrobes get() =
            myWardrobes

    override fun setWtype(type: String) {
        this.type = type
    }

    /**
     * Categories from the last response; selectOrder, count and size all work on this list, not on
     * tab.
     */
    var list: MutableList<AllDataBean> = arrayListOf()

    override fun count(): BigDecimal {
        // Adds size times price per category, e.g. sizes 2 and 1 at prices 15 and 8 give 2*15 +
        // 1*8 = 38.
        var total = BigDecimal(0)
        for (bean in list) {
            total = total.add(BigDecimal(bean.size).multiply(BigDecimal(bean.price)))
        }
        return total
    }

    override fun getOrderList(): MutableList<ScrollBean.ScrollItemBean> {
        val orderItems = mutableListOf<ScrollBean.ScrollItemBean>()
        for (bean in wardrobes) {
            // Header rows are skipped; an item row is taken only when its wardrobe is marked
            // selected, and the !! calls expect item rows to carry myWardrobes and bean.
            if (!bean.isHeader && bean.t.myWardrobes!!.isSelect) {
                ScrollBean.ScrollItemBean().apply {
                    fatherId = bean.t.fatherId
                    this.bean = bean.t.bean!!.clone()
                    // Each order item stands for one garment: size is set to 1 and the list holds
                    // only that wardrobe, so three selected items in one category give three
                    // entries.
                    this.bean!!.size = 1
                    this.bean!!.wardrobeList.clear()
                    this.bean!!.wardrobeList.add(bean.t.myWardrobes!!)
                }.let { orderItems.add(it) }
            }
        }
        return orderItems
    }

    override fun size(): Int {
        var size = 0
        for (allDataBean in list) {
            size += allDataBean.size
        }
        return size
    }

    /**
     * Every category whose code matches is updated; true adds the wardrobe and one to size, false
     * removes it and subtracts one, keeping size in step with wardrobeList.
     */
    override fun selectOrder(code: String, operation: Boolean, wardrobe: MyWardrobeReponseBean) {
        for (allDataBean in list) {
            if (allDataBean.code == code) {
                if (operation) {
                    allDataBean.size += 1
                    allDataBean.wardrobeList.add(wardrobe)
                } else {
                    allDataBean.size -= 1
                    allDataBean.wardrobeList.remove(wardrobe)
                }
            }
        }
    }

    override fun setId(id: String) {
        labelId = id
    }

    override fun getDate() {
        // Without a login nothing is requested and list keeps its previous contents.
        if (!SessionManager.default!!.isLogin()) {
            return
        }
        model.get(ApiManager.CLEANNINGCATIEGORYS + "?parentCode=$type&labelId=$labelId", LaundryBean("0").toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                JsonUtil.initGson()
                val allDataBeen = object : TypeToken<MutableList<AllDataBean>>() {}.type
                // list is cleared just before parsing, so the new response replaces the old
                // categories rather than extending them.
                list.clear()
                val fromJson = Gson().fromJson<MutableList<AllDataBean>>(response.data.toString(), allDataBeen)
                list.addAll(fromJson)
                showList(list)
                // Posted after list and the rows are rebuilt, so subscribers that read count or
                // size see the new data.
                EventBus.getDefault().post(WardrobeMoney())
            }

            // Failures are ignored, leaving list and the rows as they were.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }
        })
    }

    // Builds a header row per category followed by its wardrobe items, and records the header positions
    fun showList(categories: MutableList<AllDataBean>?) {
        tab.clear()
        tab.addAll(categories!!)

        myWardrobes.clear()
        for (categoryList in tab) {
            val categoryString = categoryList.name!!
            val categoryId = categoryList.code
            val clothesTitle = categoryList.name !!
            val clothesIdString = categoryList.code !!
            val p0 = ScrollBean(true, clothesTitle, clothesIdString)
            p0.money = categoryList.price
            p0.cleaningunit = categoryList.cleaningunit
            // The header count is the number of wardrobe items in the category as text, 0 when the
            // list is null.
            p0.size = (categoryList.wardrobeList?.size ?: 0).toString()
            myWardrobes.add(p0)
            if (categoryList.wardrobeList == null) {
                continue
            }
            for (wardrobe in categoryList.wardrobeList) {
                val p1 = ScrollBean.ScrollItemBean()
                p1.text = wardrobe.id
                p1.type = categoryString
                p1.fatherId = categoryId
                p1.myWardrobes = wardrobe
                p1.bean = categoryList
                // An item is shown selected when its id is among the keys of
                // WardrobeFmP.myWardrobes.
                if (AppUtilKotlin.indexOf(WardrobeFmP.myWardrobes.keys, wardrobe.id!!) >= 0) {
                    p1.myWardrobes!!.isSelect = true
                }
                myWardrobes.add(ScrollBean(p1))
            }
        }

        // Records header indexes; e.g. categories with 2, 0 and 1 items give rows H,i,i,H,H,i and
        // positions 0, 3, 4.
        tPosition.clear()
        for (index in 0 until myWardrobes.size) {
            if (myWardrobes[index].isHeader) {
                tPosition.add(index)
            }
        }
        implement {
            getMvpView().showTabF(tab, tPosition)
        }
    }


}
