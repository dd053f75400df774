/*
 * Sends profile edits: upUser PUTs the bean's JSON to ApiManager.UPDATEUSER. On a response it
 * tells the view commitSu, then stores the reply's Set-Cookie header as the session id in
 * SessionManager's userToken. On failure it only shows retMsg as a message.
 */
package com.bellarex.userlaundry.ui.upUserInfoActivity

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.request.UpdateUserBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.app.StringUtils
import okhttp3.Call

class UpUserInfoPresenter : BaseRxLifePresenter<UpUserInfoContract.IView>(), UpUserInfoContract.IPresenter {
    private val model = Model

    override fun setEdit() {
    }

    override fun upUser(user: UpdateUserBean) {
        model.put(ApiManager.UPDATEUSER, user.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                implement {
                    mvpView.commitSu()
                }
                // Each successful update replaces SessionManager's userToken with a new
                // SessionToken that holds only this reply's Set-Cookie value.
                var token = SessionToken()
                token.sessionId = response.headers!!.get("Set-Cookie")
                SessionManager.getDefault()!!.userToken = token
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }

        })
    }

}
