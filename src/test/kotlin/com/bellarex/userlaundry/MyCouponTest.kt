/*
 * Tests the vouchers screens: the list opened from the user tab, the tabs by status, the rules
 * dialog and redeeming a code. CouponsArea seeds the coupons and codes, and tests compare the
 * screens with its usable() and isUsed() state. start() launches any activity from an intent,
 * including one taken from shadowOf(...).nextStartedActivity, so a tap's intent can be run for
 * real. The redeem dialog's panel number tells its state as asserted: 1 while asking, 2 after a
 * good code, 3 after an unknown or used one.
 */
package com.bellarex.userlaundry

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bellarex.userlaundry.Journey.codeDialog
import com.bellarex.userlaundry.Journey.panel
import com.bellarex.userlaundry.Journey.redeem
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.myCouponActivity.MyCouponActivity
import com.bellarex.userlaundry.ui.myCouponFragment.MyCouponFragment
import com.bellarex.userlaundry.widget.BottomNavigationViewEx
import com.bellarex.userlaundry.widget.NoScrollViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.CouponsArea

/**
 * My vouchers: the user tab's "my coupons", the three tabs by status, the rules dialog and
 * redeeming a code.
 */
@RunWith(AppTestRunner::class)
class MyCouponTest {
    private val app = RuntimeEnvironment.getApplication()
    private val area = TestServer.server.area(CouponsArea::class.java)

    private fun start(intent: Intent): Activity {
        // Class.forName returns Class<*>, hence the unchecked cast.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup and visible attach the views so performClick reaches their listeners.
        return Robolectric.buildActivity(cls, intent).setup().visible().get()
    }

    private fun openCoupons() = start(Intent(app, MyCouponActivity::class.java)) as MyCouponActivity

    private fun tab(act: MyCouponActivity, i: Int): MyCouponFragment {
        val vp = act.findViewById<NoScrollViewPager>(R.id.vp)
        // Selecting the page and idling the main looper lets the ViewPager create the fragment;
        // otherwise its view may still be null.
        vp.currentItem = i
        shadowOf(Looper.getMainLooper()).idle()
        // Tab index as the tests use it: 0 usable, 1 used, 2 expired.
        return (vp.adapter as MyCouponActivity.Fragment1Adapter).mFragments[i] as MyCouponFragment
    }

    private fun row(f: MyCouponFragment, i: Int): View = Journey.row(f.view!!.findViewById(R.id.recyclerView_address_list), i)

    @Test
    fun myVouchersFromUserTabShowRulesAndRedeemACode() {
        val user = TestServer.loginAs("13800330001")
        // One usable free-wash voucher for this user.
        area.addCoupon(user, CouponsArea.FREE_WASH, 0, CouponsArea.USABLE)
        // An unused code for the same kind of voucher.
        area.addCode("C33-OK", CouponsArea.FREE_WASH, 0)
        val main = start(Intent(app, MainActivity::class.java)) as MainActivity
        val nav = main.findViewById<BottomNavigationViewEx>(R.id.navigation)
        // Switches to the user tab, where the my_coupon entry is found.
        nav.selectedItemId = R.id.navigation_user
        main.findViewById<View>(R.id.my_coupon).performClick()
        // Runs the intent the tap started, as the real screen.
        val coupons = start(shadowOf(main).nextStartedActivity) as MyCouponActivity
        val usable = tab(coupons, 0)
        // Only the seeded voucher is listed.
        TestServer.await("the usable vouchers") { usable.adapter!!.data.size == 1 }
        assertEquals("免洗券", row(usable, 0).findViewById<TextView>(R.id.icon).text.toString())

        row(usable, 0).findViewById<View>(R.id.coupon_info).performClick()
        val rules = ShadowAlertDialog.getLatestAlertDialog()
        // The rules text is two lines separated by a blank line.
        assertEquals("有效期内使用\n\n每单限用一张", rules.findViewById<TextView>(R.id.info).text.toString())
        rules.findViewById<View>(R.id.sure).performClick()

        // This button opens the code dialog on its asking panel.
        usable.view!!.findViewById<View>(R.id.tv_fuo_pwd_change).performClick()
        assertEquals(1, panel(codeDialog()))
        val done = redeem("C33-OK")
        assertEquals(2, panel(done))
        assertTrue(area.isUsed("C33-OK"))
        // Two usable now: the seeded one and the one just redeemed.
        assertEquals(2, area.usable(user).size)
        assertEquals(2, user.laundryCoupons.size) // GETME's vouchers, read by order confirmation

        done.findViewById<View>(R.id.edt_dyctp_confirm2).performClick() // go order
        // Going to order starts MainActivity and switches its navigation to the laundry tab.
        assertEquals(MainActivity::class.java.name, shadowOf(coupons).nextStartedActivity.component!!.className)
        assertEquals(R.id.navigation_dashboard, nav.selectedItemId)
        // A fresh screen loads the list again from the server, so the redeemed voucher appears.
        val again = tab(openCoupons(), 0)
        TestServer.await("the list with the new voucher") { again.adapter!!.data.size == 2 }
    }

