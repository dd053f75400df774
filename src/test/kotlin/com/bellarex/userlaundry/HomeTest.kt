/*
 * Robolectric tests of the main screen's home and laundry tabs against the shared stub server's
 * State, whose banners, adverts, categories and benefit-card settings the assertions compare with.
 * Because that state outlives a test, pop-up adverts are cleared before each test, and afterwards
 * the location, the benefit-card flag and the pop-ups read at construction are put back. Network
 * effects are checked by taking the size of the request log before an action and then reading
 * MainScreen.requestsSince from that index. adDialogShowing detects the advert-style dialog, and
 * pull fakes a finger drag so the pull-to-refresh threshold can be tested.
 */
package com.bellarex.userlaundry

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.ui.activity.CardSummaryAct
import com.bellarex.userlaundry.ui.activity.LoginAct
import com.bellarex.userlaundry.ui.activity.WebAct
import com.bellarex.userlaundry.widget.BottomNavigationViewEx
import com.stx.xhb.xbanner.XBanner
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationManager
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.State
import java.time.Duration

/**
 * The home tab (banner, tiles, bottom advert, user header, VIP strip, pop-up advert,
 * district) and the benefit-card prompt when the laundry tab is chosen.
 */
@RunWith(AppTestRunner::class)
class HomeTest {
    private val state = TestServer.server.state()
    /**
     * The server's original pop-up list is read once per test instance so restore can put it back
     * after noPopUp and the tests replace it.
     */
    private val popUps = state.popupAdverts()

    /** No pop-up advert unless a test sets one: it would cover the screen. */
    @Before
    fun noPopUp() {
        state.setPopupAdverts(emptyList())
    }

    @After
    fun restore() {
        // The fixed location is cleared so later tests do not inherit the district set here.
        TencentLocationManager.setLocation(null)
        state.setPowerShown(true)
        state.setPopupAdverts(popUps)
    }

