/*
 * Presenter for the discover area's own-profile screen. It loads the user's media summary and
 * uploads the phone's contacts, each through Model with a callback. Results reach the view only
 * through implement, which skips them once mvpView is null. Failures only toast the server's
 * message and leave the view unchanged.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log

import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.request.TelephoneBeanT1
import com.bellarex.userlaundry.data.request.TelephoneBeanT2
import com.bellarex.userlaundry.data.response.UserCenterBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.FindMineActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class FindMineActP : BaseRxLifePresenter<FindMineActC.IView>(), FindMineActC.IPresenter {

    /**
     * Holds the Model singleton, so every request in this presenter goes through the same object.
     */
    private val model = Model

    /**
     * The user's own media entry without paging ("<userId>"); with "/size/page" it lists the works.
     */
    override fun getUserIfo(userid: String) {
        // The URL is the prefix plus the user id with no "/size/page" suffix. A GET still passes
        // NullBean's JSON as its body argument.
        model.get(ApiManager.GET_MEDIAINFO_ME + userid, NullBean().toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // The envelope's data element is turned back into JSON text and parsed as a
                // UserCenterBean.
                val bean = JsonUtil.GsonToBean(response.data.toString(), UserCenterBean::class.java)
                // Logs the re-serialized bean at error level under a fixed label.
                Log.e("个人中心返回数据", Gson().toJson(bean))
                implement {
                    // Skipped when the view has already detached, so a late answer changes
                    // nothing.
                    mvpView.showUserInfo(bean)
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                // No view method is called on failure, so whatever the screen showed before stays.
                StringUtils.show(retMsg)
            }
        })
    }

    /**
     * Uploads the phone's contacts, as ShareActP does.
     */
    override fun postTelephonNum(mutableList: MutableList<TelephoneBeanT2>) {
        val bean = TelephoneBeanT1()
        // The list is wrapped in a TelephoneBeanT1, whose toJson becomes the POST body.
        bean.telephones = mutableList
        model.post(ApiManager.POST_MEDIAUSERTELEPHONE, bean.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    // The view only gets a completion signal; the response body is not read.
                    mvpView.postphoneshow()
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }
}
