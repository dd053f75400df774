/*
 * Drives the laundry ordering flow under Robolectric against a stub server, checking both what the
 * screens show and the order records kept by the server's OrdersArea. Robolectric does not launch
 * the activities the app starts, so each test picks up a started intent with awaitStarted and
 * builds that activity itself. The helpers build on each other: laundryTab opens the price list,
 * confirmation fills the basket and opens the confirm screen, submit places the order, and
 * payScreen opens the pay screen for that order. Clicks are followed by settle so posted work runs
 * before the next check, and server answers are waited for with TestServer.await. The fake Alipay
 * result and the stored WeChat response are static, so they are cleared after every test.
 */
package com.bellarex.userlaundry

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.bellarex.userlaundry.Journey.awaitStarted
import com.bellarex.userlaundry.Journey.installWeChat
import com.bellarex.userlaundry.Journey.settle
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.ui.activity.AddressAct
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.O2oPayEndAct
import com.bellarex.userlaundry.ui.activity.OrderConfirmAct
import com.bellarex.userlaundry.ui.activity.OrderInfoAct
import com.bellarex.userlaundry.ui.activity.OrderPayAct
import com.bellarex.userlaundry.util.enterPwd.PayPwdView
import com.bellarex.userlaundry.widget.BottomNavigationViewEx
import com.bellarex.userlaundry.wxapi.WXPayEntryActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.OrdersArea
import stubserver.State
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * From the main screen: the laundry tab's price list and basket, the poster share sheet,
 * confirming and placing an order, and paying for it.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OrderingTest {
    /**
     * The application context, used to build intents and to read string resources for the expected
     * toasts and titles.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so the area is looked up on the server each time it is
     * used.
     */
    private val orders: OrdersArea get() = TestServer.server.area(OrdersArea::class.java)

    /**
     * PayTask's result status and WXPayEntryActivity.resp are static. Without this reset, the paid
     * status set in the Alipay test or a WeChat answer would carry into later tests.
     */
    @After
    fun resetPayApps() {
        PayTask.setResultStatus(null)
        WXPayEntryActivity.resp = null
    }

    @Test
    fun priceListBasketAndTotalLeadToConfirmation() {
        // Only the items' names are used to find rows, so the price list's ordering does not
        // matter here.
        TestServer.loginAs("13800080001")
        val main = laundryTab()
        val rows = main.findViewById<RecyclerView>(R.id.rec_right)
        // Adds two shirts, a suit and a curtain, then removes one shirt: 2 + 1 + 1 − 1 = 3 pieces,
        // which is the count checked below.
        clickRow(rows, row(main, "衬衫"), R.id.img_srg_plus)
        clickRow(rows, row(main, "衬衫"), R.id.img_srg_plus)
        clickRow(rows, row(main, "西装"), R.id.img_srg_plus)
        clickRow(rows, row(main, "窗帘"), R.id.img_srg_plus)
        clickRow(rows, row(main, "衬衫"), R.id.img_srg_reduce)
        assertEquals("3", main.text(R.id.laundry_size))
        assertEquals("¥75.50", main.text(R.id.text_all_money)) // 18 + 45 + 12.50

        main.findViewById<View>(R.id.my_order).performClick()
        val basket = main.findViewById<RecyclerView>(R.id.order_list)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.shopping_cart).visibility)
        assertEquals(3, basket.adapter!!.itemCount)
        // The curtain's count is one, so reducing it removes its row rather than showing zero,
        // taking the basket from 3 rows to 2.
        clickRow(basket, 2, R.id.reduce) // the curtain leaves the basket
        clickRow(basket, 0, R.id.plus)
        assertEquals(2, basket.adapter!!.itemCount)
        // The plus on row 0 brings the shirts back to two: 2 × 18 + 45 = 81.
        assertEquals("¥81.00", main.text(R.id.text_all_money1)) // 2 × 18 + 45
        main.findViewById<View>(R.id.commit_shop).performClick() // clear
        // Lets the posted hide of the cart and bottom bar run before their visibility is read.
        settle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.shopping_cart).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottom).visibility)
        // Clearing the basket also resets the counter on the price list, not only the basket list.
        assertEquals("0", rows.rowText(row(main, "衬衫"), R.id.tv_srg_num))

        // After the clear, only the sneakers are in the new basket, so the ORDER_LIST extra must
        // hold just that one item.
        clickRow(rows, row(main, "运动鞋"), R.id.img_srg_plus)
        main.findViewById<View>(R.id.commit).performClick()
        val next = awaitStarted("the confirmation")
        assertEquals(OrderConfirmAct::class.java.name, next.component!!.className)
        val list = next.getParcelableArrayListExtra<ScrollBean.ScrollItemBean>("ORDER_LIST")!!
        assertEquals(listOf("运动鞋" to 1), list.map { it.bean!!.name to it.bean!!.size })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG thumbnails, within WeChat's size limit
    fun posterShareSheetReachesWeChatWeiboAndAlbum() {
        val main = laundryTab()
        // Each share or save needs a fresh sheet, opened by tapping the item's picture.
        // getLatestDialog returns the sheet that was just shown.
        fun openSheet(item: String = "衬衫"): Dialog {
            clickRow(main.findViewById(R.id.rec_right), row(main, item), R.id.img_srg_head)
            return ShadowDialog.getLatestDialog()!!
        }
        openSheet().findViewById<View>(R.id.rl_gds_wxfriends).performClick()
        // WeChat is not installed yet, so the friends share stops at a toast instead of starting
        // an intent.
        assertEquals(app.getString(R.string.not_have_wx), ShadowToast.getTextOfLatestToast())

        installWeChat()
        openSheet().findViewById<View>(R.id.rl_gds_wxcircle).performClick()
        val share = awaitStarted("the share to WeChat moments")
        assertEquals("com.tencent.mm", share.component!!.packageName)
        assertEquals(1, share.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1)) // WXSceneTimeline

        // Keeps the message left by any earlier share, so the wait below only ends once this tap
        // has produced a new message.
        val earlierShare = WbShareHandler.getLastMessage()
        openSheet().findViewById<View>(R.id.rl_gds_wb).performClick()
        TestServer.await("the Weibo share") { WbShareHandler.getLastMessage().let { it != null && it !== earlierShare } }
        val page = WbShareHandler.getLastMessage().mediaObject as WebpageObject
        assertTrue(page.actionUrl, page.actionUrl.contains("category/poster?code=011001&userid=0"))

        // The toast count before saving. Each save adds two toasts, so the first save is done at
        // +2 and the second at +4.
        val toasts = ShadowToast.shownToastCount()
        openSheet().findViewById<View>(R.id.rl_gds_save).performClick()
        // the saving thread's last step is its second "saved" toast: no thread outlives this test
        TestServer.await("the poster saved") { ShadowToast.shownToastCount() == toasts + 2 }
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast())
        val album = File(Environment.getExternalStorageDirectory(), "相册名称")
        assertTrue(album.listFiles()!!.any { it.length() > 0 })
        openSheet("西装").findViewById<View>(R.id.rl_gds_save).performClick() // another item's poster is its own
        TestServer.await("the second poster saved") { ShadowToast.shownToastCount() == toasts + 4 }
        // Sorting by name and taking the last two files selects the two posters saved here. Their
        // bytes must differ because each item has its own poster.
        val posters = album.listFiles()!!.sortedBy { it.name }.takeLast(2).map { it.readBytes() }
        assertFalse(posters[0].contentEquals(posters[1]))
    }

    @Test
    fun confirmationPlacesOrderWaitingForPayment() {
        val user = TestServer.loginAs("13800080003")
        // A default address, so the confirmation fills it in without the user picking one.
        val home = orders.addAddress(user, "王先生", "13800080003", "北京市海淀区上地十街", "1号楼101", true)
        val confirm = confirmation("衬衫" to 2, "西装" to 1)
        assertEquals("王先生   先生  13800080003", confirm.text(R.id.address_info_name))
        // 2 × 18 for the shirts plus 45 for the suit gives 81. The 10 freight brings the total to
        // 91.
        assertEquals("¥81.00", confirm.text(R.id.clothes_money))
        assertEquals("¥10.00", confirm.text(R.id.express_money))
        assertEquals("¥91.00", confirm.text(R.id.text_all_money))
        val items = confirm.findViewById<RecyclerView>(R.id.order_laundry_list)
        clickRow(items, 0, R.id.plus) // a third shirt
        // The new total is computed on the server, so the test waits for it instead of reading it
        // straight away.
        TestServer.await("the total for three shirts") { confirm.text(R.id.text_all_money) == "¥109.00" } // 3 × 18 + 45 + 10
        assertEquals(listOf("x3", "¥99.00"), listOf(items.rowText(0, R.id.price), confirm.text(R.id.clothes_money)))
        clickRow(items, 0, R.id.reduce)
        TestServer.await("the total for two shirts again") { confirm.text(R.id.text_all_money) == "¥91.00" }
        assertEquals(listOf("x2", "¥81.00"), listOf(items.rowText(0, R.id.price), confirm.text(R.id.clothes_money)))

        // Opens the pickup-time picker. settle lets its dialog be added to the window before the
        // wheels are searched.
        confirm.findViewById<View>(R.id.tv_aoc_time).performClick()
        settle()
        val wheels = pickerWheels(confirm)
        // The first wheel holds days. Its entry starting with 明天 is picked by label rather than by
        // a fixed index.
        pick(wheels[0], wheels[0].displayedValues.indexOfFirst { it.startsWith("明天") })
        // Index 3 of the third wheel is the choice that the assertions below expect to show as
        // 8点30分 and to reach the server as 08:30.
        pick(wheels[2], 3)
        confirm.findViewById<View>(R.id.tv_finish).performClick()
        assertTrue(confirm.text(R.id.tv_aoc_usetime), confirm.text(R.id.tv_aoc_usetime).startsWith("明天"))
        assertTrue(confirm.text(R.id.tv_aoc_usetime), confirm.text(R.id.tv_aoc_usetime).endsWith("8点30分"))

        submit(confirm)
        val pay = awaitStarted("the pay screen")
        assertEquals(OrderPayAct::class.java.name, pay.component!!.className)
        // single() also checks that submitting created exactly one order for this user.
        val order = orders.orders(user).single()
        assertEquals(order.id, pay.getStringExtra("OrderDetail"))
        assertEquals(OrdersArea.WAITING_FOR_PAYMENT, order.status)
        assertEquals(listOf(Triple("衬衫", 2, "18.00"), Triple("西装", 1, "45.00")),
            order.items.map { Triple(it.cleaningCategoryName, it.amount, it.unitPrice) })
        assertEquals(listOf("81.00", "10.00", "91.00"), listOf(order.totalPrice, order.freight, order.finalPrice))
        // With one address used for both pickup and delivery, both ids are the same and
        // isUnifiedAddress is "1".
        assertEquals(listOf(home.id, home.id, "1"), listOf(order.takingAddressId, order.deliveryAddressId, order.isUnifiedAddress))
        // Tomorrow is worked out in the default time zone, the same as the app's picker, and
        // formatted as yyyy-MM-dd.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }.time
        assertTrue(order.takingTime, order.takingTime.startsWith(SimpleDateFormat("yyyy-MM-dd").format(tomorrow) + " 08:30"))
    }

    @Test
    fun placingNeedsPickupAndDeliveryAddressesPickedFromTheList() {
        val user = TestServer.loginAs("13800080004")
        val confirm = confirmation("被罩" to 1)
        // There is no address yet, so the first submit stops at the "select a pickup address"
        // toast.
        submit(confirm)
        assertEquals(app.getString(R.string.select_talk_add), ShadowToast.getTextOfLatestToast())

        val pickup = orders.addAddress(user, "李女士", "13800080004", "北京市朝阳区望京街", "8号", false)
        val office = orders.addAddress(user, "李女士", "13800080004", "北京市东城区东直门", "2号", false)
        // Picks the address at index 0 of the list, which must be the pickup address added first.
        pickAddress(confirm, R.id.select_address1, pickup.addressee)
        assertEquals("北京市朝阳区望京街8号", confirm.text(R.id.tv_aoc_address_info))
        confirm.findViewById<View>(R.id.tongqutongsong).performClick() // deliver elsewhere
        settle()
        // The disclaimer was already agreed during the first submit, so later attempts click
        // commit_order directly instead of calling submit.
        confirm.findViewById<View>(R.id.commit_order).performClick()
        settle()
        assertEquals(app.getString(R.string.select_talk_send), ShadowToast.getTextOfLatestToast())
        // Without a delivery address, no order reaches the server.
        assertTrue(orders.orders(user).isEmpty())

        // The office address is the second entry, so it is picked at index 1.
        pickAddress(confirm, R.id.select_address2, office.addressee, 1)
        assertEquals("北京市东城区东直门2号", confirm.text(R.id.address_info2))
        confirm.findViewById<View>(R.id.commit_order).performClick()
        awaitStarted("the pay screen")
        val order = orders.orders(user).single()
        // Different pickup and delivery addresses give isUnifiedAddress "0".
        assertEquals(listOf(pickup.id, office.id, "0"), listOf(order.takingAddressId, order.deliveryAddressId, order.isUnifiedAddress))
        assertEquals("35.00", order.finalPrice) // 25 + freight 10
    }

    @Test
    fun voucherTakesOnePieceOff() {
        val user = TestServer.loginAs("13800080005")
        orders.addAddress(user, "赵先生", "13800080005", "北京市西城区金融街", "5号", true)
        // A voucher for one piece is added straight to the user's record on the server, before the
        // confirmation loads it.
        user.laundryCoupons.add(mapOf("id" to "v-80005", "type" to "02", "status" to "00", "amount" to 1))
        val confirm = confirmation("衬衫" to 2, "西装" to 1)
        confirm.findViewById<View>(R.id.have_card).performClick()
        val sheet = ShadowDialog.getLatestDialog()!!
        // Row 0 of the voucher sheet is the shirts, so one of the two shirts becomes free.
        clickRow(sheet.findViewById(R.id.list), 0, R.id.select) // the shirts
        sheet.findViewById<View>(R.id.commit_shop).performClick()
        TestServer.await("the total with the voucher") { confirm.text(R.id.text_all_money) == "¥73.00" } // 18 + 45 + 10
        assertEquals("已使用免洗券", confirm.text(R.id.have_card))

        submit(confirm)
        awaitStarted("the pay screen")
        val order = orders.orders(user).single()
        // The order records the voucher's id and that a coupon was used. The voucher is then gone
        // from the user, as checked below.
        assertEquals(listOf("1", "v-80005", "73.00"), listOf(order.isCoupon, order.couponIds, order.finalPrice))
        // One free piece on the shirt line and none on the suit line.
        assertEquals(listOf(1, 0), order.items.map { it.freeAmount })
        assertTrue(user.laundryCoupons.isEmpty())
        // Builds the order detail screen from the new order's id to check that the 18 taken off is
        // shown as a coupon line and no gift line.
        val detail = Robolectric.buildActivity(OrderInfoAct::class.java, Intent(app, OrderInfoAct::class.java)
            .putExtra(OrderInfoAct.ORDERID, order.id)).setup().get()
        TestServer.await("the order detail") { detail.text(R.id.tv_aoi_final_price) == "¥73.00" }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.rl_aoi_coupon, R.id.rl_aoi_gift).map { detail.findViewById<View>(it).visibility })
        assertEquals("-¥18", detail.text(R.id.tv_aoi_coupon_price))
    }

    @Test
    fun cardsMakeCoveredItemsFreeAndAZeroTotalNeedsThePayPassword() {
        // A zero balance, so only the cards can cover this order.
        val user = payingUser("13800080006", BigDecimal.ZERO)
        // A year card holding 5 pieces. It is the default choice on the confirmation, as the
        // assertions below show.
        val card = orders.addYearCard(user, "至尊年卡", "1", 5, "10.00")
        user.isVip = "1"
        // A VIP card with 3 pieces left: exactly enough for 2 shirts and 1 pair of sneakers.
        user.vipCard = mapOf("id" to "vip-80006", "surplusQuantity" to 3, "name" to "净享套餐")
        val confirm = confirmation("衬衫" to 2, "运动鞋" to 1)
        assertEquals("至尊年卡支付", confirm.text(R.id.tv_aoc_year_card_name))
        assertEquals("此订单可用3件", confirm.text(R.id.tv_aoc_year_detail))
        // With a card in use, freight shows as free and the total is 0.00.
        assertEquals(app.getString(R.string.free_shipping), confirm.text(R.id.express_money))
        assertEquals("¥0.00", confirm.text(R.id.text_all_money))
        // Switches to the VIP card. The total stays 0.00 because it also covers all 3 pieces.
        confirm.findViewById<View>(R.id.img_aoc_vip_select_state).performClick() // the VIP card instead
        settle()
        assertEquals("¥0.00", confirm.text(R.id.text_all_money))

        submit(confirm)
        // A zero total skips the pay screen and asks for the pay password straight from the
        // confirmation.
        typePayPassword(confirm, "111111")
        TestServer.await("the wrong password dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_pet_try) != null }
        // The wrong password creates no order at all.
        assertTrue(orders.orders(user).isEmpty())
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tv_pet_try).performClick()
        typePayPassword(confirm, "654321")
        // With the right password, the order is placed and paid together, so the app goes to the
        // order detail instead of the pay screen.
        val next = awaitStarted("the order screen")
        assertEquals(OrderInfoAct::class.java.name, next.component!!.className)
        val order = orders.orders(user).single()
        assertEquals(listOf("1", "0", "0.00", OrdersArea.WAITING_FOR_THE_COURIER),
            listOf(order.isUseMembershipCard, order.isYearCard, order.finalPrice, order.status))
        // The VIP card's 3 pieces are used up (3 → 0), while the year card that was not chosen
        // keeps its 5.
        assertEquals(0, ((user.vipCard as Map<*, *>)["surplusQuantity"] as Number).toInt())
        assertEquals(5, card.quantity)
    }

    @Test
    fun payWithBalanceChecksThePayPassword() {
        val user = payingUser("13800080007", BigDecimal("100"))
        val pay = payScreen().get()
        // The pay screen shows the total from the order placed by payScreen.
        assertEquals("¥91.0", pay.text(R.id.tv_aop_total_money))
        assertEquals("（余额剩余100元）", pay.text(R.id.tv_aop_money_yue))
        pay.findViewById<View>(R.id.tv_aop_go_pay).performClick()
        typePayPassword(pay, "000000")
        TestServer.await("the wrong password dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_pet_try) != null }
        // A wrong password leaves the order unpaid.
        assertEquals(OrdersArea.WAITING_FOR_PAYMENT, orders.orders(user).single().status)

        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tv_pet_try).performClick()
        typePayPassword(pay, "654321")
        val next = awaitStarted("the order screen")
        assertEquals(OrderInfoAct::class.java.name, next.component!!.className)
        val order = orders.orders(user).single()
        assertEquals(listOf(OrdersArea.WAITING_FOR_THE_COURIER, "GIFT_CARD", "91.00"), listOf(order.status, order.paymentChannel, order.giftCardPayPrice))
        val detail = Robolectric.buildActivity(OrderInfoAct::class.java, next).setup().get()
        TestServer.await("the balance paid") { detail.findViewById<View>(R.id.rl_aoi_gift).visibility == View.VISIBLE }
        assertEquals("¥91", detail.text(R.id.tv_aoi_gift_price))
        // The balance goes from 100 to 100 − 91 = 9. stripTrailingZeros makes the comparison
        // ignore the scale of the BigDecimal.
        assertEquals(BigDecimal("9"), user.balance.stripTrailingZeros())
    }

    @Test
    fun payWithWeChat() {
        val user = payingUser("13800080008", BigDecimal.ZERO)
        installWeChat()
        // The controller is kept so the pay screen can be paused and resumed as if the user had
        // returned from WeChat.
        val controller = payScreen()
        val pay = controller.get()
        assertEquals("（需支付91.0元）", pay.text(R.id.tv_aop_wx_tip))
        pay.findViewById<View>(R.id.tv_aop_go_pay).performClick()
        val toWeChat = awaitStarted("the pay request to WeChat")
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        // The prepay id the server issued for this order. It travels in the intent sent to WeChat.
        val prepayId = toWeChat.getStringExtra("_wxapi_payreq_prepayid")
        // The WeChat app: the user pays, WeChat tells the server and answers the app.
        assertTrue(orders.reportWeChatPaid(prepayId))
        // Delivers WeChat's success answer (errCode 0) through the app's entry activity.
        Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get().onResp(PayResp().apply { errCode = 0 })
        // The result screen is only checked after this resume, so the pay screen must act on the
        // answer when it comes back to the foreground.
        controller.pause().resume()
        endScreenShows(pay, app.getString(R.string.pay_true))
        val order = orders.orders(user).single()
        assertEquals(listOf(OrdersArea.WAITING_FOR_THE_COURIER, "WECHAT_PAY"), listOf(order.status, order.paymentChannel))
    }

    @Test
    fun payWithAlipayOnlyWhenAlipayAnswersPaid() {
        val user = payingUser("13800080009", BigDecimal.ZERO)
        val pay = payScreen().get()
        pay.findViewById<View>(R.id.tv_aop_go_pay).performClick()
        // No result status is set yet, so Alipay does not answer paid and the app shows the
        // failure screen.
        endScreenShows(pay, app.getString(R.string.pay_error))
        val order = orders.orders(user).single()
        assertEquals(OrdersArea.WAITING_FOR_PAYMENT, order.status)

        // Paying again from the order, and Alipay answers paid this time
        PayTask.setResultStatus("9000")
        // A fresh pay screen opened from the order's id, the same way paying again from an order
        // would open it.
        val again = Robolectric.buildActivity(OrderPayAct::class.java,
            Intent(app, OrderPayAct::class.java).putExtra("OrderDetail", order.id)).setup().get()
        TestServer.await("the order to pay") { again.text(R.id.tv_aop_total_money) == "¥91.0" }
        again.findViewById<View>(R.id.tv_aop_go_pay).performClick()
        endScreenShows(again, app.getString(R.string.pay_true))
        // Plays the server-side notice from Alipay using the order info that the app handed to
        // PayTask.
        assertTrue(orders.reportAlipayPaid(PayTask.getLastOrderInfo()))
        // order is not fetched again. This check relies on the area updating the same record
        // object it returned earlier.
        assertEquals(listOf(OrdersArea.WAITING_FOR_THE_COURIER, "ALIPAY"), listOf(order.status, order.paymentChannel))
    }

    // The app's screens

    /** The main screen as the splash screen starts it, switched to the laundry tab with its price list. */
    private fun laundryTab(): MainActivity {
        // Starts the main screen with the flag the splash screen sets.
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.COMEFLAG, "splash")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        // Switching the selected item moves the bottom navigation to the laundry tab, which loads
        // the price list from the server.
        main.findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId = R.id.navigation_dashboard
        TestServer.await("the price list") { main.findViewById<RecyclerView>(R.id.rec_right).adapter?.itemCount ?: 0 > 0 }
        TestServer.settle() // the tab's other answers (the benefit prompt's dialog) arrive before the test goes on
        settle()
        return main
    }

    /** From the laundry tab: these items into the basket, "order", and the confirmation screen loaded. */
    private fun confirmation(vararg items: Pair<String, Int>): OrderConfirmAct {
        val main = laundryTab()
        for ((name, count) in items) {
            // row() is looked up again for each tap, so positions stay correct while rows are
            // rebound.
            repeat(count) { clickRow(main.findViewById(R.id.rec_right), row(main, name), R.id.img_srg_plus) }
        }
        main.findViewById<View>(R.id.commit).performClick()
        // Builds the confirmation from the intent the commit tap started.
        val confirm = Robolectric.buildActivity(OrderConfirmAct::class.java, awaitStarted("the confirmation"))
            .setup().visible().get()
        // The total text is empty until the server has answered, so a non-empty total means the
        // screen has loaded.
        TestServer.await("the order total") { confirm.text(R.id.text_all_money).isNotEmpty() }
        settle()
        return confirm
    }

    /** "Submit", agreeing to the disclaimer the first time. */
    private fun submit(confirm: OrderConfirmAct) {
        confirm.findViewById<View>(R.id.commit_order).performClick()
        // The latest dialog is taken to be the disclaimer. Without it, the lookup of the agree
        // button fails the test.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tv_wty_agree_continue).performClick()
        settle()
    }

    /** Opens the address list from this row of the confirmation, taps the address at index, and hands the result back. */
    private fun pickAddress(confirm: OrderConfirmAct, rowId: Int, addressee: String, index: Int = 0) {
        confirm.findViewById<View>(rowId).performClick()
        // The request for a result is taken from the shadow so its result can later be delivered
        // back to the confirmation.
        val request = shadowOf(confirm).nextStartedActivityForResult
        // Checks that the same intent also shows up as a started activity.
        assertEquals(request.intent, awaitStarted("the address list"))
        val list = Robolectric.buildActivity(AddressAct::class.java, request.intent).setup().visible().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView_address_list)
        TestServer.await("the address list") { rows.adapter?.itemCount ?: 0 > index }
        assertEquals(addressee, rows.rowText(index, R.id.tv_ai_name))
        clickRow(rows, index, R.id.item)
        // Tapping an address must finish the list, which is what sets the result delivered below.
        assertTrue(list.isFinishing)
        // Hands the list's result code and data to the confirmation as though the list had
        // returned, which triggers its result handling.
        shadowOf(confirm).receiveResult(request.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        settle()
    }

    /** A user with a default address, a pay password (654321) and this balance. */
    private fun payingUser(phone: String, balance: BigDecimal): State.User {
        val user = TestServer.loginAs(phone)
        // The pay password, plus the flag that one is set; the wrong-password tests depend on
        // both.
        user.payPassword = "654321"
        user.isSetPassword = "1"
        user.balance = balance
        orders.addAddress(user, "陈女士", phone, "北京市海淀区中关村大街", "3号", true)
        return user
    }

    /** The pay screen the confirmation opens for 2 shirts and a suit (91.00 with freight). */
    private fun payScreen(): ActivityController<OrderPayAct> {
        val confirm = confirmation("衬衫" to 2, "西装" to 1)
        submit(confirm)
        // Built from the intent started by submit. visible() attaches the window so the dialogs
        // and the password fragment can show.
        val controller = Robolectric.buildActivity(OrderPayAct::class.java, awaitStarted("the pay screen")).setup().visible()
        TestServer.await("the order to pay") { controller.get().text(R.id.tv_aop_total_money) == "¥91.0" }
        return controller
    }

    private fun endScreenShows(pay: OrderPayAct, title: String) {
        val next = awaitStarted("the pay result")
        // The pay screen closes itself when it opens the result screen.
        assertTrue(pay.isFinishing)
        val end = Robolectric.buildActivity(O2oPayEndAct::class.java, next).setup().visible().get()
        assertEquals(title, end.text(R.id.pay_type))
        // Back on the result screen leads to the main screen.
        end.findViewById<View>(R.id.back).performClick()
        assertEquals(MainActivity::class.java.name, awaitStarted("the main screen").component!!.className)
    }

    private fun typePayPassword(activity: FragmentActivity, password: String) {
        // The password pad is a fragment tagged "Pay" whose view is created asynchronously, so the
        // test waits until it exists.
        TestServer.await("the pay password pad") {
            activity.supportFragmentManager.findFragmentByTag("Pay")?.view != null
        }
        val root = activity.supportFragmentManager.findFragmentByTag("Pay")!!.view as ViewGroup
        (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<PayPwdView>().single().setText(password)
        // Only the pad's direct children are searched, and exactly one must be a PayPwdView.
        // Setting its text is assumed to submit the password.
        settle()
    }

    /** The price-list row of this item. */
    private fun row(main: MainActivity, name: String): Int {
        @Suppress("UNCHECKED_CAST")
        val data = (main.findViewById<RecyclerView>(R.id.rec_right).adapter as BaseQuickAdapter<ScrollBean, *>).data
        // Header rows are skipped. A name that is not in the list gives -1, and clickRow's lookup
        // then throws.
        return data.indexOfFirst { !it.isHeader && it.t.bean!!.name == name }
    }

    private fun clickRow(rows: RecyclerView, position: Int, childId: Int) {
        // Scrolling first makes sure a view holder is bound for the position. Without it,
        // findViewHolderForAdapterPosition returns null for rows off screen.
        rows.scrollToPosition(position)
        settle()
        rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(childId).performClick()
        settle()
    }

    private fun RecyclerView.rowText(position: Int, id: Int): String {
        scrollToPosition(position)
        settle()
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The three wheels of the shown time picker. */
    private fun pickerWheels(activity: Activity): List<NumberPicker> {
        // A depth-first walk in child order, so the three wheels come back in the order they sit
        // in the layout.
        fun find(v: View): List<NumberPicker> = when (v) {
            is NumberPicker -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it)) }
            else -> emptyList()
        }
        return find(activity.window.decorView)
    }

    /** Turns a wheel as a finger would, so that its listener hears of it. */
    private fun pick(wheel: NumberPicker, index: Int) {
        // Uses the private setValueInternal with notify set to true, because the public value
        // setter does not call the change listener the app relies on.
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
        turn.isAccessible = true
        turn.invoke(wheel, index, true)
        settle()
    }
}
