/*
 * Exercises the wardrobe tab and the garment photo screens with native graphics on a fixed
 * 360x640dp screen, against the stub server's order, wardrobe and file areas. Garments come only
 * from orders placed through the order/place API and then set to the finished status. Tests drive
 * the app's views (tabs, list rows, banner pages, touch events) and check both the UI and the
 * server's records. Screens the app starts are awaited through Journey.awaitStarted and built by
 * hand with Robolectric.buildActivity from that intent. The basket is the static
 * WardrobeFmP.myWardrobes, which is cleared before and after every test.
 */
package com.bellarex.userlaundry

import android.graphics.Color
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bellarex.userlaundry.Journey.awaitStarted
import com.bellarex.userlaundry.Journey.settle
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.adapter.TagsAdapter
import com.bellarex.userlaundry.mvp.present.WardrobeFmP
import com.bellarex.userlaundry.ui.activity.OrderConfirmAct
import com.bellarex.userlaundry.ui.activity.OrderPayAct
import com.bellarex.userlaundry.ui.fragment.WardrobeFm
import com.bellarex.userlaundry.ui.picActivity.PicAddLabelActivity
import com.bellarex.userlaundry.ui.wardrobe1Fragment.Wardrobe1Fragment
import com.bellarex.userlaundry.ui.wardrobePicActivity.WardrobePicActivity
import com.bellarex.userlaundry.widget.BottomNavigationViewEx
import com.bellarex.userlaundry.widget.MySlidingTabLayout
import com.stx.xhb.xbanner.XBanner
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.FilesArea
import stubserver.OrdersArea
import stubserver.State
import stubserver.WardrobeArea
import java.net.HttpURLConnection
import java.net.URL

