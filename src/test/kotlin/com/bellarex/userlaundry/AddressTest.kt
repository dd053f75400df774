/*
 * Checks adding, editing, defaulting, deleting and picking delivery addresses, with each test
 * logged in as its own phone number so the server's records do not mix. Screens are chained by
 * hand: an activity is set up to visible, and the next one is built from the Intent the previous
 * one started, or it is handed its result as Android would. Input goes through real touch events,
 * so disabled buttons stay unclicked, and list rows are read only once their holders exist. Each
 * test ends by reading what AddressArea stored; some records are seeded straight into it without
 * the UI.
 */
package com.bellarex.userlaundry

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import com.bellarex.userlaundry.data.response.AddressResponseBean
import com.bellarex.userlaundry.data.response.TTMapListBean
import com.bellarex.userlaundry.ui.activity.AddressAct
import com.bellarex.userlaundry.ui.activity.AddressChangeAct
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.OrderConfirmAct
import com.bellarex.userlaundry.ui.selectAddressActivity.SelectAddressActivity
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import stubserver.AddressArea
import java.time.Duration

/**
 * Delivery addresses and the address search against the stub server's
 * AddressArea and map service (MapArea, districts.json).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AddressTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the area from the server at that moment.
     */
    private val area get() = TestServer.server.area(AddressArea::class.java)

    /**
     * Runs the main looper over 20 ms of fake time, so posted work and short delays finish before
     * the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** A finger's tap: no click when the view is not clickable. */
    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events carry one timestamp and hit the point (1,1) inside the view, so the
            // view's own touch handling decides whether a click follows.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1f, 1f, 0))
        }
        idle()
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().visible()

    /** Starts the activity the given one started, as Android would. */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        // Fails at once if the screen started nothing or started a different activity.
        val next = shadowOf(from).nextStartedActivity!!
        assertEquals(type.name, next.component!!.className)
        return start(type, next)
    }

    /** The view with this id in row i of the list, once laid out. */
    private fun row(list: RecyclerView, i: Int, id: Int): View {
        // The condition idles the looper itself, so layout passes run while waiting; the holder
        // stays null until the row is laid out.
        TestServer.await("row $i") { idle(); list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById(id)
    }

    private fun rowTexts(list: RecyclerView): List<String> {
        idle()
        // Gives one string per row, its texts joined by spaces, e.g. "张三 13800100001 默认 … 编辑 删除"
        // in the first test.
        return (0 until list.adapter!!.itemCount).map { Screens.texts(row(list, it, R.id.item)).joinToString(" ") }
    }

    private fun listIn(v: View): ListView? =
        v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).mapNotNull { listIn(g.getChildAt(it)) }.firstOrNull() }

    /** Opens the region picker and picks these names level by level. */
    private fun pickRegion(form: AddressChangeAct, vararg names: String) {
        tap(form.findViewById(R.id.editText_address))
        // The region dialog's list, found by searching the dialog window's view tree.
        val list = listIn(form.myDialog!!.window!!.decorView)!!
        for (name in names) {
            // A lambda, so the position is looked up in the adapter's current items both while
            // waiting for the name and again for the click.
            val at = { (0 until list.adapter.count).indexOfFirst { list.adapter.getItem(it) == name } }
            TestServer.await("region $name") { at() >= 0 }
            list.performItemClick(null, at(), 0)
        }
        // The dialog closes after the last level; Beijing takes three levels here and Hebei four.
        TestServer.await("the picked region") { !form.myDialog!!.isShowing }
    }

    private fun fill(form: Activity, name: String, phone: String) {
        form.findViewById<TextView>(R.id.editText_username).text = name
        form.findViewById<TextView>(R.id.editText_phone).text = phone
    }

    /**
     * Seeds an address straight into AddressArea. deliveryAddress is province plus county, e.g.
     * "北京市东城区", and every seeded address lies at 39.9, 116.4.
     */
    private fun address(phone: String, province: String, city: String, county: String, default: Boolean) =
        AddressArea.Address().apply {
            addressee = "收件人$phone"
            this.phone = phone
            gender = "0"
            this.province = province
            this.city = city
            this.county = county
            deliveryAddress = province + county
            houseNumber = "1号"
            latitude = "39.9"
            longitude = "116.4"
            isdefault = if (default) "1" else "0"
        }

    @Test
    fun addAddressWithRegionAndSuggestionFromUserTab() {
        val user = TestServer.loginAs("13800100001")
        val main = start(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra(MainActivity.COMEFLAG, "splash")).get()
        main.findViewById<View>(R.id.navigation_user).performClick()
        idle()
        main.findViewById<View>(R.id.address_info).performClick()
        val listCtl = follow(main, AddressAct::class.java)
        val list = listCtl.get().findViewById<RecyclerView>(R.id.recyclerView_address_list)
        listCtl.get().findViewById<View>(R.id.add_address).performClick()
        val form = follow(listCtl.get(), AddressChangeAct::class.java).get()

        fill(form, "张三", "13800100001")
        // The women button is what yields gender "1" in the stored record below.
        tap(form.findViewById(R.id.women))
        pickRegion(form, "北京市", "海淀区", "中关村街道")
        assertEquals("北京市海淀区中关村街道", form.findViewById<TextView>(R.id.editText_address).text.toString())
        // Typing part of a name into the house-number field fetches suggestions from the map
        // service.
        form.findViewById<TextView>(R.id.editText_house_num).text = "中关村大"
        val hints = form.findViewById<RecyclerView>(R.id.recyclerView_address_list)
        TestServer.await("the suggestions") { hints.adapter!!.itemCount > 0 }
        assertTrue(rowTexts(hints)[0].startsWith("中关村大厦"))
        tap(row(hints, 0, R.id.item))
        // Picking a suggestion replaces the field with its full address and clears the suggestion
        // list.
        assertEquals("北京市海淀区中关村大街27号中关村大厦", form.findViewById<TextView>(R.id.editText_house_num).text.toString())
        assertEquals(0, hints.adapter!!.itemCount)
        // Turning on this switch makes the new address the default, stored as isdefault "1".
        form.findViewById<Switch>(R.id.sw_aaa_select).performClick()
        Screens.show(form, "address_form")
        tap(form.findViewById(R.id.add_address))
        TestServer.await("the saved address") { form.isFinishing }

        val saved = area.addresses(user).single()
        assertEquals(listOf("北京市", "海淀区", "中关村街道", "1", "1"), listOf(saved.province, saved.city, saved.county, saved.gender, saved.isdefault))
        assertEquals("39.98352" to "116.31578", saved.latitude to saved.longitude) // the suggestion's point
        // isSf is "1" for this Beijing address and "0" for the Hebei one in the out-of-area test.
        assertEquals("1", saved.isSf)
        // Pausing and resuming the list screen is what brings the new address into it.
        listCtl.pause().resume()
        TestServer.await("the list") { list.adapter!!.itemCount == 1 }
        assertEquals("张三 13800100001 默认 北京市海淀区中关村街道北京市海淀区中关村大街27号中关村大厦 编辑 删除", rowTexts(list)[0])
        Screens.show(listCtl.get(), "address_list")
    }

    @Test
    fun editChecksAllFieldsAndPhoneThenSaves() {
        val user = TestServer.loginAs("13800100002")
        val stored = area.save(user, null, address("13800100002", "北京市", "北京市", "东城区", false))
        val listCtl = start(AddressAct::class.java, Intent(app, AddressAct::class.java))
        tap(row(listCtl.get().findViewById(R.id.recyclerView_address_list), 0, R.id.edit_info))
        val form = follow(listCtl.get(), AddressChangeAct::class.java).get()
        val phone = form.findViewById<TextView>(R.id.editText_phone)
        val save = form.findViewById<View>(R.id.add_address)
        assertEquals(stored.addressee, form.findViewById<TextView>(R.id.editText_username).text.toString())

        // With the phone empty the save button is disabled, so the tap below does nothing.
        phone.text = ""
        tap(save)
        assertFalse(save.isClickable)
        // Seven digits enable the button but fail the phone check with a toast.
        phone.text = "1380010"
        tap(save)
        assertEquals(app.getString(R.string.please_true_phone), ShadowToast.getTextOfLatestToast())
        // Clearing the house number disables the button again.
        form.findViewById<TextView>(R.id.editText_house_num).text = ""
        assertFalse(save.isClickable)
        form.findViewById<TextView>(R.id.editText_house_num).text = "2号"
        phone.text = "13900100002"
        tap(save)
        TestServer.await("the saved address") { form.isFinishing }

        val saved = area.addresses(user).single()
        // The same id as the seeded record, together with single() above, shows that editing
        // updates the record rather than adding one.
        assertEquals(listOf(stored.id, "13900100002", "2号", "东城区"), listOf(saved.id, saved.phone, saved.houseNumber, saved.county))
    }

    @Test
    fun defaultMovesAndDeleteRemovesTheRow() {
        val user = TestServer.loginAs("13800100003")
        // The first address is the default and the second is not, so the list shows the default
        // label in row 0.
        val first = area.save(user, null, address("13800100031", "北京市", "北京市", "朝阳区", true))
        area.save(user, null, address("13800100032", "北京市", "北京市", "海淀区", false))
        val listCtl = start(AddressAct::class.java, Intent(app, AddressAct::class.java))
        val list = listCtl.get().findViewById<RecyclerView>(R.id.recyclerView_address_list)
        TestServer.await("the addresses") { rowTexts(list).size == 2 }
        assertTrue(rowTexts(list)[0].contains("默认"))

        tap(row(list, 1, R.id.edit_info))
        val form = follow(listCtl.get(), AddressChangeAct::class.java).get()
        // Makes the second address the default; after the reload the label moves to row 1 and
        // leaves row 0.
        form.findViewById<Switch>(R.id.sw_aaa_select).performClick()
        tap(form.findViewById(R.id.add_address))
        TestServer.await("the saved address") { form.isFinishing }
        listCtl.pause().resume()
        TestServer.await("the new default") { rowTexts(list).getOrNull(1)?.contains("默认") == true }
        assertFalse(rowTexts(list)[0].contains("默认"))

        // Deletes row 0, the former default. The row goes at once, the server's record only later,
        // and the remaining address ends up the default.
        tap(row(list, 0, R.id.tv_ai_delete))
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(rowTexts(list)[0].startsWith("收件人13800100032"))
        TestServer.await("the deleted address") { area.addresses(user).size == 1 }
        assertNotEquals(first.id, area.addresses(user)[0].id)
        assertEquals("13800100032", area.defaultAddress(user).phone)
    }

    @Test
    fun addressOutsideServiceAreaCannotBeDeliveryAddress() {
        val user = TestServer.loginAs("13800100004")
        val form = start(AddressChangeAct::class.java, Intent(app, AddressChangeAct::class.java)).get()
        fill(form, "李四", "13800100004")
        // Four levels here, down to the street.
        pickRegion(form, "河北省", "石家庄市", "长安区", "建北街道")
        form.findViewById<TextView>(R.id.editText_house_num).text = "中山东路1号"
        tap(form.findViewById(R.id.add_address))
        TestServer.await("the saved address") { form.isFinishing }
        val hebei = area.addresses(user).single()
        // The delivery address is the picked region's full name, the latitude comes from the map
        // service, and isSf "0" marks the address as outside the service area.
        assertEquals(listOf("河北省石家庄市长安区建北街道", "石家庄市", "长安区", "38.05218", "0"),
            listOf(hebei.deliveryAddress, hebei.city, hebei.county, hebei.latitude, hebei.isSf))
        val beijing = area.save(user, null, address("13800100004", "北京市", "北京市", "海淀区", false))

        // OrderConfirmAct picks the delivery address for a result
        val pick = start(AddressAct::class.java, Intent(app, AddressAct::class.java).putExtra("ADDRESSTYPE", OrderConfirmAct.returnCode1)).get()
        val list = pick.findViewById<RecyclerView>(R.id.recyclerView_address_list)
        // Row 0 is the Hebei address, saved first; choosing it shows the add_address_error dialog
        // and the list stays open.
        tap(row(list, 0, R.id.item))
        assertEquals(app.getString(R.string.add_address_error), (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title)).text.toString())
        assertFalse(pick.isFinishing)
        // Row 1, the Beijing address, is accepted: the list finishes with returnCode1 and that
        // address under ADDRESSBEAN.
        tap(row(list, 1, R.id.item))
        assertTrue(pick.isFinishing)
        assertEquals(OrderConfirmAct.returnCode1, shadowOf(pick).resultCode)
        assertEquals(beijing.id, shadowOf(pick).resultIntent.getParcelableExtra<AddressResponseBean>(AddressAct.ADDRESSBEAN)!!.id)
    }

    @Test
    fun searchOrLocateFillsTheAddressForm() {
        val user = TestServer.loginAs("13800100005")
        val form = start(AddressChangeAct::class.java, Intent(app, AddressChangeAct::class.java)).get()
        tap(form.findViewById(R.id.search_address))
        // Sets the location TencentLocationManager reports; it is cleared again below so it does
        // not carry into later tests.
        TencentLocationManager.setLocation(TencentLocation(39.9836, 116.3157, "中关村大街", "海淀区"))
        // The form's request Intent is used both to build the search screen and to deliver its
        // result back.
        val request = shadowOf(form).nextStartedActivityForResult.intent
        val search = start(SelectAddressActivity::class.java, request).get()
        val list = search.findViewById<RecyclerView>(R.id.recyclerView_address_list)

        // Locating lists the places near the set point, two of them here.
        tap(search.findViewById(R.id.me_location))
        TestServer.await("the places near me") { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("中关村大厦", "中关村图书大厦"), rowTexts(list).map { it.substringBefore(' ') })
        // Typing a query replaces the nearby places with the search results.
        search.findViewById<TextView>(R.id.select_address).text = "清华"
        TestServer.await("the searched places") { list.adapter!!.itemCount == 1 }
        assertTrue(rowTexts(list).single().startsWith("清华大学"))
        Screens.show(search, "address_search")
        tap(row(list, 0, R.id.item))
        assertTrue(search.isFinishing)
        val picked = shadowOf(search).resultIntent
        // Hands the search screen's result to the form, as Android would.
        shadowOf(form).receiveResult(request, shadowOf(search).resultCode, picked)
        TencentLocationManager.setLocation(null)

        // The form takes the region and the full street address from the picked place, and the
        // stored latitude, 40.0037, is not the located point's 39.9836.
        assertEquals("北京市海淀区", form.findViewById<TextView>(R.id.editText_address).text.toString())
        assertEquals("北京市海淀区双清路30号清华大学", form.findViewById<TextView>(R.id.editText_house_num).text.toString())
        fill(form, "赵六", "13800100005")
        tap(form.findViewById(R.id.add_address))
        TestServer.await("the saved address") { form.isFinishing }
        val saved = area.addresses(user).single()
        assertEquals(listOf("北京市", "海淀区", "40.0037", "1"), listOf(saved.city, saved.county, saved.latitude, saved.isSf))
        assertEquals("清华大学", picked.getParcelableExtra<TTMapListBean>(SelectAddressActivity.ADDRESSBEAN)!!.title)
    }
}
