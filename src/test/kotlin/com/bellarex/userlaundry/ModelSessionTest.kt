/*
 * Exercises the app's networking layer without screens: a presenter's advert request, Model.get
 * through the Result collector, and SessionManager's reaction to a refusal. Responses arrive
 * asynchronously, so each test polls Result or SharedPreferences with TestServer.await. Failures
 * are checked by the retCode string passed to onFailure.
 */
package com.bellarex.userlaundry

import android.app.Application
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.SplashActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.mvp.present.SplashActP
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import okhttp3.Call
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

/**
 * The app's plumbing against the stub server: Model, the envelope, SessionManager, presenters.
 */
@RunWith(AppTestRunner::class)
class ModelSessionTest {
    private val server = TestServer.server
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Records what the callback delivered; tests poll failCode until it is non-null.
     */
    private class Result : ICallBack {
        var response: BaseReponseBean? = null
        var failCode: String? = null
        override fun onResponse(call: Call?, response: BaseReponseBean) {
            this.response = response
        }

        override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            failCode = retCode
        }
    }

    @Test
    fun launchAdvertReachesSplashPresenterAndIsCached() {
        val presenter = SplashActP()
        // An empty IView is enough: only the presenter's side effect on SharedPreferences is
        // checked.
        presenter.attachView(object : SplashActC.IView {}, app)
        presenter.getGuangGao()
        // Polls until the presenter has written the ADVERT preference.
        TestServer.await("the cached advert") { SharedPreferencesUtil.getStringParam(app, "ADVERT") != "" }
        val cached = SharedPreferencesUtil.getStringParam(app, "ADVERT")
        // The cached text must contain the image of the server's first start advert; the cached
        // text is the failure message.
        assertTrue(cached, cached.contains(server.state().startAdverts()[0].image))
    }

    @Test
    fun requestWithoutValidSessionIsRefusedAndClearsSession() {
        val session = SessionManager.default!!
        // A user plus a session id the server does not know makes a logged-in session the server
        // will refuse.
        session.user = SessionUserInfo().apply { userId = "u1" }
        session.userToken = SessionToken().apply { sessionId = "JSESSIONID=stale" }
        // Precondition: the session counts as logged in before the request.
        assertTrue(session.isLogin)
        val result = Result()
        Model.get(ApiManager.GETME, NullBean().toJson(), result)
        TestServer.await("the refusal") { result.failCode != null }
        assertEquals("403", result.failCode)
        // The refusal also logged the session out.
        assertFalse(session.isLogin)
    }

    @Test
    fun unreachableServerFailsWith404() {
        // ServerSocket(0) takes a free port and use closes it at once, so nothing listens there
        // and the connection fails.
        val port = ServerSocket(0).use { it.localPort }
        val result = Result()
        Model.get("http://127.0.0.1:$port/app/version", NullBean().toJson(), result)
        TestServer.await("the failure") { result.failCode != null }
        // A server that cannot be reached is reported with the code "404".
        assertEquals("404", result.failCode)
    }
}
