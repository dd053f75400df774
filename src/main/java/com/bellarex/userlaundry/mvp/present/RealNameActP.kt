/*
 * Collects two uploaded photo URLs, a name and an ID number, then posts them as a real-name
 * verification request. setImageUrl fills in the URLs, possibly over several calls, and hasUrl
 * reports whether both are present. commit builds the request from whatever state exists at that
 * moment.
 */
package com.bellarex.userlaundry.mvp.present

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.request.RealNameBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.RealNameActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class RealNameActP:BaseRxLifePresenter<RealNameActC.IView>(),RealNameActC.IPresenter{
    private var model=Model
    var url1:String?=null
    var url2:String?=null

    /**
     * A null argument leaves the stored URL unchanged. For example, setImageUrl("a", null)
     * followed by setImageUrl(null, "b") ends with both URLs set and hasUrl true.
     */
    override fun setImageUrl(url1: String?, url2: String?) {
        if (url1 != null) {
            this.url1=url1
        }
        if (url2 != null) {
            this.url2=url2
        }
    }

    override fun hasUrl():Boolean{
        return url1!=null&&url2!=null
    }


    override fun commit(name:String,id:String){
        val bean=RealNameBean()
        bean.fullName=name
        bean.idNumber=id
        // The URL fields are copied as they are, including null, because commit does not consult
        // hasUrl.
        bean.frontPhoto=url1
        bean.counterPhoto=url2
        model.post(ApiManager.REALNAME,bean.toJson(),object :ICallBack{
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement{
                    mvpView.changeButton()
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show("保存失败")
            }
        })
    }


}