    @Test
    fun usedAndExpiredTabsListByStatusWithoutRedeemOrUse() {
        val user = TestServer.loginAs("13800330002")
        area.addCoupon(user, CouponsArea.FULL_REDUCTION, 10, CouponsArea.USED)
        area.addCoupon(user, CouponsArea.FREE_WASH, 0, CouponsArea.EXPIRED)
        val coupons = openCoupons()
        // Tab 1 holds the used full-reduction voucher and tab 2 the expired free-wash one. Each
        // must list one row with its label, hide the rules button and the redeem button, and start
        // no screen when tapped.
        for ((i, label) in listOf(1 to "满减券", 2 to "免洗券")) {
            val f = tab(coupons, i)
            TestServer.await("tab $i") { f.adapter!!.data.size == 1 }
            assertEquals(label, row(f, 0).findViewById<TextView>(R.id.icon).text.toString())
            assertEquals(View.GONE, row(f, 0).findViewById<View>(R.id.coupon_info).visibility)
            assertEquals(View.GONE, f.view!!.findViewById<View>(R.id.tv_fuo_pwd_change).visibility)
            row(f, 0).performClick()
            // nextStartedActivity is null when nothing was started, and reading it consumes the
            // intent.
            assertNull(shadowOf(coupons).nextStartedActivity)
        }
    }

    @Test
    fun emptyWrongAndUsedCodesAreRefused() {
        val user = TestServer.loginAs("13800330003")
        area.addCode("C33-ONCE", CouponsArea.FREE_WASH, 0)
        val usable = tab(openCoupons(), 0)
        usable.view!!.findViewById<View>(R.id.tv_fuo_pwd_change).performClick()
        val asked = codeDialog()
        // Confirming with no code entered only shows the toast; the dialog stays open.
        asked.findViewById<View>(R.id.edt_dyctp_confirm1).performClick()
        assertEquals("请输入正确的卡密账号", ShadowToast.getTextOfLatestToast())
        assertTrue(asked.isShowing)

        // An unknown code goes to panel 3.
        val wrong = redeem("C33-NONE")
        assertEquals(3, panel(wrong))
        // Entering again returns to the asking panel.
        wrong.findViewById<View>(R.id.edt_dyctp_confirm3).performClick() // enter again
        assertEquals(1, panel(codeDialog()))
        // The first use of the one-time code succeeds.
        assertEquals(2, panel(redeem("C33-ONCE")))
        codeDialog().findViewById<View>(R.id.edt_dyctp_cancle2).performClick()

        // A second redeem of the same code is refused, and the usable count stays at the one
        // voucher it gave.
        usable.view!!.findViewById<View>(R.id.tv_fuo_pwd_change).performClick()
        assertEquals(3, panel(redeem("C33-ONCE")))
        assertEquals(1, area.usable(user).size)
    }
}