/**
 * From the main screen: the wardrobe tab (categories, labels, basket, ordering again)
 * and a garment's photos and labels. (The older garment list is not joined to the app.)
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WardrobeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are getters, so each use looks up the area on TestServer.server.
     */
    private val orders: OrdersArea get() = TestServer.server.area(OrdersArea::class.java)
    private val wardrobe: WardrobeArea get() = TestServer.server.area(WardrobeArea::class.java)

    @Before
    @After
    fun emptyBasket() {
        WardrobeFmP.myWardrobes.clear() // the wardrobe basket is shared by the app's whole process
    }

    @Test
    fun wardrobeTabsLabelFilterBasketAndOrderingAgain() {
        val user = TestServer.loginAs("13800110001")
        // Pieces per category code. The first three codes give 9+1+1 = 11 garments in the "洗衣"
        // tab, and the last gives 1 in "洗鞋".
        finishedOrder(user, "011001" to 9, "011002" to 1, "011003" to 1, "013001" to 1)
        // single picks the one garment of code 011002, which gets a label so the label filter has
        // a match.
        val suit = wardrobe.garments(user).single { it.cleaningCategoryCode == "011002" }
        wardrobe.addLabel(suit, "正装")
        val fm = wardrobeTab()
        val tabs = fm.view!!.findViewById<TabLayout>(R.id.tabs)
        // Each tab title joins the category name and its garment count.
        assertEquals(listOf("洗衣·11", "洗鞋·1"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        assertEquals(1, fm.view!!.findViewById<ViewPager>(R.id.vp).currentItem)
        // The first tab is selected again because the steps below work on it.
        tabs.getTabAt(0)!!.select()

        // the sub-category strip scrolls the garment list
        val clothes = fm.fragments[0]
        // 14 rows are 3 sub-category headers and 11 garments. Positions count the headers: 0
        // header, 1–9 the nine garments, 10 header, 11 the suit, 12 header, 13 the last garment.
        val list = garmentList(clothes, 14) // 3 headers, 11 garments
        val strip = clothes.view!!.findViewById<MySlidingTabLayout>(R.id.tabs)
        assertEquals(listOf("衬衫", "西装", "羽绒服"), (0 until strip.tabCount).map { strip.getTitleView(it).text.toString() })
        // Clicking the third title scrolls the list past its top and makes it the strip's current
        // tab.
        strip.getTitleView(2).performClick()
        settle()
        assertTrue((list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0)
        assertEquals(2, strip.currentTab)
        Screens.show(fm.activity!!, "wardrobe_tab")

        // the label filter
        fm.view!!.findViewById<View>(R.id.open_my_tags).performClick()
        val labels = fm.view!!.findViewById<RecyclerView>(R.id.tags)
        // Two rows: the all-garments entry at row 0 and the added label at row 1.
        TestServer.await("the labels") { labels.adapter!!.itemCount == 2 }
        assertEquals("正装", Journey.text(Journey.row(labels, 1), R.id.name))
        Journey.row(labels, 1).findViewById<View>(R.id.item).performClick()
        // Filtering rebuilds the tabs from matching garments only. The one labelled garment leaves
        // a single tab with count 1.
        TestServer.await("the garments with the label") { tabs.tabCount == 1 && tabs.getTabAt(0)!!.text == "洗衣·1" }
        // 2 rows: one header and the suit.
        garmentList(clothes, 2)
        fm.view!!.findViewById<View>(R.id.open_my_tags).performClick()
        // Opening the panel again reloads the labels. The wait holds until row 0 is no longer
        // flagged new.
        TestServer.await("the labels again") { !(labels.adapter as TagsAdapter).data[0].isNew }
        // The active label row is drawn in Color.BLUE and the others in #333333.
        assertEquals(listOf(Color.parseColor("#333333"), Color.BLUE), (0..1).map { Journey.row(labels, it).findViewById<TextView>(R.id.name).currentTextColor })
        Journey.row(labels, 0).findViewById<View>(R.id.item).performClick() // all
        TestServer.await("all garments") { tabs.tabCount == 2 }

        // the basket: pick, delete one, clear, pick again and order
        garmentList(clothes, 14)
        pick(list, 1)
        pick(list, 11) // the suit
        assertEquals("2", fm.view!!.text(R.id.laundry_size))
        // The total is the sum of the two picked garments' category prices, shown with two
        // decimals.
        assertEquals("¥63.00", fm.view!!.text(R.id.text_all_money))
        fm.view!!.findViewById<View>(R.id.my_order).performClick()
        val basket = fm.view!!.findViewById<RecyclerView>(R.id.order_list)
        assertEquals(View.VISIBLE, fm.view!!.findViewById<View>(R.id.shopping_cart).visibility)
        assertEquals(listOf("衬衫", "西装"), (0..1).map { Journey.text(Journey.row(basket, it), R.id.right_text) })
        // reduce on a basket row removes that garment from the basket and clears its isSelect in
        // the garment list.
        Journey.row(basket, 0).findViewById<View>(R.id.reduce).performClick()
        settle()
        assertEquals(1, basket.adapter!!.itemCount)
        assertEquals("1", fm.view!!.text(R.id.laundry_size))
        assertEquals(false, garment(list, 1).isSelect)
        // Another garment is picked so delete_all has something to clear.
        pick(list, 2)
        fm.view!!.findViewById<View>(R.id.delete_all).performClick()
        settle()
        // An empty basket hides both the cart panel and the bottom bar.
        assertEquals(View.GONE, fm.view!!.findViewById<View>(R.id.shopping_cart).visibility)
        assertEquals(View.GONE, fm.view!!.findViewById<View>(R.id.bottom).visibility)
        assertTrue(WardrobeFmP.myWardrobes.isEmpty())

        // The suit is picked first, and the new order below lists its items in that same order.
        pick(list, 11)
        pick(list, 1)
        fm.view!!.findViewById<View>(R.id.commit).performClick()
        val next = awaitStarted("the confirmation")
        assertEquals(OrderConfirmAct::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra(OrderConfirmAct.ORDER_TYPE, 0))
        // The confirmation screen is built from the recorded intent; setup runs it through create,
        // start and resume.
        val confirm = Robolectric.buildActivity(OrderConfirmAct::class.java, next).setup().visible().get()
        TestServer.await("the order total") { confirm.window.decorView.text(R.id.text_all_money).isNotEmpty() }
        settle()
        Screens.show(confirm, "wardrobe_reorder")
        confirm.findViewById<View>(R.id.commit_order).performClick()
        // The agreement dialog's continue button completes the submission.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tv_wty_agree_continue).performClick()
        assertEquals(OrderPayAct::class.java.name, awaitStarted("the pay screen").component!!.className)
        val again = orders.orders(user).last()
        val shirt = garment(list, 1)
        // Each item carries the id of the garment it came from, so ordering again reuses garments
        // instead of creating new ones.
        assertEquals(listOf("011002" to suit.id, "011001" to shirt.id), again.items.map { it.cleaningCategoryCode to it.wardrobeIds })
        orders.setStatus(again.id, WardrobeArea.FINISHED)
        // 12 is the 9+1+1+1 garments of the first order, so finishing the new order added none.
        assertEquals(12, wardrobe.garments(user).size) // the same garments came back
    }

    @Test
    fun garmentPhotosAndTheirLabels() {
        val user = TestServer.loginAs("13800110002")
        finishedOrder(user, "011003" to 1)
        val coat = wardrobe.garments(user).single()
        wardrobe.addLabel(coat, "冬装") // a label of the user's own
        // 2 rows: one header and the coat.
        val list = garmentList(wardrobeTab().fragments[0], 2)
        Journey.row(list, 1).findViewById<View>(R.id.wardrobe_image_v).performClick()
        val controller = Robolectric.buildActivity(WardrobePicActivity::class.java, awaitStarted("the photos")).setup().visible()
        val pics = controller.get()
        val banner = pics.findViewById<XBanner>(R.id.xbanner)
        // realCount 2 is the cover photo plus the add tile.
        TestServer.await("the cover and the add tile") { banner.realCount == 2 }
        assertFalse(pics.findViewById<View>(R.id.shezhi_fm).isEnabled) // the cover is the cover already
        assertFalse(pics.findViewById<View>(R.id.delete).isEnabled) // and cannot be deleted

        // labels on the cover: a system one, a typed one, one of mine; a fourth is refused
        addLabel(pics) { it.findViewById<RecyclerView>(R.id.all_tags).tap(0, "白色") }
        addLabel(pics) {
            it.findViewById<EditText>(R.id.edit_tag).setText("羊毛")
            it.findViewById<View>(R.id.my_tag).performClick()
        }
        addLabel(pics) { it.findViewById<RecyclerView>(R.id.my_tags).tap(0, "冬装") }
        // A lambda, so each call reads children 1 to 3 of the first page's rel container again and
        // later checks see the current views.
        val markers = { (1..3).map { page(banner, 0).findViewById<ViewGroup>(R.id.rel).getChildAt(it) } }
        TestServer.await("three labels on the photo") { markers().all { it.visibility == View.VISIBLE } }
        assertEquals(listOf("白色", "羊毛", "冬装"), markers().map { it.text(R.id.tag_text) })
        Screens.show(pics, "wardrobe_photo_labels")
        // A fourth add only shows a toast and starts no label screen.
        val toasts = ShadowToast.shownToastCount()
        pics.findViewById<View>(R.id.add_lable).performClick()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        // generateSequence drains every recorded for-result start, and none of them may be the
        // label screen.
        assertTrue(generateSequence { shadowOf(pics).nextStartedActivityForResult }.none { it.intent.component?.className == PicAddLabelActivity::class.java.name })

        // labels dragged, one past the middle where it turns to face left; another tapped and deleted;
        // the positions are saved when the screen closes
        drag(markers()[0], 60f, 90f)
        // 320 px to the right moves the second label past half the decor width. There its children
        // are reordered so tag_delete comes before tag_text.
        drag(markers()[1], 320f, 0f)
        val half = pics.window.decorView.width / 2
        assertTrue(markers()[1].x > half)
        assertEquals(listOf(R.id.tag_delete, R.id.tag_text), (0..1).map { (markers()[1] as ViewGroup).getChildAt(it).id })
        // A down and up at one point, with no move, is a tap. It is followed by a click on that
        // marker's delete control.
        markers()[2].dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5f, 5f))
        markers()[2].dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5f, 5f))
        markers()[2].findViewById<View>(R.id.tag_delete).performClick()
        TestServer.await("the label deleted") { markers().count { it.visibility == View.VISIBLE } == 2 }
        assertEquals(listOf("白色", "羊毛"), markers().take(2).map { it.text(R.id.tag_text) })
        assertTrue(markers()[1].x > half) // placed again where it was dragged
        assertEquals(listOf("白色", "羊毛"), wardrobe.images(coat)[0].wardrobeLabels.map { it.showLabelName })
        assertEquals(listOf("白色", "羊毛"), coat.clothesLabels.map { it.name }) // 冬装 went with its marker
        // Closing the screen is what saves the positions. labelx is checked as a ratio, above 0.5
        // for the label dragged past the middle.
        controller.pause().stop().destroy()
        TestServer.await("the moved labels saved") { wardrobe.images(coat)[0].wardrobeLabels.map { it.labelx.toFloat() }.let { it[0] > 0.15f && it[1] > 0.5f } }
        settle()

        // a second photo from the gallery through OSS, made the cover; the old one deleted
        Journey.row(list, 1).findViewById<View>(R.id.wardrobe_image_v).performClick()
        val again = Robolectric.buildActivity(WardrobePicActivity::class.java, awaitStarted("the photos")).setup().visible().get()
        val banner2 = again.findViewById<XBanner>(R.id.xbanner)
        TestServer.await("the photos again") { banner2.realCount == 2 }
        // Page 1 is the add tile. Its images view opens a dialog with a gallery option.
        banner2.viewPager.currentItem = 1
        settle()
        page(banner2, 1).findViewById<View>(R.id.images).performClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.isfile).performClick()
        val photo = AccountSteps.pickPhoto(again, "coat.jpg")
        // There are 3 pages now: the old cover, the new photo and the add tile.
        TestServer.await("the new photo") { banner2.realCount == 3 }
        val added = wardrobe.images(coat)[1]
        // The key is the part of imgUrl after "BUCKET/", used to read the stored object.
        val key = added.imgUrl.substringAfter(FilesArea.BUCKET + "/")
        assertArrayEquals(photo.readBytes(), TestServer.server.area(FilesArea::class.java).`object`(key))
        // the bucket takes only puts with the key id and token the server issued: a bare one is refused
        val bare = URL(TestServer.server.baseUrl() + FilesArea.BUCKET + "/" + key).openConnection() as HttpURLConnection
        // A PUT without the issued key id and token gets 403, and the stored bytes stay as
        // uploaded.
        bare.requestMethod = "PUT"
        bare.doOutput = true
        bare.outputStream.use { it.write(byteArrayOf(1)) }
        assertEquals(403, bare.responseCode)
        assertArrayEquals(photo.readBytes(), TestServer.server.area(FilesArea::class.java).`object`(key))
        // Page 1 now shows the new photo, which is made the cover.
        banner2.viewPager.currentItem = 1
        settle()
        again.findViewById<View>(R.id.shezhi_fm).performClick()
        TestServer.await("the new cover") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.set_fm_suc) }
        assertEquals(added.imgUrl, coat.img)
        // The set-cover button is disabled on the photo that is already the cover.
        assertFalse(again.findViewById<View>(R.id.shezhi_fm).isEnabled)
        banner2.viewPager.currentItem = 0
        settle()
        // Page 0 is the old photo. It is no longer the cover, so it can be deleted.
        again.findViewById<View>(R.id.delete).performClick()
        TestServer.await("the old photo deleted") { banner2.realCount == 2 }
        assertEquals(listOf(added.id), wardrobe.images(coat).map { it.id })
        assertTrue(coat.clothesLabels.isEmpty()) // the labels went with its markers
    }

    @Test
    fun onlyFinishedOrdersFillTheWardrobe() {
        val user = TestServer.loginAs("13800110003")
        // The order is placed but set to status 05 rather than finished, so it makes no garments.
        orders.setStatus(placeOrder(user, "011001" to 2).id, "05") // washed, not delivered yet
        val main = Journey.start().get()
        // Selecting this bottom navigation item shows the wardrobe fragment.
        main.findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId = R.id.navigation_notifications
        val fm = main.supportFragmentManager.fragments.filterIsInstance<WardrobeFm>().single()
        TestServer.await("the empty wardrobe") { fm.view!!.findViewById<View>(R.id.null_order).visibility == View.VISIBLE }
        assertEquals(View.GONE, fm.view!!.findViewById<View>(R.id.tab_lin).visibility)
        fm.view!!.findViewById<View>(R.id.tv_fw_go_shop).performClick() // to the price list
        settle()
        // The go-shop button switches the bottom navigation to the dashboard item.
        assertEquals(R.id.navigation_dashboard, main.findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId)
        assertTrue(wardrobe.garments(user).isEmpty())
    }

    // The app's screens

    /** From the launcher: the main screen, its wardrobe tab with the category tabs loaded. */
    private fun wardrobeTab(): WardrobeFm {
        // Journey.start gives a controller, and get returns its main activity.
        val main = Journey.start().get()
        main.findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId = R.id.navigation_notifications
        val fm = main.supportFragmentManager.fragments.filterIsInstance<WardrobeFm>().single()
        // Waits for the category tabs; settle then lets the remaining posted work run.
        TestServer.await("the wardrobe's categories") { fm.view!!.findViewById<TabLayout>(R.id.tabs).tabCount > 0 }
        settle()
        return fm
    }

    /** A category page's garment list, once it shows this many rows. */
    private fun garmentList(page: Wardrobe1Fragment, rows: Int): RecyclerView {
        val list = page.view!!.findViewById<RecyclerView>(R.id.list_view)
        // The safe call covers an adapter not set yet. The count includes the header rows.
        TestServer.await("$rows garment rows") { list.adapter?.itemCount == rows }
        settle()
        return list
    }

    /**
     * Unwraps the row's ScrollBean to its garment. Header rows carry no myWardrobes, so a header
     * position fails on !!.
     */
    private fun garment(list: RecyclerView, position: Int) =
        ((list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data[position] as ScrollBean).t.myWardrobes!!

    /** Taps a garment's basket button. */
    private fun pick(list: RecyclerView, position: Int) {
        // Scrolls first so the row at that position is bound before its buy button is clicked.
        list.scrollToPosition(position)
        settle()
        Journey.row(list, position).findViewById<View>(R.id.buy).performClick()
        settle()
    }

    /** "Add label" on the shown photo: the label screen, what `choose` does there, and its result back. */
    private fun addLabel(pics: WardrobePicActivity, choose: (PicAddLabelActivity) -> Unit) {
        pics.findViewById<View>(R.id.add_lable).performClick()
        // Robolectric records startActivityForResult instead of running it, so the label screen is
        // built from the recorded intent.
        val request = shadowOf(pics).nextStartedActivityForResult
        assertEquals(PicAddLabelActivity::class.java.name, request.intent.component!!.className)
        val label = Robolectric.buildActivity(PicAddLabelActivity::class.java, request.intent).setup().visible().get()
        TestServer.await("the system labels") { label.findViewById<RecyclerView>(R.id.all_tags).adapter!!.itemCount > 0 }
        settle()
        choose(label)
        // Waits until the label screen finishes itself after the choice.
        TestServer.await("the label added") { label.isFinishing }
        // receiveResult hands the label screen's result code and intent to the photo screen's
        // onActivityResult.
        shadowOf(pics).receiveResult(request.intent, shadowOf(label).resultCode, shadowOf(label).resultIntent)
        settle()
    }

    /** The banner's page at this position. */
    private fun page(banner: XBanner, position: Int): View = banner.viewPager.getChildAt(position)

    /**
     * Checks the row's name before tapping, so a change in row order fails here instead of tapping
     * the wrong label.
     */
    private fun RecyclerView.tap(position: Int, name: String) {
        val row = Journey.row(this, position)
        assertEquals(name, row.text(R.id.name))
        row.findViewById<View>(R.id.item).performClick()
    }

    /**
     * Coordinates are relative to the view; down and event times are 0 and meta state is 0.
     */
    private fun touch(action: Int, x: Float, y: Float) = MotionEvent.obtain(0, 0, action, x, y, 0)

    /** A finger dragging the view by dx, dy. */
    private fun drag(view: View, dx: Float, dy: Float) {
        // Down at (5, 5), then one move carrying the whole offset, then up at the target point.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5f, 5f))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5f + dx, 5f + dy))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5f + dx, 5f + dy))
        settle()
    }

    // The server

    /** An order of these items (code to pieces), placed through the server's API, then finished. */
    private fun finishedOrder(user: State.User, vararg items: Pair<String, Int>) =
        placeOrder(user, *items).also { orders.setStatus(it.id, WardrobeArea.FINISHED) }

    /** An order of these items (code to pieces) placed through the server's API. */
    private fun placeOrder(user: State.User, vararg items: Pair<String, Int>): OrdersArea.Order {
        // Uses one address for both taking and delivery. Each call adds another address for the
        // user.
        val home = orders.addAddress(user, "周女士", user.phone, "北京市海淀区学院路", "6号", true)
        // The order/place body: each item pairs a category code with its amount.
        val body = mapOf("takingAddressId" to home.id, "deliveryAddressId" to home.id, "isUnifiedAddress" to "1",
            "takingTime" to "2026-01-05 09:00:00",
            "items" to items.map { mapOf("cleaningCategoryCode" to it.first, "amount" to it.second) })
        // Posted with the session cookie loginAs stored. The newly placed order is then the user's
        // last.
        TestServer.post("order/place", body)
        return orders.orders(user).last()
    }

    /**
     * Shorthand for Journey.text on any view.
     */
    private fun View.text(id: Int) = Journey.text(this, id)
}
