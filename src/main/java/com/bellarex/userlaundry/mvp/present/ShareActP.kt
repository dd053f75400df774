/*
 * Presenter for sharing a year card with contacts. getIntent reads the card ID from the launching
 * Intent. postTelephonNum uploads a list of phone numbers and tells the view when the upload
 * succeeds. getCanShare fetches the contact list as a single page and keeps it in
 * yearShareTelBeanT2.
 */
package com.bellarex.userlaundry.mvp.present

import android.content.Intent
import android.util.Log

import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.YearShareTelBeanT1
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.request.TelephoneBeanT1
import com.bellarex.userlaundry.data.request.TelephoneBeanT2
import com.bellarex.userlaundry.data.response.YearShareTelBeanT2
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.ShareActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class ShareActP:BaseRxLifePresenter<ShareActC.IView>(),ShareActC.IPresenter{
    /**
     * This field is set only by getIntent.
     */
    private var yeardCardId:String?=null
    private var model=Model
    /**
     * Neither paging value changes in this class, so every getCanShare call uses pageSize 100 and
     * pageNum 1.
     */
    private var pageNum=1
    private var pageSize=100
    private var yearShareTelBeanT2:List<YearShareTelBeanT2> =ArrayList()
    override fun getIntent(intent: Intent): String {
        yeardCardId=intent.getStringExtra("cardInfoId")
        Log.e("获取的年卡ID",yeardCardId)
        // The !! throws when the Intent has no "cardInfoId" string extra.
        return yeardCardId!!
    }
    override fun postTelephonNum(mutableList:MutableList<TelephoneBeanT2>){
        val bean=TelephoneBeanT1()
        // The caller's list is placed directly into the request bean before it is serialized.
        bean.telephones=mutableList
        model.post(ApiManager.POST_MEDIAUSERTELEPHONE,bean.toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                Log.e("推送通讯录成功提示1","推送通讯录成功提示1")
                implement{
                    mvpView.postPhoneSucceed()
                }



            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }

    override fun getCanShare(){
        val bean=NullBean()
        // The path is the endpoint constant followed by pageSize, a slash and pageNum. With the
        // defaults it ends in "100/1".
        model.put(ApiManager.PUT_YEARCARDINFO_TELEPHONE+pageSize.toString()+"/"+pageNum.toString(),
                bean.toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean2 = JsonUtil.GsonToBean(
                    response.data.toString(),
                    YearShareTelBeanT1::class.java
                )
                // The previous list is replaced, not appended to. The !! throws when the response
                // has no list.
                yearShareTelBeanT2 = bean2.list!!
                Log.e("通讯录好友列表返回数据", Gson().toJson(yearShareTelBeanT2))

            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }

        })
    }



}
