/*
 * Tests my orders and the order detail with real orders. placeOrder creates each one through the
 * laundry tab and the confirmation screen. Tests then move orders along on the server with
 * OrdersArea.setStatus or MyOrdersArea.setPriceDifference and reopen or resume the screens to see
 * the app follow. detailController walks main → mine tab → my orders "all" → the order's row →
 * OrderInfoAct and returns the controller, so a test can pause and resume the detail to reload it.
 * tab(), ids() and awaitIds() read a UserOrderFm's adapter by order id. The payment apps are
 * stubbed through PayTask and WXPayEntryActivity, whose results resetPayApps clears after each
 * test.
 */
package com.bellarex.userlaundry

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.bellarex.userlaundry.Journey.row
import com.bellarex.userlaundry.Journey.settle
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.ui.activity.EvaluateAct
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.OrderConfirmAct
import com.bellarex.userlaundry.ui.activity.OrderInfoAct
import com.bellarex.userlaundry.ui.activity.OrderPayAct
import com.bellarex.userlaundry.ui.activity.UserOrderAct
import com.bellarex.userlaundry.ui.fragment.UserFm
import com.bellarex.userlaundry.ui.fragment.UserOrderFm
import com.bellarex.userlaundry.widget.BottomNavigationViewEx
import com.bellarex.userlaundry.wxapi.WXPayEntryActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.FilesArea
import stubserver.MyOrdersArea
import stubserver.OrdersArea
import stubserver.State
import java.math.BigDecimal

