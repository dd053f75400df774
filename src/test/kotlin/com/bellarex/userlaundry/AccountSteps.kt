package com.bellarex.userlaundry

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.manager.session.SessionManager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.AccountArea
import stubserver.State
import stubserver.StubServer
import java.io.File

/**
 * Steps the account tests share: following the screens the app starts, typing, clicking, and
 * playing the parts of WeChat and the photo picker.
 */
object AccountSteps {
    val area: AccountArea get() = TestServer.server.area(AccountArea::class.java)
    val state: State get() = TestServer.server.state()
    val session: SessionManager get() = SessionManager.default!!

    /**
     * Starts the activity of this class, as the app's Intent from the previous screen does, and lets the
     * requests it makes at once end (their callbacks write the session while the test reads it).
     */
    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { TestServer.settle() }

    /** The last Intent started for an activity of this class, waited for (the started list is emptied). */
    fun started(cls: Class<*>): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: Intent? = null
        TestServer.await("${cls.simpleName} to start") {
            while (true) {
                val next = app.nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found!!
    }

    /** Starts the activity of this class that the app started last, with its Intent. */
    fun <T : Activity> follow(cls: Class<T>): T = followController(cls).get()

    fun <T : Activity> followController(cls: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(cls, started(cls)).setup()

    /** The server's user of the session the app keeps (its cookie). */
    fun sessionUser(): State.User? =
        state.sessionUser(session.userToken?.sessionId?.substringAfter("=")?.substringBefore(";"))

    fun type(a: Activity, id: Int, text: String) {
        a.findViewById<EditText>(id).setText(text)
    }

    fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
    }

    /** Waits for the toast with this text. */
    fun awaitToast(text: String) {
        TestServer.await("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }
    }

    /** Clicks the screen's send-code button and waits for the server's code to phone. */
    fun sendCode(a: Activity, sendId: Int, phone: String): String {
        val before = state.smsCode(phone)
        click(a, sendId)
        var code: String? = null
        TestServer.await("an SMS code for $phone") { code = state.smsCode(phone); code != null && code != before }
        return code!!
    }

    /** A WeChat account's user with a session stored the way a WeChat login stores it. */
    fun wxLoginAs(openId: String): State.User {
        val user = area.wxUser(openId)
        val sessionId = state.newSession(user)
        session.userToken = SessionToken().apply { this.sessionId = "${StubServer.SESSION_COOKIE}=$sessionId; Path=/" }
        session.user = Gson().fromJson(Gson().toJson(user), SessionUserInfo::class.java)
        return user
    }

    /** Plays the photo picker the activity opened: hands back a new picture file. */
    fun pickPhoto(a: Activity, name: String): File {
        val file = File(a.cacheDir, name)
        file.writeBytes(("photo " + name + " " + System.nanoTime()).toByteArray())
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return file
    }
}
