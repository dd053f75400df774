/*
 * Covers the scanner screen, where a code comes either from ZXingView.deliverScanResult or from
 * the typed field. Either way the code is redeemed by a POST to code/redeem against the stub
 * server's CouponsArea, and the result shows as a success or failure dialog, told apart by a view
 * id inside it. Camera permission is granted before each test, since the scan view is expected to
 * be spotting once the screen opens.
 */
package com.bellarex.userlaundry

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.ZbarAct
import com.bellarex.userlaundry.widget.BottomNavigationViewEx
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.CouponsArea

/**
 * Scan a code or type it by hand on the main screen's scanner, and redeem it.
 */
@RunWith(AppTestRunner::class)
class ZbarTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The coupons area holds the codes, tells whether one is used, and lists the coupons a user
     * can still use.
     */
    private val area = TestServer.server.area(CouponsArea::class.java)

    @Before
    fun grantCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * The screen is built from the given intent, either the one the main screen started or a
     * direct one.
     */
    private fun openZbar(intent: Intent) = Robolectric.buildActivity(ZbarAct::class.java, intent).setup().visible().get()

    /** Waits for the success (tv_cct_gopay) or failure (tv_ccft_tryagain) dialog. */
    private fun answer(id: Int): AlertDialog {
        TestServer.await("the answer dialog") {
            // The latest dialog may still be an earlier one, so it must be showing and also hold
            // the expected button.
            ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && it.findViewById<View>(id) != null } == true
        }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /**
     * The request count shows whether a redeem call was sent, so blank input can be proven to send
     * none.
     */
    private fun redeemRequests() = TestServer.server.requestLog().count { it.startsWith("POST code/redeem") }

    @Test
    fun scanFromMainScreenRedeemsTheCodeAndGoesToLaundry() {
        val user = TestServer.loginAs("13800340001")
        area.addCode("C34-SCAN", CouponsArea.FREE_WASH, 0)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java))
                .setup().visible().get()
        main.findViewById<View>(R.id.rl_act_main_scan).performClick()
        val zbar = openZbar(shadowOf(main).nextStartedActivity)
        val scan = zbar.findViewById<ZXingView>(R.id.zxv_az_scan)
        assertTrue(scan.isSpotting)

        // The scan view is given a text as the camera would, and its answer is asserted true.
        assertTrue(scan.deliverScanResult("C34-SCAN"))
        val vibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // A scan makes the app vibrate for 200 ms.
        assertEquals(200L, shadowOf(vibrator).milliseconds)
        val ok = answer(R.id.tv_cct_gopay)
        assertTrue(area.isUsed("C34-SCAN"))
        // After the redeem the code is used and the user holds exactly one usable coupon.
        assertEquals(1, area.usable(user).size)

        ok.findViewById<View>(R.id.tv_cct_gopay).performClick() // go use
        assertEquals(MainActivity::class.java.name, shadowOf(zbar).nextStartedActivity.component!!.className)
        // "Go use" starts MainActivity, and the existing main screen's navigation moves to the
        // laundry tab.
        assertEquals(R.id.navigation_dashboard, main.findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId)
    }

    @Test
    fun typedCodeIsCheckedAndRefusedCodesOfferRetryOrLeave() {
        TestServer.loginAs("13800340002")
        val zbar = openZbar(Intent(app, ZbarAct::class.java))
        val scan = zbar.findViewById<ZXingView>(R.id.zxv_az_scan)
        val field = zbar.findViewById<EditText>(R.id.edt_az_enterbar)
        zbar.findViewById<View>(R.id.tv_az_click_scan).performClick() // type by hand
        assertEquals(View.VISIBLE, zbar.findViewById<View>(R.id.ll_az_enter_bar).visibility)
        // Typing by hand shows the entry row and closes the camera.
        assertFalse(scan.isCameraOpen)

        val before = redeemRequests()
        // Three spaces count as empty: the toast shows and no redeem request goes out.
        field.setText("   ")
        zbar.findViewById<View>(R.id.tv_az_search).performClick()
        // Nothing waits here, so the looper is drained for the toast to be posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast())
        assertEquals(before, redeemRequests())

        field.setText("C34-NONE")
        zbar.findViewById<View>(R.id.tv_az_search).performClick()
        val typed = answer(R.id.tv_ccft_tryagain)
        // The failure dialog shows the server's error text for an unknown code.
        assertEquals("兑换码不存在", typed.findViewById<TextView>(R.id.tv_ccft_error_msg).text.toString())
        typed.findViewById<View>(R.id.tv_ccft_tryagain).performClick()
        // Try again empties the typed field.
        assertEquals("", field.text.toString())

        zbar.findViewById<View>(R.id.tv_az_tab).performClick() // back to the camera
        assertTrue(scan.deliverScanResult("C34-NONE"))
        answer(R.id.tv_ccft_tryagain).findViewById<View>(R.id.tv_ccft_tryagain).performClick()
        // Try again after a camera scan starts spotting again.
        assertTrue(scan.isSpotting)
        assertTrue(scan.deliverScanResult("C34-NONE"))
        answer(R.id.tv_ccft_tryagain).findViewById<View>(R.id.tv_ccft_cancle).performClick()
        // Cancel on the failure dialog finishes the scanner screen.
        assertTrue(zbar.isFinishing)
    }
}
