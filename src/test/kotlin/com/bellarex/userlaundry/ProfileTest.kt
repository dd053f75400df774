/*
 * Drives the profile and phone-binding screens under Robolectric through the AccountSteps helpers,
 * which start screens, follow the ones the app opens, type, click, request codes and wait for
 * toasts. Each test logs in through TestServer as a phone user or through wxLoginAs as a WeChat
 * account, and then checks two things: the user record the stub server holds (state, area) and the
 * app's own session.user. Server answers arrive asynchronously, so results are waited for with
 * TestServer.await or awaitToast before they are asserted. The birthday picker is filled in by
 * pickDate, which searches the latest dialog's view tree.
 */
package com.bellarex.userlaundry

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.bellarex.userlaundry.AccountSteps.area
import com.bellarex.userlaundry.AccountSteps.awaitToast
import com.bellarex.userlaundry.AccountSteps.click
import com.bellarex.userlaundry.AccountSteps.follow
import com.bellarex.userlaundry.AccountSteps.followController
import com.bellarex.userlaundry.AccountSteps.pickPhoto
import com.bellarex.userlaundry.AccountSteps.sendCode
import com.bellarex.userlaundry.AccountSteps.session
import com.bellarex.userlaundry.AccountSteps.sessionUser
import com.bellarex.userlaundry.AccountSteps.start
import com.bellarex.userlaundry.AccountSteps.started
import com.bellarex.userlaundry.AccountSteps.state
import com.bellarex.userlaundry.AccountSteps.type
import com.bellarex.userlaundry.AccountSteps.wxLoginAs
import com.bellarex.userlaundry.ui.activity.BindPhoneAct
import com.bellarex.userlaundry.ui.activity.BindPhoneOneAct
import com.bellarex.userlaundry.ui.activity.BindPhoneTwoAct
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.UserInfoAct
import com.bellarex.userlaundry.ui.upUserInfoActivity.UpUserInfoActivity
import com.bellarex.userlaundry.widget.BottomNavigationViewEx
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * The profile (avatar, nickname, e-mail, birthday, gender, log out), binding a
 * phone, and changing the bound phone in two steps.
 */
@RunWith(AppTestRunner::class)
class ProfileTest {
    /**
     * The application context, used to build intents and to read expected strings from resources.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The main screen's user tab, logged in. */
    private fun openUserTab(): MainActivity {
        val main = start(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("COMEFLAG", "splash"))
        // Selecting the user item switches the bottom navigation to the user tab, where the
        // profile and phone rows are.
        main.findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId = R.id.navigation_user
        return main
    }

