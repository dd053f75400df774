package com.bellarex.userlaundry

import android.content.Intent
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.stx.xhb.xbanner.XBanner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * The main screen as the splash screen opens it (MainActivity.startActivity(this, "splash")).
 */
object MainScreen {

    fun start(): MainActivity = controller().get()

    fun controller(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.COMEFLAG, "splash")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible()
        TestServer.await("the home tab's banner") { main.get().findViewById<XBanner>(R.id.xbanner).realCount > 0 }
        return main
    }

    /** The requests the server got after the first `from` ones. */
    fun requestsSince(from: Int): List<String> = TestServer.server.requestLog().drop(from)
}
