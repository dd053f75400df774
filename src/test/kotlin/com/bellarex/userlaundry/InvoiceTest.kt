/*
 * Drives the laundry app through its invoice screens under Robolectric against an in-process stub
 * server, and checks both what the screens show and what the server stores. Each test first seeds
 * the server: it logs a user in, pays orders or buys a top-up through the server's endpoints, and
 * adds titles. It then walks from the launcher or the profile, following each started activity
 * with Journey.follow. The `invoices` and `orders` properties reach the server's areas, so
 * assertions can read applications, titles and order statuses as the app left them. The helpers at
 * the end must run in order: `payingUser` logs in and adds the address that `placeBody` reads from
 * the current session.
 */
package com.bellarex.userlaundry

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.bellarex.userlaundry.AccountSteps.awaitToast
import com.bellarex.userlaundry.AccountSteps.click
import com.bellarex.userlaundry.AccountSteps.type
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.ui.activity.AddInvoiceTitleAct
import com.bellarex.userlaundry.ui.activity.CardSummaryAct
import com.bellarex.userlaundry.ui.activity.ChongZhiRechargeAct
import com.bellarex.userlaundry.ui.activity.CommitInvoiceAct
import com.bellarex.userlaundry.ui.activity.InvoiceDetatlsAct
import com.bellarex.userlaundry.ui.activity.InvoiceInformationAct
import com.bellarex.userlaundry.ui.activity.MyRechargCardAct
import com.bellarex.userlaundry.ui.activity.UserInfoAct
import com.bellarex.userlaundry.ui.invoiceFragment.InvoiceFragment
import com.bellarex.userlaundry.ui.invoiceHistoryActivity.InvoiceHistoryFragment
import com.bellarex.userlaundry.ui.invoiceOrderActivity.InvoiceOrderActivity
import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity
import com.bellarex.userlaundry.util.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.CardsArea
import stubserver.InvoicesArea
import stubserver.OrdersArea
import stubserver.State
import java.math.BigDecimal

