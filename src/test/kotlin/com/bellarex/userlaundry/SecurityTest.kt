/*
 * Walks the account-security screens against the stub server through the AccountSteps helpers. It
 * covers setting a pay password after a phone code check, the password's validation toasts, and a
 * real-name submission with two uploaded ID photos. It also checks how the hub reloads the user
 * and sends users without a phone to the bind-phone screen. Each test logs in with its own phone
 * number, then checks both the UI (toasts, started screens, enabled states) and the server's
 * records.
 */
package com.bellarex.userlaundry

import android.view.View
import android.widget.EditText
import com.bellarex.userlaundry.AccountSteps.area
import com.bellarex.userlaundry.AccountSteps.awaitToast
import com.bellarex.userlaundry.AccountSteps.click
import com.bellarex.userlaundry.AccountSteps.follow
import com.bellarex.userlaundry.AccountSteps.pickPhoto
import com.bellarex.userlaundry.AccountSteps.sendCode
import com.bellarex.userlaundry.AccountSteps.session
import com.bellarex.userlaundry.AccountSteps.start
import com.bellarex.userlaundry.AccountSteps.started
import com.bellarex.userlaundry.AccountSteps.type
import com.bellarex.userlaundry.AccountSteps.wxLoginAs
import com.bellarex.userlaundry.mvp.present.RealNameActP
import com.bellarex.userlaundry.ui.activity.AuthenInfoAct
import com.bellarex.userlaundry.ui.activity.BindPhoneAct
import com.bellarex.userlaundry.ui.activity.BindPhoneOneAct
import com.bellarex.userlaundry.ui.activity.RealNameAct
import com.bellarex.userlaundry.ui.activity.SetPwdAct
import com.bellarex.userlaundry.ui.activity.UserInfoAct
import com.bellarex.userlaundry.ui.activity.UserSafeAct
import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The security hub and its pay password and real-name screens.
 */
@RunWith(AppTestRunner::class)
class SecurityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun payPasswordIsSetFromSecurityHub() {
        val phone = "13800010001"
        val user = TestServer.loginAs(phone)
        // Each click is followed by follow with the screen class expected to be started next.
        click(start(UserInfoAct::class.java), R.id.ll_aui_safe)
        click(follow(UserSafeAct::class.java), R.id.ll_aus_pay_pwd)
        val auth = follow(AuthenInfoAct::class.java)
        // The code sendCode returns is the one typed into the code field.
        type(auth, R.id.phone_code, sendCode(auth, R.id.send_msg, phone))
        click(auth, R.id.text_login)