    /** Picks a date in the birthday picker the profile opened and confirms it. */
    private fun pickDate(year: Int, month: Int, day: Int) {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val pickers = mutableListOf<NumberPicker>()
        val buttons = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v is NumberPicker) pickers.add(v) else if (v is TextView) buttons.add(v)
            // TextViews are collected as candidate buttons. A NumberPicker is not descended into,
            // so its inner edit field does not count as a button.
            if (v is ViewGroup && v !is NumberPicker) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(dialog.window!!.decorView)
        // Sets the wheels' values directly. Month is the displayed 1-based month, as the
        // 1990-05-17 check later shows.
        pickers[0].value = year
        pickers[1].value = month
        pickers[2].value = day
        // The confirm button is found by its label rather than by an id.
        buttons.first { it.text == "确定" }.performClick()
    }

    @Test
    fun avatarIsUploadedThroughOss() {
        val user = TestServer.loginAs("13800007001")
        val info = start(UserInfoAct::class.java)
        click(info, R.id.image_head)
        val photo = pickPhoto(info, "head.png")
        // The new portrait must be an object URL under super/<userId>/ in the storage area, which
        // shows the upload went through that area.
        TestServer.await("the new head portrait") { user.headPortrait.startsWith(area.objectUrl("super/${user.userId}/")) }
        // The stored object's key is the URL with the area's base prefix removed. Its bytes must
        // equal the picked photo's.
        assertArrayEquals(photo.readBytes(), area.uploaded(user.headPortrait.removePrefix(area.objectUrl(""))))
        // The app reloads the profile, so its session copy ends up with the same URL.
        TestServer.await("the profile reload") { session.user!!.headPortrait == user.headPortrait }
    }

    @Test
    fun profileEditsReachTheServerAndLogOutEnds() {
        val user = TestServer.loginAs("13800007002")
        click(openUserTab(), R.id.ll_fu_user_info)
        val profile = followController(UserInfoAct::class.java)
        val info = profile.get()

        click(info, R.id.nick_lin)
        val nick = follow(UpUserInfoActivity::class.java)
        type(nick, R.id.nick_ed, "Lily")
        click(nick, R.id.commit)
        // The nickname screen closes only after the server has accepted the change.
        TestServer.await("the nickname screen to close") { nick.isFinishing }
        click(info, R.id.email_lin)
        val mail = follow(UpUserInfoActivity::class.java)
        type(mail, R.id.email_ed, "lily@example.com")
        click(mail, R.id.commit)
        TestServer.await("the e-mail screen to close") { mail.isFinishing }
        click(info, R.id.birthday_lin)
        pickDate(1990, 5, 17)
        click(info, R.id.man)

        // clear() drops the current time of day and set uses a 0-based month, so 4 is May. The
        // birthday is sent as midnight local time in milliseconds.
        val birthday = Calendar.getInstance().apply { clear(); set(1990, 4, 17) }.timeInMillis
        // The gender is sent last, so once "0" arrives the earlier edits have been checked as
        // well.
        TestServer.await("the gender") { user.sex == "0" }
        assertEquals("Lily", user.nickName)
        assertEquals("lily@example.com", user.email)
        assertEquals(birthday.toString(), user.birthday)
        // Pausing and resuming makes the profile load the user again, so the screen shows the
        // server's values.
        profile.pause().resume()
        TestServer.await("the profile reload") { info.findViewById<TextView>(R.id.nick_name).text == "Lily" }
        assertEquals("1990-05-17", info.findViewById<TextView>(R.id.birthday).text)
        assertEquals("lily@example.com", info.findViewById<TextView>(R.id.email).text)
        // The selected gender's button is disabled.
        assertFalse(info.findViewById<View>(R.id.man).isEnabled)

        click(info, R.id.out_login)
        // Logging out clears the session straight away and closes the profile.
        assertFalse(session.isLogin)
        assertTrue(info.isFinishing)
    }

    @Test
    fun profileChecksEmailAndFutureBirthday() {
        val user = TestServer.loginAs("13800007003")
        val info = start(UserInfoAct::class.java)
        click(info, R.id.email_lin)
        val mail = follow(UpUserInfoActivity::class.java)
        // With the field empty, commit is disabled until something is typed.
        assertFalse(mail.findViewById<View>(R.id.commit).isEnabled)
        type(mail, R.id.email_ed, "lily@example")
        click(mail, R.id.commit)
        awaitToast(app.getString(R.string.email_error))
        assertFalse(mail.isFinishing)
        // The invalid address never reaches the server.
        assertNull(user.email)

        // A birthday in the future is sent as now
        val before = System.currentTimeMillis() / 1000 * 1000
        click(info, R.id.birthday_lin)
        pickDate(2090, 1, 1)
        TestServer.await("the birthday") { user.birthday != null }
        assertTrue(user.birthday!!.toLong() in before..System.currentTimeMillis())
    }

    @Test
    fun wechatUserBindsPhoneBeforeEditingProfile() {
        val phone = "13800008001"
        val user = wxLoginAs("openid-8001")
        val info = start(UserInfoAct::class.java)
        click(info, R.id.nick_lin)
        // A WeChat account has no phone, so editing the nickname opens phone binding first.
        val bind = follow(BindPhoneAct::class.java)
        type(bind, R.id.phone_number, phone)
        type(bind, R.id.phone_code, sendCode(bind, R.id.tv_abp_get_send_msg, phone))
        click(bind, R.id.tv_abp_confirm_binding)
        TestServer.await("the bind screen to close") { bind.isFinishing }
        assertEquals(phone, user.phone)
        // After binding, the server finds this same record by the new phone.
        assertEquals(user, state.user(phone))
        assertEquals(phone, session.user!!.phone)
    }

    @Test
    fun phoneOfAnotherAccountIsTakenOverAfterAskingButNotFromWechatAccount() {
        // A phone-only account holding 13800008002.
        val phoneAccount = state.addUser("13800008002")
        // Another WeChat account already holds 13800008003, which must not be taken over.
        state.setPhone(area.wxUser("openid-8003"), "13800008003")
        val user = wxLoginAs("openid-8002")
        val bind = start(BindPhoneAct::class.java)

        type(bind, R.id.phone_number, "13800008003")
        type(bind, R.id.phone_code, sendCode(bind, R.id.tv_abp_get_send_msg, "13800008003"))
        click(bind, R.id.tv_abp_confirm_binding)
        // The phone belongs to a WeChat account, so binding is refused with no dialog.
        awaitToast(app.getString(R.string.binderror2))
        assertNull(user.phone)

        type(bind, R.id.phone_number, "13800008002")
        type(bind, R.id.phone_code, sendCode(bind, R.id.tv_abp_get_send_msg, "13800008002"))
        click(bind, R.id.tv_abp_confirm_binding)
        // For a phone-only account, the app asks before taking the phone over.
        TestServer.await("the confirm dialog") { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.bind) != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.binderror1), dialog.findViewById<TextView>(R.id.info).text)
        dialog.findViewById<View>(R.id.bind).performClick()
        TestServer.await("the bind screen to close") { bind.isFinishing }
        assertEquals("13800008002", user.phone)
        // The phone moves to the WeChat user and the old account is left without one.
        assertNull(phoneAccount.phone)
    }

    @Test
    fun bindPhoneChecksItsInput() {
        val user = wxLoginAs("openid-8004")
        val bind = start(BindPhoneAct::class.java)
        // Ten digits: both sending a code and binding are refused with the phone error.
        type(bind, R.id.phone_number, "1380000800")
        click(bind, R.id.tv_abp_get_send_msg)
        awaitToast(app.getString(R.string.send_phone_error))
        click(bind, R.id.tv_abp_confirm_binding)
        awaitToast(app.getString(R.string.send_phone_error))

        type(bind, R.id.phone_number, "13800008004")
        val code = sendCode(bind, R.id.tv_abp_get_send_msg, "13800008004")
        click(bind, R.id.tv_abp_confirm_binding)
        // A valid phone with an empty code gives the code error before anything is sent.
        awaitToast(app.getString(R.string.send_phone_code_error))
        // Picks a code that differs from the real one, whatever the real one is.
        type(bind, R.id.phone_code, if (code == "000000") "000001" else "000000")
        click(bind, R.id.tv_abp_confirm_binding)
        awaitToast("wrong verification code")
        assertNull(user.phone)
    }

    @Test
    fun boundPhoneIsChangedInTwoSteps() {
        val user = TestServer.loginAs("13800009001")
        click(openUserTab(), R.id.phone_lin)
        // The first step checks the current phone. Its screen shows the old number.
        val one = follow(BindPhoneOneAct::class.java)
        assertEquals(app.getString(R.string.old_hone, "13800009001"), one.findViewById<TextView>(R.id.my_phone).text)
        type(one, R.id.phone_code, sendCode(one, R.id.send_msg, "13800009001"))
        click(one, R.id.text_login)

        val two = follow(BindPhoneTwoAct::class.java)
        type(two, R.id.phone_number, "13800009002")
        type(two, R.id.phone_code, sendCode(two, R.id.send_msg, "13800009002"))
        click(two, R.id.text_login)
        // The second step ends by starting the main screen.
        started(MainActivity::class.java)
        assertTrue(two.isFinishing)
        assertEquals(user, state.user("13800009002"))
        // The record keeps its identity but is found only under the new phone.
        assertNull(state.user("13800009001"))
        assertEquals("13800009002", session.user!!.phone)
        // sessionUser, the server record for the logged-in session, is still the same user.
        assertEquals(user, sessionUser())
    }

    @Test
    fun phoneChangeRefusesWrongCodeAndTakenPhone() {
        // Another account already holds the phone this user will try to move to.
        state.addUser("13800009004")
        val user = TestServer.loginAs("13800009003")
        val one = start(BindPhoneOneAct::class.java)
        val code = sendCode(one, R.id.send_msg, "13800009003")
        // A code that is certainly wrong, then the real one on the next attempt.
        type(one, R.id.phone_code, if (code == "000000") "000001" else "000000")
        click(one, R.id.text_login)
        awaitToast("wrong verification code")
        type(one, R.id.phone_code, code)
        click(one, R.id.text_login)

        val two = follow(BindPhoneTwoAct::class.java)
        // With no new phone typed, the second step gives the phone error.
        click(two, R.id.text_login)
        awaitToast(app.getString(R.string.send_phone_error))
        type(two, R.id.phone_number, "13800009004")
        type(two, R.id.phone_code, sendCode(two, R.id.send_msg, "13800009004"))
        click(two, R.id.text_login)
        awaitToast("phone already bound")
        // The taken phone is refused and the user keeps the old number.
        assertEquals("13800009003", user.phone)
    }
}