/**
 * From the launcher: invoicing paid orders and card purchases, managing invoice titles, and the
 * invoice history with an application's audit steps, orders and the service call.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InvoiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so the area is looked up on the current server at each
     * use, not when the test instance is built.
     */
    private val invoices: InvoicesArea get() = TestServer.server.area(InvoicesArea::class.java)
    private val orders: OrdersArea get() = TestServer.server.area(OrdersArea::class.java)

    @Test
    fun invoiceForSomePaidOrdersThenTheRest() {
        val user = payingUser("13800140001")
        // The comments give each order's price plus freight, which the application's total below
        // adds up.
        val shirts = paidOrder("011001", 2)   // 36 + 10 freight
        val suit = paidOrder("011002", 1)     // 45 + 10
        val shoes = paidOrder("013001", 1)    // 29 + 10
        // Placed but never paid, so the invoiceable list below has three rows, not four.
        TestServer.post("order/place", placeBody("015001", 1)) // not paid: not invoiceable
        val title = invoices.addTitle(user, company("北京洁净科技有限公司", "01"))

        val profile = profile()
        val invoice = invoiceScreen(profile)
        val tab = fragment<InvoiceFragment>(invoice, 0)
        // The list loads asynchronously, so the test waits until it holds the three paid orders
        // before reading rows.
        TestServer.await("the invoiceable orders") { tab.adapter!!.data.size == 3 }
        // Rows come newest first, the reverse of the order the test paid them in.
        assertEquals(listOf(shoes.id, suit.id, shirts.id), tab.adapter!!.data.map { it.id })
        val next = tab.view!!.findViewById<View>(R.id.next)
        // "next" stays disabled until at least one order is ticked.
        assertFalse(next.isEnabled)
        // Positions 0 and 2 are shoes and shirts, leaving the suit unticked.
        for (position in listOf(0, 2)) {
            Journey.row(list(tab), position).findViewById<View>(R.id.select_invoice).performClick()
        }
        assertTrue(next.isEnabled)
        Screens.show(invoice, "invoice-orders")
        next.performClick()

        val select = Journey.follow(invoice, InvoiceSelectTitleActivity::class.java).get()
        val titles = select.findViewById<RecyclerView>(R.id.list)
        // Both the RecyclerView's count and the activity's own adapter data are awaited, because
        // the row is tapped through the first and the selection is read from the second.
        TestServer.await("the titles") { titles.adapter!!.itemCount == 1 && select.adapter!!.data.isNotEmpty() }
        Journey.row(titles, 0).findViewById<View>(R.id.item).performClick()
        val commit = Journey.follow(select, CommitInvoiceAct::class.java).get()
        assertEquals("北京洁净科技有限公司", Journey.text(commit.window.decorView, R.id.name))
        click(commit, R.id.commit)
        awaitToast(app.getString(R.string.invoice_true1))
        // A successful commit closes the screen after the success toast.
        assertTrue(commit.isFinishing)

        val application = invoices.applications(user).single()
        // The relId lists the ticked orders in list order, joined by commas. The price is the sum
        // of their totals: shoes 29 + 10 = 39 and shirts 36 + 10 = 46 give 85.00.
        assertEquals(listOf(InvoicesArea.LAUNDRY_ORDER, "${shoes.id},${shirts.id}", "2", "85.00", title.id, "北京洁净科技有限公司"),
            listOf(application.type, application.relId, application.orderNum, application.invoicePrice, application.invoiceId, application.invoiceRise))
        // Only the invoiced orders carry a status. The suit's stays null, and that is why it
        // remains invoiceable.
        assertEquals(listOf("00", null, "00"), listOf(shirts, suit, shoes).map { it.invoiceApplicationStatus })

        // The ticked orders have left the list; "select all" takes the rest
        val again = fragment<InvoiceFragment>(invoiceScreen(profile), 0)
        // A fresh invoice screen from the same profile reloads the list, and only the suit is left
        // in it.
        TestServer.await("the orders left") { again.adapter!!.data.map { it.id } == listOf(suit.id) }
        again.view!!.findViewById<View>(R.id.select_all).performClick()
        again.view!!.findViewById<View>(R.id.next).performClick()
        // The started intent is only inspected, not followed. With one order selected, the ID
        // extra is a single id with no comma.
        val toTitles = shadowOf(again.activity!!).nextStartedActivity
        assertEquals(suit.id, toTitles.getStringExtra(InvoiceSelectTitleActivity.ID))
    }

    @Test
    fun invoiceTitlesAreListedAddedEditedAndDeleted() {
        // Titles need no paid orders, so a plain login is enough here.
        val user = TestServer.loginAs("13800140002")
        // riseType "01" marks a personal title here. Company titles are saved with riseType "00",
        // as the assertion further down shows.
        invoices.addTitle(user, InvoicesArea.Title().apply { riseType = "01"; invoiceRise = "张三"; email = "zs@example.com" })
        val profile = profile()
        click(profile, R.id.my_invoice)
        val controller = Journey.follow(profile, InvoiceSelectTitleActivity::class.java)
        val select = controller.get()
        val titles = select.findViewById<RecyclerView>(R.id.list)
        // The screen opened from the profile loads the one seeded title before anything is added.
        TestServer.await("the titles") { select.adapter!!.data.size == 1 }

        // A special invoice: a company's, with all seven fields and a valid e-mail
        click(select, R.id.add_title)
        val add = Journey.follow(select, AddInvoiceTitleAct::class.java).get()
        // Choosing a special invoice forces the enterprise kind and hides the personal option,
        // since only companies may ask for one.
        click(add, R.id.special_ticket)
        assertTrue(add.findViewById<RadioButton>(R.id.enterprise).isChecked)
        assertEquals(View.INVISIBLE, add.findViewById<View>(R.id.personal).visibility)
        type(add, R.id.invoice_name, "上海清风实业有限公司")
        type(add, R.id.invoice_number, "91310000MA1K000001")
        type(add, R.id.email, "finance@qingfeng")
        // Name, tax number and e-mail alone do not enable commit for a special invoice. The
        // address, phone, bank and account are needed too.
        assertFalse(add.findViewById<View>(R.id.commit).isEnabled)
        type(add, R.id.address, "上海市浦东新区世纪大道1号")
        type(add, R.id.phone, "021-55550000")
        type(add, R.id.bank_name, "工商银行浦东支行")
        type(add, R.id.bank_number, "6222000011112222")
        assertTrue(add.findViewById<View>(R.id.commit).isEnabled)
        click(add, R.id.commit)
        // Commit is enabled, but "finance@qingfeng" has no domain part, so the form stays open
        // with the e-mail error.
        awaitToast(app.getString(R.string.email_error))
        assertFalse(add.isFinishing)
        type(add, R.id.email, "finance@qingfeng.com")
        click(add, R.id.commit)
        TestServer.await("the new title saved") { add.isFinishing }
        // The new title is appended, so `last()` is the one just saved.
        val saved = invoices.titles(user).last()
        assertEquals(listOf("01", "00", "上海清风实业有限公司", "6222000011112222", "finance@qingfeng.com"),
            listOf(saved.invoiceType, saved.riseType, saved.invoiceRise, saved.bankAccount, saved.email))

        // Back on the list: tapping a title edits it
        controller.pause().resume()
        TestServer.await("the list with the new title") { select.adapter!!.data.size == 2 }
        Screens.show(select, "invoice-titles")
        // Row 0 is the seeded personal title and row 1 is the company title just added.
        Journey.row(titles, 1).findViewById<View>(R.id.item).performClick()
        val edit = Journey.follow(select, AddInvoiceTitleAct::class.java).get()
        assertEquals("6222000011112222", edit.findViewById<TextView>(R.id.bank_number).text.toString())
        assertTrue(edit.findViewById<RadioButton>(R.id.special_ticket).isChecked)
        type(edit, R.id.invoice_name, "上海清风实业股份有限公司")
        click(edit, R.id.commit)
        TestServer.await("the title edited") { edit.isFinishing }
        // Editing keeps the title's id and only changes its fields.
        assertEquals(listOf(saved.id, "上海清风实业股份有限公司"), invoices.titles(user).last().let { listOf(it.id, it.invoiceRise) })

        // Delete the personal one
        Journey.row(titles, 0).findViewById<View>(R.id.iv_delete).performClick()
        // Waits for both the server and the adapter, since the delete has to reach the server and
        // the list has to refresh.
        TestServer.await("the list after deleting") { invoices.titles(user).size == 1 && select.adapter!!.data.size == 1 }
        assertEquals(saved.id, select.adapter!!.data.single().id)
    }

    @Test
    fun titleFormRequiresFieldsByKind() {
        val user = TestServer.loginAs("13800140004")
        // Built with no intent, the form opens empty in add mode, with a company's normal invoice
        // selected.
        val add = Robolectric.buildActivity(AddInvoiceTitleAct::class.java).setup().get()
        val commit = add.findViewById<View>(R.id.commit)
        // A company's normal invoice: name, tax number and e-mail
        type(add, R.id.invoice_name, "杭州明净有限公司")
        type(add, R.id.email, "mj@example.com")
        // The tax number is still missing, so commit stays disabled.
        assertFalse(commit.isEnabled)
        type(add, R.id.invoice_number, "91330100MA2B000002")
        assertTrue(commit.isEnabled)
        // A personal title needs only the e-mail, and can't be special
        click(add, R.id.personal)
        assertEquals(View.INVISIBLE, add.findViewById<View>(R.id.special_ticket).visibility)
        // Clearing the company fields does not disable commit for a personal title, which needs
        // only the e-mail.
        type(add, R.id.invoice_name, "")
        type(add, R.id.invoice_number, "")
        assertTrue(commit.isEnabled)
        type(add, R.id.email, "")
        assertFalse(commit.isEnabled)
        type(add, R.id.email, "li@example.com")
        // Switching back to a company's title asks again for its name and tax number
        click(add, R.id.enterprise)
        // Back on enterprise, the cleared name and tax number are required again, so commit turns
        // off.
        assertFalse(commit.isEnabled)
        click(add, R.id.personal)
        assertTrue(commit.isEnabled)
        click(add, R.id.commit)
        TestServer.await("the personal title saved") { add.isFinishing }
        val saved = invoices.titles(user).single()
        // The name was cleared above, so the personal title is saved with an empty invoiceRise.
        assertEquals(listOf("00", "01", "", "li@example.com"), listOf(saved.invoiceType, saved.riseType, saved.invoiceRise, saved.email))
    }

    @Test
    fun historyShowsTheAuditStepsAndOrdersAndCallsTheService() {
        val user = payingUser("13800140003")
        // 59 + 10 = 69, and with the quilts' 50 + 10 = 60 this gives the ¥129.00 shown in the
        // history row.
        val coat = paidOrder("011003", 1)     // 59 + 10
        val quilts = paidOrder("015001", 2)   // 50 + 10
        val title = invoices.addTitle(user, company("广州白云洗涤有限公司", "01"))
        // The application is made directly on the server and then audited twice, so the app only
        // displays the resulting steps.
        val application = invoices.apply(user, InvoicesArea.LAUNDRY_ORDER, "${coat.id},${quilts.id}", title.id)
        invoices.audit(application.id, InvoicesArea.APPLIED, "审核中", "")
        invoices.audit(application.id, InvoicesArea.REFUSED, "审核未通过", "税号与名称不符")
        // A refused application marks each of its orders with status "02".
        assertEquals(listOf("02", "02"), listOf(coat, quilts).map { it.invoiceApplicationStatus })

        val invoice = invoiceScreen(profile())
        val vp = invoice.findViewById<ViewPager>(R.id.vp)
        // The tab container's first child is taken as the strip that holds the tab views. Clicking
        // its second child should switch the pager to page 1.
        val tabs = invoice.findViewById<ViewGroup>(R.id.tabs).getChildAt(0) as ViewGroup
        tabs.getChildAt(1).performClick()
        assertEquals(1, vp.currentItem)
        // Page 1 of the pager's fragments is the history list, and page 0 is the order list used
        // in the first test.
        val history = fragment<InvoiceHistoryFragment>(invoice, 1)
        TestServer.await("the invoice history") { history.adapter!!.data.size == 1 }
        val row = Journey.row(history.view!!.findViewById(R.id.recyclerView_address_list), 0)
        assertEquals("¥129.00", Journey.text(row, R.id.money))
        Screens.show(invoice, "invoice-history")
        row.findViewById<View>(R.id.swipeItemLayout).performClick()

        // Tapping the row's swipe layout opens the application's detail.
        val detail = Journey.follow(invoice, InvoiceDetatlsAct::class.java).get()
        val steps = invoices.applications(user).single().auditHistorys
        val shown = listOf(R.id.name, R.id.number, R.id.my_type, R.id.error, R.id.error_type, R.id.order_size, R.id.time1, R.id.time3)
            .map { Journey.text(detail.window.decorView, it) }
        // The tax number is the one `company` sets. Title type "01" is displayed as 专用发票, and the
        // refusal's status and reason appear as given to `audit`. time1 and time3 show the first
        // and third audit entries, formatted by DateUtils.dateToStrLong.
        assertEquals(listOf("广州白云洗涤有限公司", "91440000MA5C000003", "专用发票", "审核未通过", "税号与名称不符", "共2个订单",
            DateUtils.dateToStrLong(steps[0].actionTime.toLong()), DateUtils.dateToStrLong(steps[2].actionTime.toLong())), shown)
        Screens.show(detail, "invoice-detail")

        click(detail, R.id.order_list)
        val ordersScreen = Journey.follow(detail, InvoiceOrderActivity::class.java).get()
        TestServer.await("the application's orders") { ordersScreen.adapter!!.data.size == 2 }
        // The application's orders are listed in the same order as its relId.
        assertEquals(listOf(coat.id, quilts.id), ordersScreen.adapter!!.data.map { it.id })

        click(detail, R.id.commit)
        // The service button starts a phone call intent instead of a screen, so only its action
        // and number are checked.
        val call = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:4000000000", call.dataString)
    }

    @Test
    fun invoiceForATopUpFromItsRecordThenItsDetail() {
        val user = TestServer.loginAs("13800140005")
        // Type "00" makes this a normal invoice title, unlike the special ones used in the order
        // tests.
        val title = invoices.addTitle(user, company("深圳会员卡科技有限公司", "00"))
        val topUp = TestServer.server.area(CardsArea::class.java).buyPaid(user, "RECHARGE", "rc-1")
        val main = Journey.start().get()
        Journey.userTab(main)
        click(main, R.id.my_vip)
        val summary = Journey.follow(main, CardSummaryAct::class.java).get()
        click(summary, R.id.rl_asc_recharg)
        val recharge = Journey.follow(summary, MyRechargCardAct::class.java).get()
        click(recharge, R.id.tv_amrc_recharg_record)
        // The intent is peeked, not consumed, so `records()` can build the records screen from it
        // again after the application is made.
        val recordsIntent = shadowOf(recharge).peekNextStartedActivity()
        /** The top-up records (opened anew each time), the purchase's invoice button tapped. */
        fun records(): Activity {
            val records = Robolectric.buildActivity(ChongZhiRechargeAct::class.java, recordsIntent).setup().get()
            val list = records.findViewById<RecyclerView>(R.id.rv_amrn_list)
            // The adapter may not exist until the records load, hence the null-safe read.
            TestServer.await("the records") { list.adapter?.itemCount == 1 }
            Journey.row(list, 0).findViewById<View>(R.id.tv_irn_invoice).performClick()
            return records
        }

        // Before any application, the record's invoice button leads to title selection.
        val select = Journey.follow(records(), InvoiceSelectTitleActivity::class.java).get()
        val titles = select.findViewById<RecyclerView>(R.id.list)
        TestServer.await("the titles") { titles.adapter!!.itemCount == 1 && select.adapter!!.data.isNotEmpty() }
        Journey.row(titles, 0).findViewById<View>(R.id.item).performClick()
        val commit = Journey.follow(select, CommitInvoiceAct::class.java).get()
        click(commit, R.id.commit)
        awaitToast(app.getString(R.string.invoice_true1))
        val application = invoices.applications(user).single()
        // A top-up application refers to the purchase by its id, and its price is the purchase's
        // 100.00.
        assertEquals(listOf(InvoicesArea.VIP_RECHARGE, topUp.id, "100.00", title.id),
            listOf(application.type, application.relId, application.invoicePrice, application.invoiceId))
        assertEquals(InvoicesArea.APPLIED, topUp.invoiceApplicationStatus)

        // Applied for: the record's button now opens the application's detail
        val detail = Journey.follow(records(), InvoiceDetatlsAct::class.java).get()
        TestServer.await("the application") { Journey.text(detail.window.decorView, R.id.name) == "深圳会员卡科技有限公司" }
        // A top-up has no laundry orders, so the order list entry is hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.order_list).visibility)
        assertEquals(DateUtils.dateToStrLong(application.auditHistorys[2].actionTime.toLong()), // where it stands
            Journey.text(detail.window.decorView, R.id.time3))

        // Applied already: a second application for it is refused with the server's message
        val again = Robolectric.buildActivity(CommitInvoiceAct::class.java, commit.intent).setup().get()
        click(again, R.id.commit)
        // The server refuses, and the app shows its message naming the purchase's id.
        awaitToast("不可开票: ${topUp.id}")
        assertFalse(again.isFinishing)
    }

    // The app's screens

    /** Launcher → main screen → "mine" tab → the profile. */
    private fun profile(): UserInfoAct {
        val main = Journey.start().get()
        Journey.userTab(main)
        click(main, R.id.ll_fu_user_info)
        return Journey.follow(main, UserInfoAct::class.java).get()
    }

    /** The profile's "issue invoice". */
    private fun invoiceScreen(profile: UserInfoAct): InvoiceInformationAct {
        click(profile, R.id.go_invoice)
        return Journey.follow(profile, InvoiceInformationAct::class.java).get()
    }

    /**
     * The cast to T is unchecked. Asking for the wrong fragment type only fails where the result
     * is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fragment(invoice: InvoiceInformationAct, i: Int): T {
        val vp = invoice.findViewById<ViewPager>(R.id.vp)
        // The fragments are taken straight from the pager's adapter by index, not looked up
        // through the fragment manager.
        return (vp.adapter as InvoiceInformationAct.Fragment1Adapter).mFragments[i] as T
    }

    private fun list(tab: InvoiceFragment): RecyclerView = tab.view!!.findViewById(R.id.recyclerView_address_list)

    // Input: a user with paid orders, and titles

    /** A user with a default address, a pay password (654321) and a balance to pay orders with. */
    private fun payingUser(phone: String): State.User {
        val user = TestServer.loginAs(phone)
        // `paidOrder` pays with this same password, so the two must stay equal.
        user.payPassword = "654321"
        user.isSetPassword = "1"
        // 1000 covers every order the tests pay for from the balance.
        user.balance = BigDecimal("1000")
        // The address is marked as default, and `placeBody` uses the session user's first address
        // for both pickup and delivery.
        orders.addAddress(user, "陈女士", phone, "北京市海淀区中关村大街", "3号", true)
        return user
    }

    private fun company(name: String, invoiceType: String) = InvoicesArea.Title().apply {
        this.invoiceType = invoiceType
        invoiceRise = name
        // Every company title shares this tax number, which the history test expects on the detail
        // screen.
        dutyParagraph = "91440000MA5C000003"
        companyAddress = "广州市天河区体育西路1号"
        companyTelephone = "020-88880000"
        bankOfDeposit = "建设银行天河支行"
        bankAccount = "4367000022223333"
        email = "invoice@example.com"
    }

    private fun placeBody(code: String, amount: Int): Map<String, Any?> {
        // The `!!` fails unless a user is logged in, and `first()` fails unless `payingUser` added
        // an address.
        val address = orders.addresses(TestServer.server.state().sessionUser(sessionId())!!).first().id
        return mapOf("takingAddressId" to address, "deliveryAddressId" to address, "takingTime" to "2026-12-18 10:00:00",
            "items" to listOf(mapOf("cleaningCategoryCode" to code, "amount" to amount)))
    }

    /** An order placed and paid from the balance through the server's order endpoints, as the app calls them. */
    private fun paidOrder(code: String, amount: Int): OrdersArea.Order {
        // The server's answer to placing the order carries the new order's id, which the pay call
        // then uses.
        val id = TestServer.post("order/place", placeBody(code, amount))["id"].asString
        TestServer.post("order/pay", mapOf("orderid" to id, "isGiftCard" to "1", "payPassword" to "654321"))
        // Later assertions read invoiceApplicationStatus on the object returned here, after the
        // application has been made.
        return orders.order(id)
    }

    /**
     * Takes the value out of the stored cookie string. For example, "name=abc; path=/" gives
     * "abc".
     */
    private fun sessionId() = SessionManager.default!!.userToken!!.sessionId!!.substringAfter("=").substringBefore(";")
}
