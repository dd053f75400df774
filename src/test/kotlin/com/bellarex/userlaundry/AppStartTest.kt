/*
 * Starts the app the way the launcher does and walks its first screens. launch resolves the
 * manifest's launch Intent and builds that activity, and follow builds whatever the previous
 * activity started. openMain waits until the home tab's banner has pages from the stub server
 * before taking a screenshot. The two tests differ only in the stored open flag and the cached
 * advert, which decide whether the splash shows the guide pages or the timed advert.
 */
package com.bellarex.userlaundry

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.SplashAct
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import com.google.gson.Gson
import com.stx.xhb.xbanner.XBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The app's start from its launcher, as a phone starts it: the splash screen, then the main screen.
 * Also the README's start command: it prints each screen's texts and saves its screenshot.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The activity the launcher starts, found through the manifest's MAIN/LAUNCHER filter. */
    private fun launch(): ActivityController<*> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Pins the launcher entry to SplashAct; the !! above fails first if no launch Intent
        // exists.
        assertEquals(SplashAct::class.java.name, intent.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<SplashAct>
        return Robolectric.buildActivity(cls, intent).setup().visible()
    }

    /** Starts the activity the given one started, as Android would. */
    private fun follow(from: android.app.Activity): ActivityController<*> {
        val next = shadowOf(from).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<android.app.Activity>
        return Robolectric.buildActivity(cls, next).setup().visible()
    }

    private fun openMain(from: android.app.Activity): MainActivity {
        val main = follow(from).get() as MainActivity
        TestServer.await("the home tab's banner") {
            // A banner not yet in the view tree counts as zero pages, so the wait goes on until it
            // has some.
            main.findViewById<XBanner>(R.id.xbanner)?.realCount ?: 0 > 0
        }
        Screens.show(main, "main")
        return main
    }

    @Test
    fun firstStartShowsGuideThenMainScreen() {
        // The splash screen picks the guide or the advert from this flag; the other test sets it
        // to "open".
        DataSPManager.setData(DataSPManager.OPENTYPE + "open", "")
        val splash = launch().get() as SplashAct
        shadowOf(Looper.getMainLooper()).idle()
        val guide = splash.findViewById<XBanner>(R.id.xbanner)
        assertEquals(4, guide.realCount)
        Screens.show(splash, "splash_guide")
        // Jumps to the last of the four guide pages without animation; the idle then lets the page
        // change show the start button.
        guide.viewPager.setCurrentItem(3, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_splash_begin).visibility)
        Screens.show(splash, "splash_guide_last")
        splash.findViewById<View>(R.id.btn).performClick()
        assertTrue(splash.isFinishing)
        val main = openMain(splash)
        assertEquals(R.id.navigation_home, main.findViewById<com.bellarex.userlaundry.widget.BottomNavigationViewEx>(R.id.navigation).selectedItemId)
    }

    @Test
    fun laterStartShowsCachedAdvertThenMainScreen() {
        DataSPManager.setData(DataSPManager.OPENTYPE + "open", "open")
        // The stub server's start adverts, stored under ADVERT as if a previous start had cached
        // them.
        val advert = TestServer.server.state().startAdverts()
        SharedPreferencesUtil.setStringParam(app, "ADVERT", Gson().toJson(advert))
        val splash = launch().get() as SplashAct
        // One second of looper time, enough for the skip button to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.rl_as_skip).visibility)
        TestServer.await("the advert image") { splash.findViewById<ImageView>(R.id.img_as_advert).drawable != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the image's fade-in
        Screens.show(splash, "splash_advert")
        // Four more seconds let the advert run out, after which the splash finishes and starts the
        // main screen on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(splash.isFinishing)
        openMain(splash)
    }
}
