/*
 * Drives the About screen in Robolectric with a stub-server login. One test reaches the screen
 * from the user tab and follows the Intent each link starts. The other makes the market Intent
 * unresolvable and expects a toast instead.
 */
package com.bellarex.userlaundry

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.ui.activity.AboutLdxAct
import com.bellarex.userlaundry.ui.activity.WebAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * About (AboutLdxAct): the version, the agreement pages, "rate us" in the app market.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AboutTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aboutShowsVersionOpensAgreementsAndTheMarket() {
        TestServer.loginAs("13900000411")
        val main = Journey.start().get()
        Journey.userTab(main)
        main.findViewById<View>(R.id.about_ldx).performClick()
        val about = Journey.follow(main, AboutLdxAct::class.java).get()
        // The expected label is built from the installed versionName, so it follows whatever the
        // build sets.
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals(app.getString(R.string.version_name, version), about.findViewById<TextView>(R.id.version_name).text.toString())
        Screens.show(about, "about")

        for ((id, title, url) in listOf(Triple(R.id.yinsi, R.string.about_info1, ApiManager.privacy_agreement),
                Triple(R.id.user_text, R.string.about_info2, ApiManager.agreement),
                Triple(R.id.huiyuan, R.string.vip_ex, ApiManager.membership_agreement))) {
            about.findViewById<View>(id).performClick()
            // peek reads the Intent just started without taking it off the list, so the membership
            // agreement, clicked last, is still there to follow below.
            val page = shadowOf(about).peekNextStartedActivity()
            assertEquals(WebAct::class.java.name, page.component?.className)
            assertEquals(app.getString(title), page.getStringExtra(WebAct.TITLE))
            assertEquals(url, page.getStringExtra(WebAct.URL))
        }
        // the membership agreement, read and closed from the page
        val web = Journey.follow(about, WebAct::class.java).get()
        val page = WebPage(web)
        // The page loads the agreement URL with reqresource=2 and a tokenId appended; the token's
        // value is not checked.
        assertTrue(page.url, page.url.startsWith(ApiManager.membership_agreement + "?reqresource=2&tokenId="))
        page.click("我已阅读")
        assertTrue(web.isFinishing)

        about.findViewById<View>(R.id.dafen).performClick()
        val market = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        // Rating opens a market details URI for the app's own package.
        assertEquals("market://details?id=${app.packageName}", market.dataString)
    }

    @Test
    fun rateWithoutAnAppMarketShowsAMessage() {
        TestServer.loginAs("13900000412")
        // Built directly, since only the rate button is exercised here.
        val about = Robolectric.buildActivity(AboutLdxAct::class.java, Intent(app, AboutLdxAct::class.java)).setup().get()
        // From here on, an Intent that no activity resolves makes startActivity fail, as on a
        // phone without an app market.
        shadowOf(app).checkActivities(true)
        about.findViewById<View>(R.id.dafen).performClick()
        assertEquals(app.getString(R.string.you_donot_have_appshop), ShadowToast.getTextOfLatestToast())
    }
}
