package com.bellarex.userlaundry

import android.os.Looper
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.manager.dataManager.MyOkHttp3Manager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.SharedServer
import stubserver.State
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * What tests use of the stub server, and a wait for the app's network callbacks.
 */
object TestServer {
    val server: StubServer get() = SharedServer.server

    /** Runs the main looper until the condition holds (network callbacks arrive through it). */
    fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Lets the app's requests still in flight end within the test that made them, and runs what they
     * posted to the main thread (the runner calls this after each test, so none reaches the next one).
     */
    fun settle() {
        val dispatcher = MyOkHttp3Manager.mOkHttpClient.dispatcher()
        val end = System.currentTimeMillis() + 5_000
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A session for the user with this phone (created when new), stored in the app's session the way
     * a login stores it: for tests whose job starts logged in.
     */
    fun loginAs(phone: String): State.User {
        val state = server.state()
        val user = state.addUser(phone)
        val sessionId = state.login(phone)
        val session = SessionManager.default!!
        session.userToken = SessionToken().apply { this.sessionId = "${StubServer.SESSION_COOKIE}=$sessionId; Path=/" }
        session.user = Gson().fromJson(Gson().toJson(user), SessionUserInfo::class.java)
        return user
    }

    /** A request to the stub server in the app's session (setting up orders), checked to succeed; the envelope's data. */
    fun post(path: String, body: Any): JsonObject {
        val http = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        http.setRequestProperty("Cookie", SessionManager.default!!.userToken!!.sessionId)
        http.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        val envelope = http.inputStream.use { JsonParser().parse(it.reader()).asJsonObject }
        assertTrue(envelope.toString(), envelope["success"].asBoolean)
        return envelope["data"]?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    }
}