/**
 * From the main screen: my orders by status (badges, tabs, cancel, pay), the order
 * detail (cancel, cancel with a reason once picked up, the price difference and its advert) and
 * rating a finished order. Orders are placed through the laundry tab; the server moves them along.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyOrdersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the area from the server afresh.
     */
    private val orders: OrdersArea get() = TestServer.server.area(OrdersArea::class.java)
    private val myOrders: MyOrdersArea get() = TestServer.server.area(MyOrdersArea::class.java)

    /**
     * The stubbed pay results live in static state; clearing them keeps one test's answer out of
     * the next.
     */
    @After
    fun resetPayApps() {
        PayTask.setResultStatus(null)
        WXPayEntryActivity.resp = null
    }

    @Test
    fun myOrdersBadgesTabsCancelAndPay() {
        val user = orderingUser("13800170001")
        val washing = placeOrder(user, "西装")
        val waiting = placeOrder(user, "衬衫")
        // The washing order moves on while the other stays unpaid.
        orders.setStatus(washing.id, MyOrdersArea.PICKED_UP) // paid, picked up: with those being washed

        val mainCtl = Journey.start()
        val main = mainCtl.get()
        Journey.userTab(main)
        TestServer.await("the order badges") { main.findViewById<View>(R.id.order_count1).visibility == View.VISIBLE }
        // Badges 1 to 4 read as their text when shown and "" when hidden: one unpaid order, and
        // one in the third badge with the order being washed.
        assertEquals(listOf("1", "", "1", ""), listOf(R.id.order_count1, R.id.order_count2, R.id.order_count3, R.id.order_count4)
            .map { main.findViewById<TextView>(it).let { b -> if (b.visibility == View.VISIBLE) b.text.toString() else "" } })

        main.findViewById<View>(R.id.lin_payment_await).performClick()
        val list = Journey.follow(main, UserOrderAct::class.java).get()
        // Tab 1 holds the unpaid orders.
        val unpaid = tab(list, 1)
        awaitIds(unpaid, listOf(waiting.id))
        val row = row(rows(unpaid), 0)
        assertEquals("待支付", Journey.text(row, R.id.status))
        assertEquals("¥28.00", Journey.text(row, R.id.money)) // 18 + freight 10
        assertEquals("衬衫", Journey.text(row, R.id.name))
        Screens.show(list, "my_orders_unpaid")
        row.findViewById<View>(R.id.pay_order).performClick()
        // Paying starts OrderPayAct with the order id under "OrderDetail".
        assertEquals(waiting.id, Journey.follow(list, OrderPayAct::class.java).get().intent.getStringExtra("OrderDetail"))

        // Cancelling from the list row needs no dialog here: the order leaves the unpaid tab and
        // becomes CANCELLED on the server.
        row(rows(unpaid), 0).findViewById<View>(R.id.cancel_order).performClick()
        TestServer.await("the list without the cancelled order") { ids(unpaid).isEmpty() }
        assertEquals(MyOrdersArea.CANCELLED, waiting.status)
        // Tab 3 lists the picked-up order.
        awaitIds(tab(list, 3), listOf(washing.id))
        orders.setStatus(washing.id, MyOrdersArea.FINISHED)
        // Once FINISHED, the same order moves to tab 5.
        awaitIds(tab(list, 5), listOf(washing.id))

        // Resuming the main screen reloads the badges, now that nothing is unpaid or being washed.
        mainCtl.pause().resume()
        TestServer.await("the badges again") { main.findViewById<View>(R.id.order_count1).visibility == View.GONE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.order_count3).visibility)
        userView(main).findViewById<View>(R.id.my_order).performClick()
        val all = tab(Journey.follow(main, UserOrderAct::class.java).get(), 0)
        // The "all" tab lists both orders, the cancelled one first.
        awaitIds(all, listOf(waiting.id, washing.id))
        assertEquals(listOf("已取消", "已完成"), (0..1).map { Journey.text(row(rows(all), it), R.id.status) })
        // A cancelled order shows no pay buttons.
        assertEquals(View.GONE, row(rows(all), 0).findViewById<View>(R.id.pay_lin).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.order_count3).visibility)
    }

    @Test
    fun orderDetailShowsTheOrderAndCancelsIt() {
        val user = orderingUser("13800180001")
        val order = placeOrder(user, "衬衫")
        val detail = detailFromList(order)
        assertEquals("待支付", detail.text(R.id.tv_aoi_status))
        assertEquals("周女士  13800180001", detail.text(R.id.tv_aoi_taking_name))
        assertEquals("北京市海淀区学院路7号", detail.text(R.id.tv_aoi_delivery_address))
        assertEquals("衬衫", Journey.text(row(detail.findViewById(R.id.rv_aoi_goods), 0), R.id.name))
        // One item, goods 18, freight 10, and a final price of 18 + 10 = 28.
        assertEquals(listOf("共1件", "¥18.00", "¥10.00", "¥28.00"),
            listOf(R.id.tv_aoi_item_size, R.id.tv_aoi_total_price, R.id.tv_aoi_freight, R.id.tv_aoi_final_price).map { detail.text(it) })
        assertEquals("订单编号：" + order.orderNo, detail.text(R.id.tv_aoi_order_no))
        assertEquals("取件时间：" + order.takingTime, detail.text(R.id.tv_aoi_taking_time))
        // An unpaid order offers pay and cancel but no rating.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(R.id.tv_aoi_pay, R.id.tv_aoi_cancel, R.id.tv_aoi_evaluate)
            .map { detail.findViewById<View>(it).visibility })
        Screens.show(detail, "order_detail")

        detail.findViewById<View>(R.id.tv_aoi_cancel).performClick()
        // Confirms in the cancel dialog.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tv_cot_confirmcancle).performClick()
        TestServer.await("the cancelled order") { detail.text(R.id.tv_aoi_status) == "已取消" }
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast())
        assertEquals(MyOrdersArea.CANCELLED, order.status)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_aoi_cancel).visibility)
    }

    @Test
    fun pickedUpOrderIsCancelledWithAReason() {
        val user = orderingUser("13800180002")
        val order = placeOrder(user, "衬衫")
        orders.setStatus(order.id, MyOrdersArea.PICKED_UP)
        val detail = detailFromList(order)
        assertEquals("已取件", detail.text(R.id.tv_aoi_status))
        // The detail is only clicked after the presenter has loaded the reasons, since a picked-up
        // order's cancel asks for one.
        TestServer.await("the cancel reasons") { detail.presenter.getReasonList().isNotEmpty() }
        settle()
        detail.findViewById<View>(R.id.tv_aoi_cancel).performClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tv_cot_confirmcancle).performClick()
        // After the confirmation, the reasons dialog is the latest.
        val reasons = ShadowDialog.getLatestDialog()!!
        val choices = reasons.findViewById<RecyclerView>(R.id.rv_decr_choice)
        assertEquals("其他原因", Journey.text(row(choices, 0), R.id.tv_drc_reason))
        row(choices, 0).findViewById<View>(R.id.rl_drc_choice).performClick() // "other" needs words
        reasons.findViewById<View>(R.id.tv_decr_commit).performClick()
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast())
        // The second reason is picked and words are typed for it.
        row(choices, 1).findViewById<View>(R.id.rl_drc_choice).performClick()
        reasons.findViewById<EditText>(R.id.et_decr_enter_reason).setText("衣服不洗了")
        reasons.findViewById<View>(R.id.tv_decr_commit).performClick()
        TestServer.await("the cancelled order") { detail.text(R.id.tv_aoi_status) == "已取消" }
        assertEquals(MyOrdersArea.CANCELLED, order.status)
        val op = order.laundryOrderUserOpResponse as Map<*, *>
        // The server records isPickup "1" and opText as the reason, a comma and the typed words.
        assertEquals(listOf("1", "不想洗了,衣服不洗了"), listOf(op["isPickup"], op["opText"]))
    }

    @Test
    fun priceDifferenceIsPaidWithAlipay() {
        val user = orderingUser("13800180003")
        val order = placeOrder(user, "衬衫")
        orders.setStatus(order.id, MyOrdersArea.ON_LAUNDRY)
        // A difference of 15 with its remark, shown in the detail's extra-charge section.
        myOrders.setPriceDifference(order.id, BigDecimal("15"), "羽绒服按大件计价")
        val detailCtl = detailController(order)
        val detail = detailCtl.get()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.ll_aoi_bujia).visibility)
        assertEquals(listOf("¥15", "羽绒服按大件计价"), listOf(detail.text(R.id.tv_aoi_bujia_money), detail.text(R.id.tv_aoi_bujia_remark)))
        // Settling inside the wait keeps the clock moving until the advert dialog with its close
        // button shows.
        TestServer.await("the makeup advert") {
            settle() // Picasso hands the image on after a short delay of the (paused) clock
            ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.ad_delete) != null } ?: false
        }
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.ad_delete).performClick()

        // The stubbed Alipay result the app reads when paying; resetPayApps clears it.
        PayTask.setResultStatus("9000")
        detail.findViewById<View>(R.id.tv_aoi_bujia).performClick()
        // The pay sheet is recognised by its Alipay choice.
        TestServer.await("the pay sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.select_zfb) != null }
        val sheet = ShadowDialog.getLatestDialog()!!
        assertEquals("¥15", sheet.findViewById<TextView>(R.id.pay_money).text.toString())
        sheet.findViewById<View>(R.id.select_zfb).performClick()
        // Requests before this index are ignored by requestsSince.
        val from = TestServer.server.requestLog().size
        sheet.findViewById<View>(R.id.commit).performClick()
        // Alipay answers paid and the detail reloads (then the user): Alipay's notice to the server comes after
        TestServer.await("the reload after paying") { MainScreen.requestsSince(from).contains("GET user/me") }
        // The order info PayTask received carries the difference with two decimals.
        assertTrue(PayTask.getLastOrderInfo(), PayTask.getLastOrderInfo().contains("total_amount=15.00"))
        // Stands in for Alipay's notice to the server; the server must accept it.
        assertTrue(orders.reportAlipayPaid(PayTask.getLastOrderInfo())) // Alipay tells the server
        assertEquals(0, order.isRefundMoney)
        detailCtl.pause().resume()
        // After the reload, the paid difference no longer shows.
        TestServer.await("the detail without the difference") { detail.findViewById<View>(R.id.ll_aoi_bujia).visibility == View.GONE }
    }

    @Test
    fun finishedOrderIsRatedWithAPhotoThenShownReadOnly() {
        val user = orderingUser("13800190001")
        val order = placeOrder(user, "衬衫")
        // A finished order offers the rating button.
        orders.setStatus(order.id, MyOrdersArea.FINISHED)
        val detailCtl = detailController(order)
        val detail = detailCtl.get()
        assertEquals(listOf("已完成", "评价"), listOf(detail.text(R.id.tv_aoi_status), detail.text(R.id.tv_aoi_evaluate)))
        detail.findViewById<View>(R.id.tv_aoi_evaluate).performClick()
        val rate = Journey.follow(detail, EvaluateAct::class.java).get()
        val stars = rate.findViewById<android.view.ViewGroup>(R.id.all_evaluate)
        // Tapping the fourth star lights the first four.
        stars.getChildAt(3).performClick()
        assertEquals(listOf(true, true, true, true, false), lit(stars))
        // With stars but no text, submit stays disabled.
        assertTrue(!rate.findViewById<View>(R.id.commit).isEnabled)
        rate.findViewById<EditText>(R.id.text).setText("洗得很干净")
        // The first cell of add_image opens the photo picker.
        row(rate.findViewById(R.id.add_image), 0).findViewById<View>(R.id.my_image).performClick()
        AccountSteps.pickPhoto(rate, "shirt.jpg")
        val photos = rate.findViewById<RecyclerView>(R.id.images)
        // Waits for one uploaded photo and for the upload dialog to close.
        TestServer.await("the uploaded photo") { photos.adapter!!.itemCount == 1 && !ShadowDialog.getLatestDialog()!!.isShowing }
        rate.findViewById<View>(R.id.commit).performClick()
        AccountSteps.awaitToast(app.getString(R.string.evaluate_true))
        // A successful rating shows the toast and closes the screen.
        assertTrue(rate.isFinishing)
        val rating = myOrders.evaluation(order.id)!!
        // The server keeps the stars and the text as strings.
        assertEquals(listOf("4", "洗得很干净"), listOf(rating.ratingStar, rating.desc))
        // The image URL is the server base URL, FilesArea.BUCKET and "/" followed by the key, and
        // the stored object must exist under that key.
        val key = rating.images.substringAfter(TestServer.server.baseUrl() + FilesArea.BUCKET + "/")
        assertTrue(rating.images, TestServer.server.area(FilesArea::class.java).`object`(key) != null)

        detailCtl.pause().resume()
        // After a reload the button reads as viewing the rating.
        TestServer.await("the rated order") { detail.text(R.id.tv_aoi_evaluate) == "查看评价" }
        detail.findViewById<View>(R.id.tv_aoi_evaluate).performClick()
        val shown = Journey.follow(detail, EvaluateAct::class.java).get()
        TestServer.await("the rating") { shown.findViewById<TextView>(R.id.text).text.toString() == "洗得很干净" }
        // The rating screen reopens read-only: the same four stars, no submit, the text disabled
        // and the one photo.
        assertEquals(listOf(true, true, true, true, false), lit(shown.findViewById(R.id.all_evaluate)))
        assertEquals(View.GONE, shown.findViewById<View>(R.id.commit).visibility)
        assertTrue(!shown.findViewById<View>(R.id.text).isEnabled)
        assertEquals(1, shown.findViewById<RecyclerView>(R.id.images).adapter!!.itemCount)
        Screens.show(shown, "order_rating")
    }

    // The app's screens

    /** A user with a default address in the service area. */
    private fun orderingUser(phone: String): State.User {
        val user = TestServer.loginAs(phone)
        // A default address for the user, whose name and phone appear in the detail.
        orders.addAddress(user, "周女士", phone, "北京市海淀区学院路", "7号", true)
        return user
    }

    /** Places one of this item through the laundry tab and the confirmation, as OrderingTest does. */
    private fun placeOrder(user: State.User, item: String): OrdersArea.Order {
        // The count before, so the new order can be checked to be exactly one more.
        val before = orders.orders(user).size
        // Starts the main screen with COMEFLAG "splash".
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.COMEFLAG, "splash")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        main.findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId = R.id.navigation_dashboard
        val prices = main.findViewById<RecyclerView>(R.id.rec_right)
        // A missing adapter counts as zero rows.
        TestServer.await("the price list") { prices.adapter?.itemCount ?: 0 > 0 }
        TestServer.settle() // the benefit prompt's dialog, if any, comes before the confirmation's
        @Suppress("UNCHECKED_CAST")
        val data = (prices.adapter as BaseQuickAdapter<ScrollBean, *>).data
        // Headers are skipped; the first item row with this name is used.
        val position = data.indexOfFirst { !it.isHeader && it.t.bean!!.name == item }
        // Scrolling first, because findViewHolderForAdapterPosition returns null for rows not laid
        // out.
        prices.scrollToPosition(position)
        settle()
        // Plus adds one of the item to the basket.
        prices.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.img_srg_plus).performClick()
        main.findViewById<View>(R.id.commit).performClick()
        // Builds the confirmation from the intent the main screen started.
        val confirm = Robolectric.buildActivity(OrderConfirmAct::class.java, AccountSteps.started(OrderConfirmAct::class.java))
            .setup().visible().get()
        TestServer.await("the order total") { confirm.text(R.id.text_all_money).isNotEmpty() }
        settle()
        confirm.findViewById<View>(R.id.commit_order).performClick()
        // The agreement dialog is clicked only if it appears.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_wty_agree_continue)?.performClick()
        AccountSteps.started(OrderPayAct::class.java) // placed; the pay screen is not followed here
        // Exactly one order was added, and it is taken as the last one.
        assertEquals(before + 1, orders.orders(user).size)
        return orders.orders(user).last()
    }

    /** My orders → "all" → the order's row → its detail, loaded. */
    private fun detailController(order: OrdersArea.Order): ActivityController<OrderInfoAct> {
        val main = Journey.start().get()
        Journey.userTab(main)
        userView(main).findViewById<View>(R.id.my_order).performClick()
        val list = Journey.follow(main, UserOrderAct::class.java).get()
        val all = tab(list, 0)
        TestServer.await("the order in the list") { order.id in ids(all) }
        settle()
        // The row is found by the order's index in the tab's data.
        row(rows(all), ids(all).indexOf(order.id)).performClick()
        val detail = Journey.follow(list, OrderInfoAct::class.java)
        // The detail is loaded once it shows this order's number.
        TestServer.await("the order detail") { detail.get().text(R.id.tv_aoi_order_no).endsWith(order.orderNo) }
        settle()
        return detail
    }

    /** The "mine" tab (the laundry tab has a view of the same id as "all orders"). */
    private fun userView(main: MainActivity) = main.supportFragmentManager.fragments.single { it is UserFm }.view!!

    private fun detailFromList(order: OrdersArea.Order): OrderInfoAct = detailController(order).get()

    /** The list of this tab of my orders, shown and loaded. */
    private fun tab(list: UserOrderAct, index: Int): UserOrderFm {
        val pager = list.findViewById<ViewPager>(R.id.vp)
        pager.currentItem = index
        settle()
        // The fragment is taken from the adapter's list by the same index.
        val fm = (pager.adapter as UserOrderAct.Fragment1Adapter).mFragments[index] as UserOrderFm
        // Waits until the page is resumed and its adapter is set before reading its rows.
        TestServer.await("tab $index's list") { fm.isResumed && fm.adapter != null }
        return fm
    }

    private fun rows(fm: UserOrderFm) = fm.view!!.findViewById<RecyclerView>(R.id.recyclerView_address_list)

    private fun ids(fm: UserOrderFm): List<String?> = fm.adapter!!.data.map { (it as OrderBean).id }

    /** Waits for the tab to list these orders. */
    private fun awaitIds(fm: UserOrderFm, expected: List<String>) {
        // The order of ids must match as well as the ids.
        TestServer.await("the orders $expected") { ids(fm) == expected }
        settle()
    }

    private fun lit(stars: android.view.ViewGroup) = (0..4).map {
        // A star counts as lit when its drawable was made from assess_icon_goog_default; five
        // positions give five booleans.
        shadowOf((stars.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.assess_icon_goog_default
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
