/*
 * Presenter for the recharge-card screen: it loads the list of recharge packages, tracks which
 * package is selected, buys a chosen package and loads the user's own card details. Each request
 * turns the view's loading dialog on, and both the success and failure callbacks turn it off
 * again. Responses are parsed from the string form of response.data and handed to the view through
 * implement. rechargeCardList is state shared between methods: getRechargeListDate fills it and
 * selectRecharge rewrites its selection flags, so selectRecharge only has an effect after the list
 * has loaded.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.PayInfoEntityBean
import com.bellarex.userlaundry.data.RechargeCardBean
import com.bellarex.userlaundry.data.request.MeBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.response.RechargeCardInfoBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.MyRechargCardActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

/**
 * 功能简介：充值套餐
 */
class MyRechargCardActP:BaseRxLifePresenter<MyRechargCardActC.IView>(),MyRechargCardActC.IPresenter {

    private val model: Model = Model

    /**
     * The same list instance is cleared and refilled rather than replaced, so setRechargeList
     * always receives one shared object.
     */
    var rechargeCardList:MutableList<RechargeCardBean> = ArrayList()

    override fun getRechargeListDate() {
        Log.e("调用充值套餐","调用充值套餐")
        implement { mvpView.loadingDialog(true) }
        model.get(ApiManager.GET_GIFTCARDCATEGORY, MeBean("").toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                JsonUtil.initGson()
                // The TypeToken keeps the generic element type, so Gson builds RechargeCardBean
                // items instead of untyped maps.
                var type= object : TypeToken<List<RechargeCardBean>>() {}.type
                var itemList: List<RechargeCardBean> =Gson().fromJson<List<RechargeCardBean>>(response.data.toString(),type)
                var gson=Gson()
                gson.toJson(itemList)
                Log.e("充值套餐返回数据",gson.toJson(itemList))
                // Clearing first means a repeated load replaces the old packages instead of
                // appending duplicates; an empty response leaves the list empty with nothing
                // selected.
                rechargeCardList.clear()
                // 默认选中第一个套餐
                if(itemList.size>0){
                    itemList[0].isSelect=true
                }
                rechargeCardList.addAll(itemList)
                implement { mvpView.setRechargeList(rechargeCardList) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
                implement { mvpView.loadingDialog(false) }
            }
        })
    }

    override fun selectRecharge(position: Int) {
        var i: Int = 0
        rechargeCardList.forEach {
            // i++ yields the current index and then advances it. For position 1 over three items,
            // the comparisons are 0, 1 and 2, so only the second item is selected; an out-of-range
            // position leaves every item unselected.
            it.isSelect= (position==i++)
            // After the increment, i-1 is the current item's index, so this clears every item that
            // is not at position.
            if(position!=i-1){
                it.isSelect=false
            }
        }
        implement {  mvpView.setRechargeList(rechargeCardList) }
    }

    override fun postBuyRechargeCard(cardcategoryid: String) {
        Log.e("储值卡购卡","储值卡购卡")
        implement { mvpView.loadingDialog(true) }
        // The category id is appended straight onto the endpoint path, and the request body is the
        // JSON of an empty NullBean.
        model.post(ApiManager.GET_GIFTCARDINFO_BUY+cardcategoryid, NullBean().toJson(),object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                // The parsed payment info goes to postSucceed, which carries the purchase on to
                // the payment step.
                var costRecordBean=JsonUtil.GsonToBean<PayInfoEntityBean>(response.data.toString(),PayInfoEntityBean::class.java)
                Log.e("储值卡购卡返回数据",Gson().toJson(costRecordBean))
                implement {  mvpView.postSucceed(costRecordBean) }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }

        })
    }

    override fun getRechargeCardInfo() {
        Log.e("查询个人充值卡数据","查询个人充值卡数据")
        implement { mvpView.loadingDialog(true) }
        model.get(ApiManager.GET_GIFTCARDINFO_ME, NullBean().toJson(),object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement { mvpView.loadingDialog(false) }
                var costRecordBean= JsonUtil.GsonToBean<RechargeCardInfoBean>(response.data.toString(),RechargeCardInfoBean::class.java)
                Log.e("查询个人充值卡返回数据",Gson().toJson(costRecordBean))
                implement {  mvpView.showCardInfo(costRecordBean) }
            }

            // On failure the server's retMsg is passed to StringUtils.show, and the view is not
            // told of the error beyond the dialog closing.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement { mvpView.loadingDialog(false) }
                StringUtils.show(retMsg)
            }
        })
    }

}
