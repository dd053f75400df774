/*
 * Drives the login flows under Robolectric against the stub server: phone number with SMS code,
 * WeChat authorization, and the login choice shown when a session has expired. The test plays the
 * WeChat app by delivering SendAuth answers straight to WXEntryActivity. The login screens only
 * pick that answer up when they are paused and resumed. Assertions compare the app's
 * SessionManager state with the user the server holds for the session cookie, and with the
 * server's stored SMS codes and device reports.
 */
package com.bellarex.userlaundry

import android.content.Intent
import com.bellarex.userlaundry.AccountSteps.area
import com.bellarex.userlaundry.AccountSteps.awaitToast
import com.bellarex.userlaundry.AccountSteps.click
import com.bellarex.userlaundry.AccountSteps.followController
import com.bellarex.userlaundry.AccountSteps.sendCode
import com.bellarex.userlaundry.AccountSteps.session
import com.bellarex.userlaundry.AccountSteps.sessionUser
import com.bellarex.userlaundry.AccountSteps.start
import com.bellarex.userlaundry.AccountSteps.started
import com.bellarex.userlaundry.AccountSteps.state
import com.bellarex.userlaundry.AccountSteps.type
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.ui.activity.LoginAct
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.UserInfoAct
import com.bellarex.userlaundry.ui.loginSelectActivity.LoginSelectActivity
import com.bellarex.userlaundry.widget.BottomNavigationViewEx
import com.bellarex.userlaundry.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/**
 * Logging in with phone and SMS code, and with WeChat (LoginAct, and
 * LoginSelectActivity when a session has expired).
 */
@RunWith(AppTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The user tab of the main screen, logged out, opens LoginAct. */
    private fun loginFromUserTab(): ActivityController<LoginAct> {
        // The "splash" extra makes MainActivity open as it does after the launcher.
        val main = start(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("COMEFLAG", "splash"))
        // Selecting the user tab while logged out starts LoginAct instead of showing the tab.
        main.findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId = R.id.navigation_user
        return followController(LoginAct::class.java)
    }

    /** Plays the WeChat app: its SendAuth answer for this account reaches WXEntryActivity. */
    private fun wechatAuthorizes(openId: String) {
        // The entry activity is only created, enough for `onResp` to store the answer for the
        // login screen.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        // The code comes from the server's WeChat stub for this openId, so the server accepts it
        // when the app logs in with it.
        entry.onResp(SendAuth.Resp().apply { code = area.wxAuthorize(openId); errCode = 0 })
    }

    @Test
    fun phoneLoginWithSmsCode() {
        val phone = "13800005001"
        // The device report count is taken before login, because the report arrives asynchronously
        // after it.
        val devices = state.deviceInfos().size
        val login = loginFromUserTab().get()
        type(login, R.id.phone_number, phone)
        // `sendCode` taps send and returns the code the server stored for this phone.
        type(login, R.id.phone_code, sendCode(login, R.id.send_msg, phone))
        click(login, R.id.text_login)
        TestServer.await("the login screen to close") { login.isFinishing }

        val user = state.user(phone)
        assertEquals(user.userId, session.user!!.userId)
        assertEquals(phone, session.user!!.phone)
        // The cookie kept from LOGIN is the server's session of this user
        assertEquals(user, sessionUser())
        TestServer.await("DEVICEINFO") { state.deviceInfos().size > devices }
        // The server drops the code once a login has used it.
        assertNull(state.smsCode(phone)) // used up
    }

    @Test
    fun phoneLoginChecksItsInput() {
        val login = loginFromUserTab().get()
        // With an empty phone, nothing is sent and the phone error toast appears.
        click(login, R.id.send_msg)
        awaitToast(app.getString(R.string.send_phone_error))
        // A number starting with 2 fails the phone check, so no code is stored on the server.
        type(login, R.id.phone_number, "23800005002")
        click(login, R.id.send_msg)
        awaitToast(app.getString(R.string.send_phone_error))
        assertNull(state.smsCode("23800005002"))

        // Login needs both fields, and a phone that passes vPhone
        assertFalse(login.findViewById<android.view.View>(R.id.text_login).isEnabled)
        // Seven digits are enough to enable the button, which only needs both fields to be
        // non-empty, but login still rejects the number.
        type(login, R.id.phone_number, "1380000")
        type(login, R.id.phone_code, "123456")
        assertTrue(login.findViewById<android.view.View>(R.id.text_login).isEnabled)
        click(login, R.id.text_login)
        awaitToast(app.getString(R.string.send_phone_error))

        // A wrong code is refused by the server
        val phone = "13800005002"
        type(login, R.id.phone_number, phone)
        val code = sendCode(login, R.id.send_msg, phone)
        // Picks a code sure to differ from the real one. If that code is "000000", "000001" is
        // used instead.
        type(login, R.id.phone_code, if (code == "000000") "000001" else "000000")
        click(login, R.id.text_login)
        awaitToast("wrong verification code")
        assertFalse(session.isLogin)
        assertFalse(login.isFinishing)
    }

    @Test
    fun wechatLoginThroughEntryActivity() {
        val controller = loginFromUserTab()
        val login = controller.get()
        click(login, R.id.wx_login)
        // No WeChat app is installed in this test, so the app shows its "not installed" toast.
        awaitToast(app.getString(R.string.not_have_wx)) // no WeChat app here: the test plays it

        wechatAuthorizes("openid-6001")
        // LoginAct reads the stored answer when it resumes, so pause and resume deliver it.
        controller.pause().resume()
        TestServer.await("the login screen to close") { login.isFinishing }
        val user = area.wxUser("openid-6001")
        assertEquals(user.userId, session.user!!.userId)
        assertTrue(session.user!!.phone.isNullOrEmpty())
        // The stored answer is cleared once LoginAct has used it.
        assertNull(WXEntryActivity.resp)

        // A code WeChat did not give is refused
        session.clear()
        val again = loginFromUserTab()
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        entry.onResp(SendAuth.Resp().apply { code = "forged"; errCode = 0 })
        again.pause().resume()
        awaitToast("invalid WeChat code")
        assertFalse(session.isLogin)
    }

    @Test
    fun expiredSessionOpensLoginSelectForWechat() {
        // A made-up user and a cookie value the server never issued, so the server refuses the
        // next authenticated request.
        session.user = SessionUserInfo().apply { userId = "gone"; phone = "13800006002"; personAuthStatus = "00" }
        session.userToken = SessionToken().apply { sessionId = "${StubServer.SESSION_COOKIE}=expired" }
        start(UserInfoAct::class.java) // its profile reload is refused with 403
        // The 403 ends the local session without any tap from the test.
        TestServer.await("the session to end") { !session.isLogin }

        val controller = followController(LoginSelectActivity::class.java)
        val select = controller.get()
        click(select, R.id.phone_login)
        // The phone option starts LoginAct, and the choice screen stays behind it.
        started(LoginAct::class.java)

        // Cancelled in WeChat: an answer without a code, and the choice stays open
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get().onResp(SendAuth.Resp().apply { errCode = -2 })
        controller.pause().resume()
        assertFalse(select.isFinishing || session.isLogin)
        wechatAuthorizes("openid-6002")
        controller.pause().resume()
        TestServer.await("the login choice to close") { select.isFinishing }
        // The cookie the app now holds belongs to the WeChat user on the server.
        assertEquals(area.wxUser("openid-6002"), sessionUser())
    }
}
