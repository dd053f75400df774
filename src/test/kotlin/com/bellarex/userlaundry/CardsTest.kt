/*
 * Walks the member-card screens the way a user does, starting from the user tab. The stub server's
 * CardsArea and OrdersArea hold the cards, purchases and orders that each test sets up or checks.
 * WeChat and Alipay are faked: a test reads the pay request the app sends, reports the payment to
 * the stub server itself, then answers the app as the pay app would, through
 * WXPayEntryActivity.onResp or PayTask's preset result. Helpers at the end open the summary and
 * year-card screens, follow record lists to the invoice title choice and open the pay result
 * screen.
 */
package com.bellarex.userlaundry

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.bellarex.userlaundry.Journey.awaitStarted
import com.bellarex.userlaundry.Journey.codeDialog
import com.bellarex.userlaundry.Journey.installWeChat
import com.bellarex.userlaundry.Journey.panel
import com.bellarex.userlaundry.Journey.redeem
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.ui.activity.CardSummaryAct
import com.bellarex.userlaundry.ui.activity.ChongZhiRechargeAct
import com.bellarex.userlaundry.ui.activity.ChongZhiVipAct
import com.bellarex.userlaundry.ui.activity.ChongZhiYearAct
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.MyRechargCardAct
import com.bellarex.userlaundry.ui.activity.MyVipCardAct
import com.bellarex.userlaundry.ui.activity.MyYearCardAct
import com.bellarex.userlaundry.ui.activity.O2oPayEndAct
import com.bellarex.userlaundry.ui.activity.ShareAct2
import com.bellarex.userlaundry.ui.activity.WebAct
import com.bellarex.userlaundry.ui.activity.XiaoFeiAct
import com.bellarex.userlaundry.ui.activity.YearExplainAct
import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity
import com.bellarex.userlaundry.wxapi.WXPayEntryActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.mm.opensdk.modelpay.PayResp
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
import stubserver.CardsArea
import stubserver.OrdersArea
import java.math.BigDecimal

