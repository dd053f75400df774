package com.bellarex.userlaundry

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.SharedServer
import stubserver.StubServer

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
}
