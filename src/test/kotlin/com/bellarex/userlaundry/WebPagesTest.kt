/*
 * Covers the web pages WebAct opens from the "mine" tab and from the splash advert, each loaded
 * from the stub server. WebPage plays a tap on a page button by calling the app's ldx interface or
 * bridge handler. Each assertion checks one of three results: the activity started next, the
 * latest toast, or the script the app evaluated back into the page. openFromUserTab is the common
 * path: log in, open the user tab, wait for its server data, tap an entry, and follow the started
 * WebAct. Each test logs in with its own phone number because every test of the run shares one
 * server and its State.
 */
package com.bellarex.userlaundry

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.alipay.sdk.app.PayTask
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.ui.activity.LoginAct
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.RealNameAct
import com.bellarex.userlaundry.ui.activity.SplashAct
import com.bellarex.userlaundry.ui.activity.WebAct
import com.bellarex.userlaundry.ui.myCouponActivity.MyCouponActivity
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import com.bellarex.userlaundry.widget.BottomNavigationViewEx
import com.bellarex.userlaundry.wxapi.WXPayEntryActivity
import com.google.gson.Gson
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.OrdersArea
import java.io.File

/**
 * The web pages WebAct opens, served by the stub server, calling the app through its JS
 * interface "ldx" and the JsBridge handler.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WebPagesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The orders area lets a test mark the orders a page started as paid, as Alipay or WeChat
     * would.
     */
    private val orders = TestServer.server.area(OrdersArea::class.java)

    /** Logs in, goes to the "mine" tab and taps the entry with this id: the web page it opens. */
    private fun openFromUserTab(phone: String, entry: Int): Pair<MainActivity, ActivityController<WebAct>> {
        TestServer.loginAs(phone)
        val main = Journey.start().get()
        Journey.userTab(main)
        // The entry is tapped only after the tab has been filled from the server, and the advert
        // strip turning visible is the sign of that.
        TestServer.await("the tab's adverts") { main.findViewById<View>(R.id.cdv_fu_advert).visibility == View.VISIBLE }
        main.findViewById<View>(entry).performClick()
        // The main screen is returned as well, so a test can tap further entries on it and read
        // what it started.
        return main to Journey.follow(main, WebAct::class.java)
    }

    /** The images saved to the album (the app tells the media scanner of each). */
    private fun savedImages() = shadowOf(app).broadcastIntents.filter { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }

    @Test
    fun partnerPageOpensLoginAndRealNameAndShares() {
        val (_, ctl) = openFromUserTab("13900000421", R.id.ll_partner)
        val web = ctl.get()
        assertEquals(app.getString(R.string.add_partner), Journey.text(web.window.decorView, R.id.main_title))
        val page = WebPage(web)
        Screens.show(web, "web_partner")
        // The address carries reqresource=2 and the session's token id, so a token "abc" gives
        // add_partner + "?reqresource=2&tokenId=abc".
        assertEquals(ApiManager.add_partner + "?reqresource=2&tokenId=" + SessionManager.default!!.userToken!!.sessionId, page.url)

        // nextStartedActivity takes the oldest started intent off Robolectric's queue, so the two
        // checks consume LoginAct and then RealNameAct in tap order.
        page.click("登录")
        assertEquals(LoginAct::class.java.name, shadowOf(web).nextStartedActivity.component?.className)
        page.click("实名认证")
        assertEquals(RealNameAct::class.java.name, shadowOf(web).nextStartedActivity.component?.className)
        page.click("分享给好友")
        // WeChat is not installed in this test, so the share ends in this toast, which is polled
        // until it shows.
        TestServer.await("the share's answer") { ShadowToast.getTextOfLatestToast() == "您还没有安装微信" }
    }

    @Test
    fun everyPageOfTheUserTabIsServedAndServiceAreaOrdersOnTheLaundryTab() {
        val (main, ctl) = openFromUserTab("13900000422", R.id.scope_of_servic_rel)
        // For each other entry, the URL handed to WebAct is fetched straight from the server to
        // check that its page has at least one ldx onclick.
        for (entry in listOf(R.id.ll_partner, R.id.ll_joinus, R.id.ll_city_agent, R.id.phone_number)) {
            main.findViewById<View>(entry).performClick()
            val url = shadowOf(main).nextStartedActivity.getStringExtra(WebAct.URL)
            assertTrue(url, java.net.URL(url).readText().contains("onclick=\"ldx."))
        }
        // The page opened above is the service-area page, and its order button restarts
        // MainActivity with the bottom navigation on the laundry (dashboard) tab.
        WebPage(ctl.get()).click("去下单")
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertEquals(R.id.navigation_dashboard, main.findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId)
    }

    @Test
    fun groupBuyPagePaysWithAlipayAndWeChat() {
        // The user is created before logging in, so the login below finds this account with its
        // flag set.
        TestServer.server.state().addUser("13900000423").isMicrobusiness = "1"
        val (_, ctl) = openFromUserTab("13900000423", R.id.ll_invitation_gift)
        val page = WebPage(ctl.get())
        // The PayTask here answers the next payment with the status set here, and the finally
        // clears it so a failed assertion does not leave it for later tests.
        PayTask.setResultStatus("9000")
        try {
            page.click("支付宝支付")
            // The app reports back by evaluating returnPayResult in the page: (0,1) after Alipay
            // here, and (1,1) after WeChat below.
            TestServer.await("the Alipay result") { page.lastScript == "javascript: returnPayResult(0,1)" }
            // getLastOrderInfo is the order string the page's pre-order gave Alipay, and the
            // server marks that order paid.
            assertTrue(orders.reportAlipayPaid(PayTask.getLastOrderInfo())) // the page's pre-order, paid like the app's own
        } finally {
            PayTask.setResultStatus(null)
        }

        Journey.installWeChat()
        page.click("微信支付")
        // The prepay id sent to WeChat in the started intent is what the server uses to find the
        // order it marks paid.
        assertTrue(orders.reportWeChatPaid(Journey.awaitStarted("the pay request to WeChat").getStringExtra("_wxapi_payreq_prepayid")))
        WXPayEntryActivity.resp = PayResp().apply { errCode = 0 } // WeChat's answer, through its callback
        // The assertion after this relies on WebAct picking up the stored WeChat answer when it
        // resumes, so the pause and resume are what deliver it.
        ctl.pause().resume()
        assertEquals("javascript: returnPayResult(1,1)", page.lastScript)
    }

    @Test
    fun onlineServicePageSavesImagesThroughLdxAndTheBridge() {
        val (_, ctl) = openFromUserTab("13900000424", R.id.phone_number)
        val page = WebPage(ctl.get())
        // The count is taken now so the wait below looks only for the toasts of the two saves.
        val toasts = ShadowToast.shownToastCount()
        page.click("保存二维码")
        // Each saved image is announced to the media scanner by a broadcast, so the count goes
        // from 1 to 2 across the two saves.
        TestServer.await("the saved image") { savedImages().size == 1 }
        page.click("保存图片")
        // The bridge answers through onBridgeResponse, with the handler name and "1".
        TestServer.await("the bridge's answer") {
            page.lastScript == "javascript:window.onBridgeResponse&&window.onBridgeResponse(\"saveImage\",\"1\")"
        }
        TestServer.await("the second saved image") { savedImages().size == 2 }
        // Each broadcast's data URI names the written file, and every one must hold bytes.
        assertTrue(savedImages().all { File(it.data!!.path!!).length() > 0 })
        // each saving thread's last step is its second "saved" toast: no thread outlives this test
        TestServer.await("the saved toasts") { ShadowToast.shownToastCount() == toasts + 4 }
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun advertPageOpensCouponsAndSharesItsImage() {
        val (_, ctl) = openFromUserTab("13900000425", R.id.img_fu_ad1)
        val web = ctl.get()
        // The first "mine" advert is the one img_fu_ad1 opens, and its extend0 becomes the page
        // title.
        val advert = TestServer.server.state().myPageAdverts()[0]
        assertEquals(advert.extend0, Journey.text(web.window.decorView, R.id.main_title))
        val page = WebPage(web)
        // Only the prefix is compared, as what follows holds the session token.
        assertTrue(page.url, page.url.startsWith(advert.webUrl + "?reqresource=2&"))
        page.click("领取优惠券")
        assertEquals(MyCouponActivity::class.java.name, shadowOf(web).nextStartedActivity.component?.className)

        val before = WbShareHandler.getLastMessage()
        page.click("微博")
        // A new message object, compared by identity, shows that the share ran.
        TestServer.await("the Weibo share") { WbShareHandler.getLastMessage() !== before }
        assertTrue(page.html.contains(WbShareHandler.getLastMessage().mediaObject.actionUrl))
        page.click("微信好友")
        // No wait is needed, as click already drains the main looper.
        assertEquals(app.getString(R.string.not_have_wx), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun splashAdvertPageGoesBackToTheMainScreen() {
        // Both preferences are written before SplashAct is built, so it starts with one start
        // advert stored as JSON.
        DataSPManager.setData(DataSPManager.OPENTYPE + "open", "open")
        val advert = TestServer.server.state().startAdverts()[0]
        SharedPreferencesUtil.setStringParam(app, "ADVERT", Gson().toJson(listOf(advert)))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashAct::class.java, launch).setup().get()
        splash.findViewById<View>(R.id.img_as_advert).performClick()
        val web = Journey.follow(splash, WebAct::class.java).get()
        assertEquals(advert.webUrl + "?reqresource=2", WebPage(web).url) // logged out: no token

        // Back on a page opened from the splash starts MainActivity and finishes WebAct.
        web.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(MainActivity::class.java.name, shadowOf(web).nextStartedActivity.component?.className)
        assertTrue(web.isFinishing)
    }
}