/**
 * The member cards from the user tab: the summary, the year card (buy, redeem, share,
 * benefits), the VIP package, the stored-value top-up and the records.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CardsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These getters look the area up on every use rather than keeping it.
     */
    private val cards: CardsArea get() = TestServer.server.area(CardsArea::class.java)
    private val orders: OrdersArea get() = TestServer.server.area(OrdersArea::class.java)

    @After
    fun resetPayApps() {
        // PayTask and WXPayEntryActivity keep their answers in static fields, so a value set in
        // one test would otherwise answer the next test's payment.
        PayTask.setResultStatus(null)
        WXPayEntryActivity.resp = null
        // Turns the VIP gift button off again after the VIP test switches it on.
        DataSPManager.setData(DataSPManager.SENDVIP, "")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // for the screenshot
    fun summaryShowsYearCardVipCountAndBalance() {
        // Each test logs in with its own phone number, so its cards and orders do not mix with
        // other tests' data on the shared server.
        val user = TestServer.loginAs("13800250001")
        cards.buyPaid(user, "YEAR", "ycat-1") // 20 pieces
        // Leaves 15 of 20 pieces, so the bar reads 25, which is the 5 used pieces as a percentage
        // of 20.
        orders.yearCards(user).single().quantity = 15
        user.isVip = "1"
        // The VIP section shows surplusQuantity as its remaining piece count, here 4.
        user.vipCard = mapOf("id" to "vip-1", "surplusQuantity" to 4)
        user.balance = BigDecimal("88.50")
        val summary = summary()
        // The three sections fill in separately, so the wait covers all of them before the
        // progress and visibility checks run.
        TestServer.await("the three sections") {
            summary.text(R.id.tv_amyc_num) == "剩余15/20" && summary.text(R.id.tv_asc_vipnum) == "剩余4件" &&
                summary.text(R.id.tv_asc_recharger_num) == "剩余金额：¥88.50元"
        }
        assertEquals(25, summary.findViewById<ProgressBar>(R.id.pb_amyc_jindu).progress)
        assertEquals(View.VISIBLE, summary.findViewById<View>(R.id.rl_asc_vip2).visibility)
        Screens.show(summary, "card_summary")
    }

    @Test
    fun buyAYearCardWithWeChatPay() {
        val user = TestServer.loginAs("13800260001")
        installWeChat()
        val summary = summary()
        summary.findViewById<View>(R.id.rl_asc_year).performClick()
        val yearScreen = Journey.follow(summary, MyYearCardAct::class.java)
        yearScreen.get().findViewById<View>(R.id.tv_amyc_buy).performClick()
        // The card-type sheet is a dialog that appears once the types arrive. Waiting for its
        // commit button avoids reading an older dialog.
        TestServer.await("the card types") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_dycta_select_commit) != null }
        val sheet = ShadowDialog.getLatestDialog()!!
        // The stub offers two types, the first at ¥299, and the first one is picked below.
        assertEquals(listOf("季度年卡", "¥299", "至尊年卡", "¥999"),
            listOf(R.id.tv_dycta_name1, R.id.tv_dycta_money1, R.id.tv_dycta_name2, R.id.tv_dycta_money2).map { sheet.text(it) })
        sheet.findViewById<View>(R.id.rl_dycta_year1).performClick()
        sheet.findViewById<View>(R.id.btn_dycta_select_commit).performClick()
        val toWeChat = awaitStarted("the pay request to WeChat")
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        assertTrue(orders.yearCards(user).isEmpty()) // not paid yet

        // WeChat: the user pays, WeChat tells the server and answers the app
        assertTrue(orders.reportWeChatPaid(toWeChat.getStringExtra("_wxapi_payreq_prepayid")))
        // Answers the app as WeChat would after a successful payment, since errCode 0 is WeChat's
        // success code.
        Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get().onResp(PayResp().apply { errCode = 0 })
        // Pausing and resuming the year screen gives it the chance to act on the answer and start
        // the result screen.
        yearScreen.pause().resume()
        assertEquals(app.getString(R.string.pay_true), endScreen().text(R.id.pay_type))
        val again = Robolectric.buildActivity(CardSummaryAct::class.java).setup().get()
        // Uses a freshly built summary, so the count comes from a new load rather than from the
        // older screen.
        TestServer.await("the new card") { again.text(R.id.tv_amyc_num) == "剩余20/20" }
        // The purchase record keeps the price with two decimals, so 299 is stored as 299.00.
        assertEquals(listOf("季度年卡" to "299.00"), cards.purchases(user, "YEAR").map { it.name to it.price })
    }

    @Test
    fun redeemAYearCardByItsPasswordOnce() {
        val user = TestServer.loginAs("13800270001")
        cards.addCardPassword("LDX-2701-8899", "ycat-2")
        val yearScreen = yearCardScreen()
        yearScreen.get().findViewById<View>(R.id.tv_amyc_pswd_add).performClick()
        // The dialog opens on panel 1, the entry panel.
        assertEquals(1, panel(codeDialog()))
        // Confirming with nothing entered only raises a toast.
        codeDialog().findViewById<View>(R.id.edt_dyctp_confirm1).performClick()
        assertEquals("请输入正确的卡密账号", ShadowToast.getTextOfLatestToast())
        // A code the stub does not know lands on the failed panel, panel 3.
        assertEquals(3, panel(redeem("LDX-0000-0000")))
        codeDialog().findViewById<View>(R.id.edt_dyctp_confirm3).performClick() // input again
        assertEquals(1, panel(codeDialog()))
        // The registered code redeems the ycat-2 type, which becomes an 80-piece card on the
        // user's orders.
        assertEquals(2, panel(redeem("LDX-2701-8899")))
        assertEquals(listOf("至尊年卡" to 80), orders.yearCards(user).map { it.name to it.quantity })

        codeDialog().findViewById<View>(R.id.edt_dyctp_confirm2).performClick() // use it now
        // Confirming the "use it now" choice starts MainActivity.
        assertEquals(MainActivity::class.java.name, awaitStarted("the main screen").component!!.className)
        yearScreen.pause().resume()
        // After the resume, the year screen reloads and shows the new card in full.
        TestServer.await("the redeemed card") { yearScreen.get().text(R.id.tv_amyc_num) == "剩余80/80" }
        // The redeemed card is not made the default card.
        assertEquals("非默认", yearScreen.get().text(R.id.tv_amyc_setmoren_main))
        yearScreen.get().findViewById<View>(R.id.tv_amyc_pswd_add).performClick()
        // Reusing the same code fails, and no second card is added.
        assertEquals(3, panel(redeem("LDX-2701-8899"))) // used already
        assertEquals(1, orders.yearCards(user).size)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG thumbnails, within WeChat's size limit
    fun shareMyYearCardByWeChatWeiboAndContactsThenSeeWhoGotIt() {
        val user = TestServer.loginAs("13800280001")
        cards.buyPaid(user, "YEAR", "ycat-2")
        val cardInfoId = orders.yearCards(user).single().cardInfoId
        // Gives the second user a nickname, so the contact row for 138 0028 0002 matches a known
        // user.
        TestServer.server.state().addUser("13800280002").nickName = "小王"
        installWeChat()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS)
        // The numbers are written with spaces and dashes, but the SMS target below is digits only:
        // 139-0028-0003 becomes 13900280003.
        DiscoverTest.Contacts.rows = listOf("小王" to "138 0028 0002", "老李" to "139-0028-0003")
        // Registers DiscoverTest's fake contacts provider under the contacts authority. rows is
        // set first because each query reads it.
        Robolectric.setupContentProvider(DiscoverTest.Contacts::class.java, ContactsContract.AUTHORITY)
        val year = yearCardScreen().get()
        TestServer.await("my card") { year.text(R.id.tv_amyc_num) == "剩余80/80" }
        // Each tap opens a new share sheet, so the latest dialog is always the one just opened.
        fun openSheet(): Dialog {
            year.findViewById<View>(R.id.tv_amyc_invit_friends).performClick()
            return ShadowDialog.getLatestDialog()!!
        }
        openSheet().findViewById<View>(R.id.rl_lys_wxfriends).performClick()
        val toWeChat = awaitStarted("the share to WeChat")
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        assertEquals(0, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1)) // WXSceneSession

        // Weibo's last message is static. Keeping the earlier one lets the wait ignore a message
        // left behind by another test.
        val earlier = WbShareHandler.getLastMessage()
        openSheet().findViewById<View>(R.id.rl_lys_wb).performClick()
        TestServer.await("the Weibo share") { WbShareHandler.getLastMessage().let { it != null && it !== earlier } }
        val page = WbShareHandler.getLastMessage().mediaObject as WebpageObject
        // The shared page carries this card's info id.
        assertTrue(page.actionUrl, page.actionUrl.endsWith("yearcard_share.html?card=$cardInfoId"))

        val sheet = openSheet()
        // The phone row's only text is the contacts entry label.
        assertEquals(listOf("手机通讯录"), Screens.texts(sheet.findViewById(R.id.rl_lys_phone)))
        sheet.findViewById<View>(R.id.rl_lys_phone).performClick()
        val contacts = Robolectric.buildActivity(ShareAct2::class.java, awaitStarted("the contacts share")).setup().visible().get()
        val rows = contacts.findViewById<RecyclerView>(R.id.rv_asp_phone)
        TestServer.await("the contacts") { rows.adapter?.itemCount == 2 }
        // 小王 is a registered user and gets the share action. 老李 is not registered and gets an
        // invite.
        assertEquals(listOf("小王" to "分享", "老李" to "邀请"),
            (0..1).map { Journey.text(Journey.row(rows, it), R.id.tv_ispyc_name) to Journey.text(Journey.row(rows, it), R.id.tv_ispyc_state) })
        assertEquals("这个人很懒，没有留下信息", Journey.text(Journey.row(rows, 0), R.id.tv_ispyc_sign)) // not "has a card already"
        Journey.row(rows, 0).findViewById<View>(R.id.tv_ispyc_state).performClick()
        // After the share, the row for 小王 shows that the card is owned.
        TestServer.await("the share to 小王") { Journey.text(Journey.row(rows, 0), R.id.tv_ispyc_state) == "已拥有" }
        Journey.row(rows, 1).findViewById<View>(R.id.tv_ispyc_state).performClick()
        // Waits for the SMS intent in particular and skips any other activity starts.
        val sms = awaitStarted("the SMS invitation") { it.action == Intent.ACTION_SENDTO }
        assertEquals("smsto:13900280003", sms.dataString)
        assertTrue(sms.getStringExtra("sms_body")!!.endsWith("yearcard_share.html?card=$cardInfoId"))

        year.findViewById<View>(R.id.tv_amyc_seeit).performClick()
        // The shared count becomes 1 after the share to 小王.
        TestServer.await("who got my card") { year.text(R.id.tv_amyc_sharenum) == "1" }
        Screens.show(year, "year_card_shared")
        val got = Journey.row(year.findViewById(R.id.rv_amyc_sendlist), 0)
        // The list row names the receiver and shows 0 in its count column.
        assertEquals(listOf("小王", "0"), listOf(Journey.text(got, R.id.tv_isyc_name), Journey.text(got, R.id.tv_ispyc_num)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the share's thumbnail, as above
    fun shareAYearCardIReceived() {
        // Adds a 10-piece card at the shared price, standing for a card received from another
        // user.
        orders.addYearCard(TestServer.loginAs("13800280101"), "至尊年卡", "0", 10, CardsArea.COM_PRICE)
        installWeChat()
        val year = yearCardScreen().get()
        TestServer.await("the received card") { year.text(R.id.tv_amyc_usetime) == "剩余件数：10件" }
        // The use-it button opens the share sheet for this card.
        year.findViewById<View>(R.id.tv_amyc_gouse).performClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.rl_lys_wxfriends).performClick()
        assertEquals("com.tencent.mm", awaitStarted("the share to WeChat").component!!.packageName)
    }

    @Test
    fun yearCardBenefitsShowTheSharedPiecePrice() {
        TestServer.loginAs("13800290001")
        val year = yearCardScreen().get()
        year.findViewById<View>(R.id.address_info6).performClick()
        val explain = Journey.follow(year, YearExplainAct::class.java).get()
        // Waits until the shared price has loaded into the text.
        TestServer.await("the price") { explain.text(R.id.text_guanjia1).contains(CardsArea.COM_PRICE) }
        // The string resource is filled with 9.90 in both of its slots.
        assertEquals(app.getString(R.string.string_gongxiang1, "9.90", "9.90"), explain.text(R.id.text_guanjia1))
        assertEquals(View.VISIBLE, explain.findViewById<View>(R.id.scroll_fenxiang).visibility)
    }

    @Test
    fun buyTheVipPackageWithAlipayThenGiftItByTheWebPage() {
        val user = TestServer.loginAs("13800300001")
        val main = Journey.start().get()
        main.findViewById<View>(R.id.add_vip).performClick()
        val vip = Journey.follow(main, MyVipCardAct::class.java).get()
        val list = vip.findViewById<RecyclerView>(R.id.list)
        TestServer.await("the packages") { list.adapter?.itemCount == 2 }
        // The gift button stays hidden while the SENDVIP setting is empty.
        assertEquals(View.GONE, vip.findViewById<View>(R.id.commit_her).visibility)
        // Row 1 is the package whose pay sheet charges 499.00.
        Journey.row(list, 1).findViewById<View>(R.id.lin).performClick()
        vip.findViewById<View>(R.id.commit_forself).performClick()
        TestServer.await("the pay sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.select_zfb) != null }
        val sheet = ShadowDialog.getLatestDialog()!!
        assertEquals("支付金额：¥499.00", sheet.text(R.id.pay_money))
        // The fake Alipay returns this status when the pay call runs, and the app then shows the
        // success result screen.
        PayTask.setResultStatus("9000")
        sheet.findViewById<View>(R.id.select_zfb).performClick()
        sheet.findViewById<View>(R.id.commit).performClick()
        assertEquals(app.getString(R.string.pay_true), endScreen().text(R.id.pay_type))
        // The VIP screen finishes after a successful payment.
        assertTrue(vip.isFinishing)
        // The order info that the app passed to Alipay identifies the order. Reporting it marks
        // that order paid on the stub server.
        assertTrue(orders.reportAlipayPaid(PayTask.getLastOrderInfo()))
        // The paid package gives the user's VIP card 30 pieces.
        assertEquals(30, ((user.vipCard as Map<*, *>)["surplusQuantity"] as Number).toInt())

        // The server's settings turn the gift on (nothing in the app writes them: see the report)
        DataSPManager.setData(DataSPManager.SENDVIP, "1")
        DataSPManager.setData(DataSPManager.SENDVIPURL, TestServer.server.baseUrl() + "h5/send_vip.html")
        val again = Robolectric.buildActivity(MyVipCardAct::class.java).setup().get()
        // Builds a fresh screen after the settings are stored and waits for both the piece count
        // and the two packages.
        TestServer.await("the VIP pieces") { again.text(R.id.ldx_notvip3) == "剩余30件" && list(again).adapter?.itemCount == 2 }
        again.findViewById<View>(R.id.commit_her).performClick()
        val web = awaitStarted("the gift page")
        assertEquals(WebAct::class.java.name, web.component!!.className)
        // The gift URL adds the VIP card id, the encoded package name, the limited quantity and
        // the price to the configured page.
        assertEquals(TestServer.server.baseUrl() + "h5/send_vip.html?id=vip-1&name=" + Uri.encode("净享套餐") + "&limitedQuantity=10&price=199",
            web.getStringExtra(WebAct.URL))
    }

    @Test
    fun topUpTheBalanceWithWeChatPay() {
        val user = TestServer.loginAs("13800310001")
        installWeChat()
        val summary = summary()
        summary.findViewById<View>(R.id.rl_asc_recharg).performClick()
        val screen = Journey.follow(summary, MyRechargCardAct::class.java)
        val recharge = screen.get()
        val list = recharge.findViewById<RecyclerView>(R.id.rv_amrc_list)
        // Three amounts load, and a new user's balance starts at ¥0元.
        TestServer.await("the amounts and the balance") { list.adapter?.itemCount == 3 && recharge.text(R.id.tv_amrc_balance) == "¥0元" }
        // Row 1 adds ¥350 to the balance for a price of 300.
        assertEquals(listOf("¥350", "售价300元"), listOf(R.id.tv_irc_addprice, R.id.tv_irc_price).map { Journey.text(Journey.row(list, 1), it) })
        Journey.row(list, 1).findViewById<View>(R.id.rl_irc_item).performClick()
        recharge.findViewById<View>(R.id.tv_amrc_pay).performClick()
        TestServer.await("the pay sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.select_wx) != null }
        // The pay sheet charges the price, 300, not the 350 that will be credited.
        assertEquals("支付金额：¥300", ShadowDialog.getLatestDialog()!!.text(R.id.pay_money))
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.commit).performClick()
        val toWeChat = awaitStarted("the pay request to WeChat")
        assertTrue(orders.reportWeChatPaid(toWeChat.getStringExtra("_wxapi_payreq_prepayid")))
        Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get().onResp(PayResp().apply { errCode = 0 })
        screen.pause().resume()
        assertEquals(app.getString(R.string.pay_true), endScreen().text(R.id.pay_type))
        assertTrue(recharge.isFinishing)
        // Paying 300 credits 350 to the zero balance, which gives 350.00.
        assertEquals("350.00", user.balance.setScale(2).toPlainString())
        val again = Robolectric.buildActivity(CardSummaryAct::class.java).setup().get()
        // The summary shows the balance without decimals, as ¥350元.
        TestServer.await("the new balance") { again.text(R.id.tv_asc_recharger_num) == "剩余金额：¥350元" }
    }

    @Test
    fun recordsShowPurchasesAndSpendingsAndLeadToInvoices() {
        val user = TestServer.loginAs("13800320001")
        // The pay password is needed by both orders placed below.
        user.payPassword = "654321"
        val year = cards.buyPaid(user, "YEAR", "ycat-1")
        val vip = cards.buyPaid(user, "VIP", "vip-1")
        val topUp = cards.buyPaid(user, "RECHARGE", "rc-1") // balance 110
        val card = orders.yearCards(user).single()
        val address = orders.addAddress(user, "周先生", user.phone, "北京市海淀区上地十街", "1号", true)
        // Posts an order that uses the same address for pickup and delivery. body supplies the
        // payment fields and the items.
        fun place(body: String) = TestServer.post("order/place", JsonParser().parse("""{"takingAddressId":"${address.id}","deliveryAddressId":"${address.id}",
            "takingTime":"2026-12-20 09:00:00","isUnifiedAddress":"1",$body}"""))
        // This order is paid from the year card and takes 3 pieces of one category.
        val byCard = place(""""isYearCard":"1","yearCardId":"${card.cardInfoId}","payPassword":"654321",
            "items":[{"cleaningCategoryCode":"011001","amount":3}]""")
        val byBalance = place(""""items":[{"cleaningCategoryCode":"011002","amount":2}]""")
        // The second order is placed without a card and then paid from the balance, with
        // isGiftCard set to 1.
        TestServer.post("order/pay", JsonParser().parse("""{"orderid":"${byBalance["id"].asString}","isGiftCard":"1","payPassword":"654321"}"""))

        val yearScreen = yearCardScreen().get()
        yearScreen.findViewById<View>(R.id.ll_year_chongzhi_record).performClick()
        val yearRecords = Journey.follow(yearScreen, ChongZhiYearAct::class.java).get()
        // The year-card purchase is listed as 充值299元 and leads to its own invoice.
        invoiceFrom(yearRecords, R.id.rv_czi, R.id.tv_ic_money, "充值299元", R.id.tv_ic_invoice, year)
        yearScreen.findViewById<View>(R.id.ll_year_xiaofei_record).performClick()
        val yearSpent = Journey.follow(yearScreen, XiaoFeiAct::class.java).get()
        // The card spending row shows the order number and the 3 pieces taken off the card.
        assertEquals(listOf(byCard["orderNo"].asString, "-3"), rowTexts(yearSpent, R.id.rv_axi, R.id.tv_ixy_orderid, R.id.tv_ixy_num))

        val vipScreen = Robolectric.buildActivity(MyVipCardAct::class.java).setup().get()
        vipScreen.findViewById<View>(R.id.my_vip_list).performClick()
        val vipRecords = Journey.follow(vipScreen, ChongZhiVipAct::class.java).get()
        invoiceFrom(vipRecords, R.id.recyclerView_address_list, R.id.price, "充值199.00元", R.id.go_invoice, vip)

        val rechargeScreen = Robolectric.buildActivity(MyRechargCardAct::class.java).setup().get()
        rechargeScreen.findViewById<View>(R.id.tv_amrc_recharg_record).performClick()
        val rechargeRecords = Journey.follow(rechargeScreen, ChongZhiRechargeAct::class.java).get()
        invoiceFrom(rechargeRecords, R.id.rv_amrn_list, R.id.tv_irn_note_money, "充值110元", R.id.tv_irn_invoice, topUp)
        rechargeScreen.findViewById<View>(R.id.tv_amrc_xiaofei).performClick()
        val spent = Journey.follow(rechargeScreen, XiaoFeiAct::class.java).get()
        // The balance spendings list only the order that was paid from the balance.
        assertEquals(listOf(byBalance["orderNo"].asString), rowTexts(spent, R.id.rv_axi, R.id.tv_ixr_orderid))
        assertEquals("10.00", user.balance.setScale(2).toPlainString()) // 110 - 2 × 45 - freight 10
    }

    // The app's screens

    /** The user tab's "my VIP" row: the card summary. */
    private fun summary(): CardSummaryAct {
        val main = Journey.start().get()
        Journey.userTab(main)
        main.findViewById<View>(R.id.my_vip).performClick()
        return Journey.follow(main, CardSummaryAct::class.java).get()
    }

    /** The summary's year-card row: the year-card screen. */
    private fun yearCardScreen(): ActivityController<MyYearCardAct> {
        val summary = summary()
        summary.findViewById<View>(R.id.rl_asc_year).performClick()
        return Journey.follow(summary, MyYearCardAct::class.java)
    }

    /** The record list shows the purchase first, its invoice button "开发票" opens the title choice for it. */
    private fun invoiceFrom(screen: Activity, listId: Int, moneyId: Int, money: String, buttonId: Int, bought: CardsArea.Purchase) {
        val list = screen.findViewById<RecyclerView>(listId)
        // The adapter is cast to a nullable BaseQuickAdapter, so the wait returns false until the
        // adapter exists and its data has rows.
        TestServer.await("the records") { (list.adapter as BaseQuickAdapter<*, *>?)?.data?.isNotEmpty() == true }
        assertEquals(money, Journey.text(Journey.row(list, 0), moneyId))
        assertEquals("开发票", Journey.text(Journey.row(list, 0), buttonId))
        Journey.row(list, 0).findViewById<View>(buttonId).performClick()
        // The tapped row's purchase id is handed to the title choice under
        // InvoiceSelectTitleActivity.ID.
        val next = awaitStarted("the invoice title choice")
        assertEquals(InvoiceSelectTitleActivity::class.java.name, next.component!!.className)
        assertEquals(bought.id, next.getStringExtra(InvoiceSelectTitleActivity.ID))
    }

    /**
     * Reads the given text views of the first row once the list has data.
     */
    private fun rowTexts(screen: Activity, listId: Int, vararg ids: Int): List<String> {
        val list = screen.findViewById<RecyclerView>(listId)
        TestServer.await("the spendings") { (list.adapter as BaseQuickAdapter<*, *>?)?.data?.isNotEmpty() == true }
        return ids.map { Journey.text(Journey.row(list, 0), it) }
    }

    /**
     * Checks that the last started activity is the pay result screen, then builds it from that
     * same intent so it reads the same extras.
     */
    private fun endScreen(): O2oPayEndAct {
        val next = awaitStarted("the pay result")
        assertEquals(O2oPayEndAct::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(O2oPayEndAct::class.java, next).setup().get()
    }

    /** The card password dialog's one visible panel (1 enter, 2 redeemed, 3 failed). */
    // The server, Android and the outside apps

    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.list)

    /**
     * Reads a TextView's text as a String, and throws if the id is not in the layout.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
}
