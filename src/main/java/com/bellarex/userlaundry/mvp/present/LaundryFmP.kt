/*
 * Runs a laundry ordering screen: it loads the category tree from the server, keeps counts in sync
 * and pushes each change to the view through implement. showList flattens the categories into left
 * (one entry per category) and right (a header row per category followed by one row per item).
 * Every count change updates both an item row in right and its category in left, then calls amount
 * to resend the total. left, right, shops and tPosition are shared by all methods, so nothing has
 * data until getDate's response reaches showList. getAdvert builds a poster URL for the view, and
 * getPower fetches a flag for a dialog.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.AllDataBean
import com.bellarex.userlaundry.data.response.PowerBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.LaundryFmC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.logutil.LogUtils
import java.math.BigDecimal
import okhttp3.Call

class LaundryFmP : BaseRxLifePresenter<LaundryFmC.IView>(), LaundryFmC.IPresenter {
    private val model = Model

    /**
     * Finds the category whose code equals id, rebuilds the header indexes and sends the view that
     * category's left index with them. No match sends nothing; duplicate codes send once per
     * match.
     */
    override fun selectLefyById(id: String) {
        left.forEachIndexed { hou, bean ->
            if (bean.code == id){
                tPosition.clear()
                right.forEachIndexed { houh, beanh ->
                    if (beanh.isHeader){
                        tPosition.add(houh)
                    }
                }
                implement {
                    getMvpView().showLeftPosition(hou,tPosition)
                }
            }
        }
    }

    override fun showShoppingCart() {
        // shops gets the same ScrollBean objects that right holds, not copies, so changes made
        // through the cart dialog show in right.
        shops.clear()
        right.forEach {
            if (!it.isHeader&&it.t.bean!!.size>0){
                shops.add(it)
            }
        }
        implement {
            getMvpView().showShoppingCartDialog(shops)
        }
    }

    //更新订单列表
    override fun commitShop(b: Boolean,fatherCode:String) {
        // b true adds one to the matching category's count; false subtracts one only while the
        // count is above zero.
        if (b){
            //下单
            left.forEachIndexed { hou, bean ->
                if (fatherCode == bean.code){
                    bean.size=bean.size+1
                    implement {
                        getMvpView().refreshLeft(hou)
                    }
                }
            }
        }else{
            //退单
            left.forEachIndexed { hou, bean ->
                if (fatherCode == bean.code&&bean.size>0){
                    bean.size=bean.size-1
                    implement {
                        getMvpView().refreshLeft(hou)
                    }
                }
            }

        }
        // Syncs each cart row back to the right row with the same item code. Example: right row
        // size 3, cart row size 1, so the category's count drops by 2 and the right row becomes 1.
        // When the cart row is the same object as the right row, the difference is zero.
        shops.forEach {
            //找到对应的右侧列表
            right.forEach {ii->
                if (!ii.isHeader&&it.t.bean!!.code==ii.t.bean!!.code){
                    left.forEachIndexed { hou, bean ->
                        if (it.t.fatherId == bean.code) {
                            bean.size=bean.size-ii.t.bean!!.size+it.t.bean!!.size
                            implement {
                                getMvpView().refreshLeft(hou)
                            }
                        }
                    }
                    ii.t.bean!!.size=it.t.bean!!.size
                }
            }
        }
        amount()
    }

    /**
     * Each category's size is the total units chosen among its items.
     */
    private var left: MutableList<AllDataBean> = mutableListOf()
    /**
     * Header and item rows in display order; every non-header row is assumed to carry a non-null
     * bean.
     */
    private var right: MutableList<ScrollBean> = mutableListOf()
    var shops: MutableList<ScrollBean> = mutableListOf()//购物车就是这个
    override fun getDate() {
        // The userid query part is added only when a user with a non-empty id exists; otherwise
        // the URL has no userid.
        var userid=""
        if (SessionManager.getDefault() != null && SessionManager.getDefault()!!.getUser() != null && SessionManager.getDefault()!!.getUser()!!.userId != null && SessionManager.getDefault()!!.getUser()!!.userId != "") {
            userid = "&userid=" + SessionManager.getDefault()!!.getUser()!!.userId
        }
        Log.e("下载商品开始执行","下载商品开始执行---"+userid)
        model.get(ApiManager.CLEANINGCATEGORY+"?parentCode=0"+userid, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                JsonUtil.initGson()
                // The TypeToken keeps the List element type, so Gson builds AllDataBean objects
                // instead of generic maps.
                val type = object : TypeToken<List<AllDataBean>>() {
                }.type
                val categorys = Gson().fromJson<List<AllDataBean>>(response.data.toString(), type)
                LogUtils.d("categorys size =" + categorys.size)
                LogUtils.d("categorys size =" + Gson().toJson(categorys))
                showList(true,categorys)
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {


            }

        })

    }

    /**
     * Builds a new list each call and leaves the shops field unchanged.
     */
    override fun getShopCard(): List<ScrollBean> {
        val shops:MutableList<ScrollBean> = mutableListOf()
        right.forEach {
            if (!it.isHeader&&it.t.bean!!.size>0){
                shops.add(it)
            }
        }
        return shops
    }

    /**
     * Returns the inner item beans of rows with a positive count, for the order.
     */
    override fun getOrderList():ArrayList<ScrollBean.ScrollItemBean>{
        val orders:ArrayList<ScrollBean.ScrollItemBean> = arrayListOf()
        right.forEach {
            if (!it.isHeader&&it.t.bean!!.size>0){
                orders.add(it.t)
            }
        }
        return orders
    }

    /**
     * With isShow true, left and right are rebuilt from categories, which must then be non-null.
     * With false, the current lists are only re-indexed and sent again.
     */
    fun showList(isShow: Boolean, categories: List<AllDataBean>?) {
        if (isShow) {
            left.clear()
            right.clear()
            left.addAll(categories!!)
            for (leftData in left) {
                val name = leftData.name!!
                right.add(ScrollBean(true, leftData.name!!, leftData.code!!))
                val rights = leftData.sonList
                for (i in rights) {
                    val item = ScrollBean.ScrollItemBean()
                    // right.size is read before the add, so it equals this row's own index.
                    // Example: the first category's header is at 0, so its first item gets
                    // position 1.
                    item.position = right.size
                    item.text = i.name
                    item.type = name
                    item.fatherId = i.parentCode
                    item.bean = i
                    right.add(ScrollBean(item))
                }
            }
        }
        // Example: categories with 2 and 3 items give headers at [0, 3].
        tPosition.clear()
        right.forEachIndexed { hou, bean ->
            if (bean.isHeader){
                tPosition.add(hou)
            }
        }
        implement {
            getMvpView().initLeft(left, right,tPosition)
        }
        implement {
            getMvpView().initRight(left, right,tPosition)
        }
        amount()
    }
    /**
     * Indexes into right of the header rows; it is cleared and refilled before each use.
     */
    val tPosition=ArrayList<Int>()
    override fun calculation(
        position: Int,
        fatherCode: String,
        isPlusOrMinus: Boolean
    ) {
        // position indexes right. The category to change is found from the item's parentCode.
        if (isPlusOrMinus){
            //+size
            right[position].t.bean!!.size=right[position].t.bean!!.size+1
            val parentCode = right[position].t.bean!!.parentCode
            left.forEachIndexed { hou, bean ->
                if (parentCode == bean.code){
                    bean.size=bean.size+1
                    implement {
                        getMvpView().refreshLeft(hou)
                    }
                }
            }
        }else{

            //-size
            right[position].t.bean!!.size=right[position].t.bean!!.size-1
            val parentCode = right[position].t.bean!!.parentCode
            left.forEachIndexed { hou, bean ->
                if (parentCode == bean.code&&bean.size>0){
                    bean.size=bean.size-1
                    implement {
                        getMvpView().refreshLeft(hou)
                    }
                }
            }
        }
        amount()
    }


    /**
     * Sums size times price over item rows with a positive count. Example: 2 units at 12.5 give
     * count 2 and "25.00" after half-even rounding to two places.
     */
    override fun amount() {
        var count=0
        var money= BigDecimal("0")
        right.forEach {
            if (!it.isHeader&&it.t.bean!!.size>0){
                money=money.add(BigDecimal(it.t.bean!!.size).multiply(BigDecimal(it.t.bean!!.price)))
                count+=it.t.bean!!.size
            }
        }
        implement {
            getMvpView().refreshMoney(count,money.setScale(2,BigDecimal.ROUND_HALF_EVEN).toString())
        }

    }

    /**
     * Resets every chosen item to zero and refreshes each changed row, then does the same for
     * categories. amount then sends 0 and "0.00".
     */
    override fun canelSelect() {
        right.forEachIndexed { hou, bean ->
            if (!bean.isHeader&&bean.t.bean!!.size>0){
                if(bean.t.bean!!.size>0){
                    bean.t.bean!!.size=0
                    implement {
                        getMvpView().refreshRight(hou)
                    }
                }
            }
        }
        left.forEachIndexed { hou, bean ->
            if (bean.size>0){
                bean.size=0
                implement {
                    getMvpView().refreshLeft(hou)
                }
            }
        }
        amount()
    }

    /**
     * Holds the poster URL last built by getAdvert; getUrl returns it.
     */
    var imgUrl=""
    override fun getAdvert(code: String) {
        var url = "";
        // A logged-out user is sent as userid=0. Unlike getDate, this assumes the session and user
        // are non-null.
        if (SessionManager.getDefault()!!.isLogin()) {
            url = "&userid=" + SessionManager.getDefault()!!.getUser()!!.userId!!
        } else {
            url = "&userid=0"//当用户没登录的时候
        }
        Log.e("首次初始化图片地址",ApiManager.GET_CLEANING_POSTER+"?code="+code+url)
        // The response is not used: the dialog is shown with the URL itself, right after the
        // request is started.
        model.getShareMap(ApiManager.GET_CLEANING_POSTER+"?code="+code+url, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }

        })
        imgUrl=ApiManager.GET_CLEANING_POSTER+"?code="+code+url
        implement {
            getMvpView().showImgDialog(imgUrl)
        }
    }

    override fun getUrl(): String {
        return imgUrl
    }

    /**
     * Fetches whether to show the entitlement notice, parses data into a PowerBean and gives it to
     * the view.
     */
    override fun getPower() {
        model.get(ApiManager.GET_YEARCARDCOM_POWER_ISSHOW, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                Log.e("是否显示权益提示1",Gson().toJson(response))
               var bean:PowerBean=  JsonUtil.GsonToBean(response.data.toString(), PowerBean::class.java)
                Log.e("是否显示权益提示2",Gson().toJson(response))
                implement {
                    getMvpView().showPowerDialog(bean)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }

        })
    }

}