    /** The pop-up advert or benefit-card prompt (both show dialog_main_ad) is on screen. */
    private fun adDialogShowing() =
        ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.ad_image) != null } ?: false

    @Test
    fun homeShowsServerContentAndTileOpensItsLaundryCategory() {
        // The fixed location carries a district, which the home header is expected to show.
        TencentLocationManager.setLocation(TencentLocation(31.19, 121.43, "漕溪北路", "徐汇区"))
        val from = TestServer.server.requestLog().size
        val main = MainScreen.start()
        // realCount is compared because the banner may report more pages than there are images.
        assertEquals(state.banners().size, main.findViewById<XBanner>(R.id.xbanner).realCount)
        assertEquals("徐汇区", main.findViewById<TextView>(R.id.my_location).text.toString())
        assertEquals("请登录", main.findViewById<TextView>(R.id.text_username).text.toString())
        TestServer.await("the guests' tile images") {
            MainScreen.requestsSince(from).any { it.startsWith("GET ad/index-img/guest") }
        }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.cdv_fm_ad).visibility)

        main.findViewById<View>(R.id.img_fm_ad_bottom).performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebAct::class.java.name, web.component!!.className)
        assertEquals(state.indexBottomAdverts()[0].webUrl, web.getStringExtra(WebAct.URL))

        val left = main.findViewById<RecyclerView>(R.id.rec_left)
        TestServer.await("the price list") { (left.adapter?.itemCount ?: 0) > 0 }
        val beforeTile = TestServer.server.requestLog().size
        main.findViewById<View>(R.id.wash_shoes).performClick()
        // Idling the main looper runs the tab switch and the category scroll posted by the tile's
        // click.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_dashboard, main.findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId)
        // The washing-shoes tile selects the row whose category code is 013 in the list for "0",
        // which is marked by its visible line.
        val shoes = state.categories("0").indexOfFirst { it.code == "013" }
        assertEquals(View.VISIBLE, left.layoutManager!!.findViewByPosition(shoes)!!.findViewById<View>(R.id.line).visibility)
        TestServer.await("the benefit-card prompt") { adDialogShowing() }
        // The switch to the laundry tab asks for the benefit card exactly once after the tile tap,
        // and the prompt follows.
        assertEquals(1, MainScreen.requestsSince(beforeTile).count { it == "GET yearcard/power" })
    }

    @Test
    fun loggedInVipSeesNameMembershipAndUserTiles() {
        val user = TestServer.loginAs("13900000031")
        user.isVip = "1"
        // The VIP flag and the remaining count are set on the server's user before the screen
        // starts, so the refreshed profile shows the VIP title.
        user.vipCard = mapOf("surplusQuantity" to 3)
        val from = TestServer.server.requestLog().size
        val main = MainScreen.start()
        TestServer.await("the user's tile images") {
            MainScreen.requestsSince(from).any { it.startsWith("GET ad/index-img/user") }
        }
        TestServer.await("the refreshed profile") {
            main.findViewById<TextView>(R.id.my_vip_size).text.toString() == "尊享会员"
        }
        assertEquals(user.nickName, main.findViewById<TextView>(R.id.text_username).text.toString())
        main.findViewById<View>(R.id.vip_re).performClick()
        assertEquals(CardSummaryAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** After a login on the home tab, a pull from the top past the header reloads the tiles: the user's. */
    @Test
    fun pullDownAfterLoginLoadsUserTiles() {
        val main = MainScreen.start()
        TestServer.await("the guests' tile images") { MainScreen.requestsSince(0).any { it.startsWith("GET ad/index-img/guest") } }
        TestServer.settle() // their answer ends the first refresh
        TestServer.loginAs("13900000032")
        val from = TestServer.server.requestLog().size
        pull(main.findViewById(R.id.srl_fm_wl_down), 120f) // short of the header
        TestServer.settle()
        // A pull short of the header does not refresh, so no tile image request follows it.
        assertTrue(MainScreen.requestsSince(from).none { it.startsWith("GET ad/index-img") })
        pull(main.findViewById(R.id.srl_fm_wl_down), 260f)
        TestServer.await("the user's tile images") { MainScreen.requestsSince(from).any { it.startsWith("GET ad/index-img/user") } }
    }

    /** A finger's drag down by this many dp. */
    private fun pull(view: View, dp: Float) {
        // The drag starts at y 20 px and ends dp dips further down; at density 2, 120 dp ends at
        // 20 + 240 = 260 px.
        val to = 20f + dp * view.resources.displayMetrics.density
        // One down, a move to halfway, a move to the end and an up, all at x 100, make a
        // continuous drag.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to to / 2, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
        }
        // The refresh listener and the requests it starts run only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The login checks: the VIP strip and the wardrobe and user tabs send a guest to log in. */
    @Test
    fun guestIsSentToLoginFromVipStripAndMemberTabs() {
        val main = MainScreen.start()
        main.findViewById<View>(R.id.vip_re).performClick()
        assertEquals(LoginAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.navigation_user).performClick()
        assertEquals(LoginAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The user tab opens the login screen while the selected tab stays home.
        assertEquals(R.id.navigation_home, main.findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId)
    }

    @Test
    fun popUpAdvertShowsOncePerAdvertId() {
        val ad = State.Advert().apply {
            // A fresh id keeps any "shown" flag already stored under ADID plus an earlier id from
            // hiding this advert.
            id = "popup-" + System.nanoTime()
            image = state.baseUrl() + "files/ad/popup-new.png"
            webUrl = state.baseUrl() + "h5/popup-new.html"
            extend0 = "New"
        }
        state.setPopupAdverts(listOf(ad))
        val main = MainScreen.start()
        TestServer.await("the pop-up advert's image") {
            // Picasso hands its results on after a short delay of the (paused) clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The flag "1" under ADID plus the advert id is the mark that the advert was shown,
            // and the wait ends on it.
            DataSPManager.getData(DataSPManager.ADID + ad.id) == "1"
        }
        assertTrue(adDialogShowing())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ad_image).performClick()
        assertEquals(ad.webUrl, shadowOf(main).nextStartedActivity.getStringExtra(WebAct.URL))

        val shown = ShadowDialog.getShownDialogs().size
        val from = TestServer.server.requestLog().size
        // A second start asks the server for the pop-up again, but the stored flag must stop a
        // second dialog.
        MainScreen.start()
        TestServer.await("the pop-up advert request") { MainScreen.requestsSince(from).contains("GET ad/popup") }
        // The real sleep lets work off the main thread post back before idle runs it, so a late
        // dialog would be counted.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun laundryTabOffersBenefitCardThatOpensItsPage() {
        val main = MainScreen.start()
        main.findViewById<View>(R.id.navigation_dashboard).performClick()
        TestServer.await("the benefit-card prompt") { adDialogShowing() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ad_image).performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebAct::class.java.name, web.component!!.className)
        // The benefit-card image opens the web page of the server's power entry.
        assertEquals(state.power().webUrl, web.getStringExtra(WebAct.URL))
    }

    @Test
    fun noBenefitCardPromptWhenServerHidesIt() {
        // The server reports the benefit card as hidden, and restore sets it back to shown.
        state.setPowerShown(false)
        val main = MainScreen.start()
        val shown = ShadowDialog.getShownDialogs().size
        val from = TestServer.server.requestLog().size
        main.findViewById<View>(R.id.navigation_dashboard).performClick()
        TestServer.await("the benefit-card answer") { MainScreen.requestsSince(from).contains("GET yearcard/power") }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // An unchanged count of shown dialogs after the power answer means the laundry tab opened
        // no prompt.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
