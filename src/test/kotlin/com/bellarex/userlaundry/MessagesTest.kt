/*
 * Tests the unread badge and the messages screens against the stub server's state. Each test logs
 * in its own phone number and seeds messages with state.addMessage. It then opens the main screen,
 * the message types (MsgT1Act) or one type's list (MsgAct) through Robolectric. Expected counts
 * come from unread() on the server summary rather than fixed numbers, so the assertions hold
 * whatever else the user has. Opening a message marks it read on the server and starts its next
 * screen, and the lowered counts only show after the screens are paused and resumed.
 */
package com.bellarex.userlaundry

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bellarex.userlaundry.Journey.row
import com.bellarex.userlaundry.Journey.text
import com.bellarex.userlaundry.ui.activity.MsgAct
import com.bellarex.userlaundry.ui.activity.MsgT1Act
import com.bellarex.userlaundry.ui.activity.OrderInfoAct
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
import stubserver.State

/**
 * The unread badge, the message types (MsgT1Act) and each type's messages (MsgAct).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MessagesTest {
    /**
     * Taken once per test instance; later reads through it see what the app's requests changed, as
     * status() after a tap shows.
     */
    private val state = TestServer.server.state()

    /**
     * Sums noreadsum over the summary rows: all types when type is null, else only rows of that
     * msgtype. For example, rows PUSH_MSG 2 and ACTIVITY_MSG 1 give 3 for null and 2 for
     * "PUSH_MSG"; an empty summary gives 0.
     */
    private fun unread(user: State.User, type: String? = null) =
        state.unreadSummary(user).filter { type == null || it.msgtype == type }.sumOf { it.noreadsum }

    /**
     * Looks the message up by id in the server's list fetched with a null second argument; single
     * fails if the id is missing or appears twice.
     */
    private fun status(user: State.User, message: State.Message) = state.messages(user, null).single { it.id == message.id }.status

    /** A type's messages, opened as the message types screen opens them; taps the newest. */
    private fun openNewest(title: String, type: String): MsgAct {
        // The title and message type travel as MsgAct's TITLE and MSGTYPE extras.
        val intent = Intent(RuntimeEnvironment.getApplication(), MsgAct::class.java)
            .putExtra(MsgAct.TITLE, title).putExtra(MsgAct.MSGTYPE, type)
        val act = Robolectric.buildActivity(MsgAct::class.java, intent).setup().visible().get()
        val list = act.findViewById<RecyclerView>(R.id.rv_axi)
        // The list fills asynchronously from the server; tapping before a row exists would fail in
        // row().
        TestServer.await("the $type messages") { list.adapter!!.itemCount > 0 }
        // Row 0 is taken as the newest, so a message added just before this call is the one
        // tapped.
        row(list, 0).findViewById<View>(R.id.rl_imz).performClick()
        // The activity is returned so the caller can inspect the activity it started or the toast
        // it showed.
        return act
    }

    @Test
    fun readingAMessageOpensItsPageAndLowersTheCounts() {
        val user = TestServer.loginAs("13900000391")
        val link = state.baseUrl() + "h5/washed.html"
        // A PUSH_MSG with a link and no order id; the link is what the WebAct intent must carry
        // later.
        val message = state.addMessage(user.userId, "PUSH_MSG", "衣服洗好了", "您的衣服已洗好", link, null)
        val mainCtl = Journey.start()
        val main = mainCtl.get()
        // Captured after seeding, so it includes the new message; the badge must later read
        // exactly one less.
        val all = unread(user)
        TestServer.await("the unread badge") { text(main.window.decorView, R.id.tv_act_main_msg_no) == "$all" }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.rl_act_main_msg_no).visibility)
        // With the badge, 扫码 and 消息 keep their places right of the title
        Journey.settle()
        // getLocationInWindow fills [x, y] in window coordinates; only x is kept.
        val x = { id: Int -> IntArray(2).also { main.findViewById<View>(id).getLocationInWindow(it) }[0] }
        // The scan button's left edge must lie past the title's right edge (its left plus its
        // width).
        assertTrue(x(R.id.rl_act_main_scan) > x(R.id.main_title) + main.findViewById<View>(R.id.main_title).width)
        Screens.show(main, "main_badge")

        main.findViewById<View>(R.id.rl_act_main_msg).performClick()
        val typesCtl = Journey.follow(main, MsgT1Act::class.java)
        val types = typesCtl.get().findViewById<RecyclerView>(R.id.rv_amt_type)
        // One row per entry in State.MSG_TYPES, and row 0 is expected to be the system type
        // carrying the newest title and the PUSH_MSG count.
        TestServer.await("the message types") { types.adapter!!.itemCount == State.MSG_TYPES.size }
        val system = row(types, 0)
        assertEquals("系统消息", text(system, R.id.tv_imt_name))
        assertEquals("衣服洗好了", text(system, R.id.tv_imt_title))
        assertEquals("${unread(user, "PUSH_MSG")}", text(system, R.id.tv_imt_num))
        Screens.show(typesCtl.get(), "messages_types")

        system.performClick()
        val listAct = Journey.follow(typesCtl.get(), MsgAct::class.java).get()
        val list = listAct.findViewById<RecyclerView>(R.id.rv_axi)
        TestServer.await("the system messages") { list.adapter!!.itemCount > 0 }
        assertEquals("衣服洗好了", text(row(list, 0), R.id.tv_imz_msg_title))
        // The unread flag shows before the message is opened.
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.tv_imz_readflag).visibility)
        Screens.show(listAct, "messages_system")
        row(list, 0).findViewById<View>(R.id.rl_imz).performClick()
        // Peeking leaves the intent in place so the next line can consume it.
        TestServer.await("the message's page") { shadowOf(listAct).peekNextStartedActivity()?.component?.className == WebAct::class.java.name }
        val page = shadowOf(listAct).nextStartedActivity
        assertEquals("衣服洗好了", page.getStringExtra(WebAct.TITLE))
        assertEquals(link, page.getStringExtra(WebAct.URL))
        // Opening the message turned its server status from unread to "01".
        assertEquals("01", status(user, message))
        // The flag hides in the open list without a reload.
        assertEquals(View.GONE, row(list, 0).findViewById<View>(R.id.tv_imz_readflag).visibility)

        // Resuming makes the types screen fetch its counts again; the count is compared with the
        // server's new PUSH_MSG total.
        typesCtl.pause().resume()
        TestServer.await("the lower type count") { text(row(types, 0), R.id.tv_imt_num) == "${unread(user, "PUSH_MSG")}" }
        mainCtl.pause().resume()
        // The badge drops by exactly one, the message just opened.
        TestServer.await("the lower badge") { text(main.window.decorView, R.id.tv_act_main_msg_no) == "${all - 1}" }
    }

    @Test
    fun orderMessageOpensItsOrderAndMessageWithoutLinkStaysUnread() {
        val user = TestServer.loginAs("13900000392")
        // Empty content, no link and order id ORD392; tapping it must open OrderInfoAct with that
        // id instead of a web page.
        val order = state.addMessage(user.userId, "LAUNDRY_ORDER_MSG", "订单已取件", "", null, "ORD392")
        val act = openNewest("订单消息", "LAUNDRY_ORDER_MSG")
        TestServer.await("the order") { shadowOf(act).peekNextStartedActivity()?.component?.className == OrderInfoAct::class.java.name }
        assertEquals("ORD392", shadowOf(act).nextStartedActivity.getStringExtra(OrderInfoAct.ORDERID))
        // Opening an order message also marks it read.
        assertEquals("01", status(user, order))

        // An empty link: tapping shows the toast below and the status stays "00".
        val linkless = state.addMessage(user.userId, "ACTIVITY_MSG", "活动结束", "本期活动已结束", "", null)
        // The returned activity is not needed; the toast is read globally.
        openNewest("活动消息", "ACTIVITY_MSG")
        assertEquals("链接已失效", ShadowToast.getTextOfLatestToast())
        assertEquals("00", status(user, linkless))
    }

    @Test
    fun clearMarksEveryMessageRead() {
        val user = TestServer.loginAs("13900000393")
        // One unread LAUNDRY_ORDER_EXPRESS message, so that type's count shows.
        state.addMessage(user.userId, "LAUNDRY_ORDER_EXPRESS", "快递已发出", "", null, null)
        val act = Robolectric.buildActivity(MsgT1Act::class.java, Intent(RuntimeEnvironment.getApplication(), MsgT1Act::class.java))
            .setup().visible().get()
        val types = act.findViewById<RecyclerView>(R.id.rv_amt_type)
        TestServer.await("the message types") { types.adapter!!.itemCount == State.MSG_TYPES.size }
        // The test expects row 3's count to be the visible one after this seeding.
        assertEquals(View.VISIBLE, row(types, 3).findViewById<View>(R.id.tv_imt_num).visibility)

        // Clear acts on every type at once.
        act.findViewById<View>(R.id.tv_amt_clear).performClick()
        // Waits for the server to report zero unread before checking the screen.
        TestServer.await("no unread messages") { unread(user) == 0 }
        // Every type row's count is hidden once the list reloads.
        TestServer.await("the cleared counts") {
            (0 until State.MSG_TYPES.size).all { row(types, it).findViewById<View>(R.id.tv_imt_num).visibility == View.GONE }
        }
    }
}
