/*
 * Turns a WeChat authorization code into an app session. It posts the code as JSON to the WeChat
 * login endpoint through the shared Model. On a response, it saves the Set-Cookie header as the
 * session id and a new user info object in SessionManager, then calls loginSuccess on the view. On
 * failure, it passes retMsg to loginError. Every view call goes through implement.
 */
package com.bellarex.userlaundry.ui.loginSelectActivity

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.request.WXLoginBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.tencent.mm.opensdk.modelbase.BaseResp
import okhttp3.Call

class SelectPresenter : BaseRxLifePresenter<LoginSelectContract.IView>(), LoginSelectContract.IPresenter {

    private var model: Model = Model

    override fun wxLoad(resp: BaseResp, code: String) {
        // Only the code goes into the request body.
        var json = WXLoginBean(code).toJson()
        model.post(ApiManager.WXLOGIN, json, object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                var sessionToken = SessionToken()
                // The cookie header value becomes the session id that SessionManager keeps.
                sessionToken.sessionId = response.headers!!.get("Set-Cookie")

                var session = SessionUserInfo()
                session.nickName = "abc"
                // The token and user are stored before the view hears of success.
                SessionManager.getDefault()!!.userToken = sessionToken
                SessionManager.getDefault()!!.user = session
                implement {
                    mvpView.loginSuccess()
                }
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {
                    mvpView.loginError(retMsg)
                }
            }
        })
    }
}