        val set = follow(SetPwdAct::class.java)
        type(set, R.id.et_asp_pwd1, "258036")
        type(set, R.id.et_asp_pwd2, "258036")
        click(set, R.id.bt_asp_commit)
        awaitToast("支付密码设置成功")
        // user is the server's own record, so its fields show what the server stored.
        assertEquals("258036", user.payPassword)
        assertEquals("1", user.isSetPassword)
        // The app's session copy is updated separately, so it is awaited rather than asserted.
        TestServer.await("the session's pay password flag") { session.user!!.isSetPassword == "1" }
    }

    @Test
    fun payPasswordChecksCodeAndEntries() {
        val user = TestServer.loginAs("13800010002")
        val auth = start(AuthenInfoAct::class.java)
        // Submitting before any code was sent gives the send_phone_code_error toast.
        click(auth, R.id.text_login)
        awaitToast(app.getString(R.string.send_phone_code_error))
        val code = sendCode(auth, R.id.send_msg, "13800010002")
        // Picks a code sure to differ from the real one: a real 000000 gives 000001, and anything
        // else gives 000000.
        type(auth, R.id.phone_code, if (code == "000000") "000001" else "000000")
        click(auth, R.id.text_login)
        awaitToast("wrong verification code")
        // No screen is started after a wrong code.
        assertNull(shadowOf(app).nextStartedActivity)

        type(auth, R.id.phone_code, code)
        click(auth, R.id.text_login)
        val set = follow(SetPwdAct::class.java)
        // Five digits fail the length check before the two entries are compared.
        type(set, R.id.et_asp_pwd1, "25803")
        type(set, R.id.et_asp_pwd2, "25803")
        click(set, R.id.bt_asp_commit)
        awaitToast("请输入6位数字支付密码")
        type(set, R.id.et_asp_pwd1, "258036")
        type(set, R.id.et_asp_pwd2, "258037")
        click(set, R.id.bt_asp_commit)
        awaitToast("两次输入的密码不一致")
        // Neither failed attempt stored a pay password on the server.
        assertNull(user.payPassword)
    }

    @Test
    fun realNameIsSubmittedWithIdPhotos() {
        val user = TestServer.loginAs("13800011001")
        val safe = start(UserSafeAct::class.java)
        click(safe, R.id.ll_aui_ps_authen)
        val real = follow(RealNameAct::class.java)
        val commit = real.findViewById<View>(R.id.btn_arn_commit)
        type(real, R.id.real_name2, "李华")
        type(real, R.id.real_id2, "110101199003071234")
        click(real, R.id.id_1_lin)
        // The picked file is kept to compare its bytes with what was uploaded.
        val front = pickPhoto(real, "front.jpg")
        // url1 on the presenter is set once the front photo is uploaded. With only one photo the
        // commit button stays disabled.
        TestServer.await("the front photo upload") { (real.presenter as RealNameActP).url1 != null }
        assertFalse(commit.isEnabled)
        click(real, R.id.id_2_lin)
        val back = pickPhoto(real, "back.jpg")
        TestServer.await("both photos uploaded") { commit.isEnabled }
        click(real, R.id.btn_arn_commit)
        awaitToast("保存成功")
        assertFalse(real.findViewById<EditText>(R.id.real_name2).isEnabled)

        val record = area.realName(user)
        assertEquals("01", record.status)
        assertEquals("李华", record.fullName)
        assertEquals("110101199003071234", record.idNumber)
        // Photo URLs are the object URL prefix plus the key. Removing objectUrl("") leaves the key
        // used to fetch the uploaded bytes.
        assertArrayEquals(front.readBytes(), area.uploaded(record.frontPhoto.removePrefix(area.objectUrl(""))))
        assertArrayEquals(back.readBytes(), area.uploaded(record.counterPhoto.removePrefix(area.objectUrl(""))))
        assertEquals("01", user.personAuthStatus)

        // Opened again, the pending record shows read-only
        click(safe, R.id.ll_aui_ps_authen)
        val again = follow(RealNameAct::class.java)
        assertEquals("李华", again.findViewById<EditText>(R.id.real_name2).text.toString())
        assertFalse(again.findViewById<EditText>(R.id.real_name2).isEnabled)
    }

    @Test
    fun securityHubReloadsUserAndGatesPhonelessUsers() {
        val user = TestServer.loginAs("13800012001")
        // The nickname is changed only on the server, so the session shows it only after the hub
        // fetches the user.
        user.nickName = "Renamed"
        val safe = start(UserSafeAct::class.java)
        TestServer.await("the user reload") { session.user!!.nickName == "Renamed" }
        click(safe, R.id.ll_aus_invoice)
        started(InvoiceSelectTitleActivity::class.java)
        click(safe, R.id.ll_aus_bd_phonenum)
        started(BindPhoneOneAct::class.java)

        // Without a phone, invoices and real name ask to bind one first
        wxLoginAs("openid-12002")
        click(safe, R.id.ll_aus_invoice)
        started(BindPhoneAct::class.java)
        click(safe, R.id.ll_aui_ps_authen)
        started(BindPhoneAct::class.java)
        // The pay password and phone items also lead to binding a phone first.
        click(safe, R.id.ll_aus_pay_pwd)
        started(BindPhoneAct::class.java)
        click(safe, R.id.ll_aus_bd_phonenum)
        started(BindPhoneAct::class.java)
    }
}
