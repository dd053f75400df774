/*
 * Shows the signed-in user's year cards and drives the actions around them: redeeming cards,
 * buying one, listing transfers and sharing a card. Each action is handed to the MyYearCardActC
 * presenter, which answers through the view callbacks here: card data comes back in
 * showMyYearCard, and a share link comes back in goShare. The card type list comes back in
 * showMyYearCardType, and payment orders in showALPay or showWXPay. Alipay results come back to
 * the main thread through mHandler; WeChat results are picked up in onResume from the static
 * WXPayEntryActivity.resp. Phone sharing first checks or requests contacts and SMS permissions
 * through EasyPermissions, then opens ShareAct2.
 */
package com.bellarex.userlaundry.ui.activity

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.SEND_SMS
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Message
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.YearCardSendAdapter
import com.bellarex.userlaundry.base.BaseMvpActivity
import com.bellarex.userlaundry.data.WXPreOrderRequestBean
import com.bellarex.userlaundry.data.YearCardTypeBean
import com.bellarex.userlaundry.data.bus.LaundryType
import com.bellarex.userlaundry.data.response.MyYearCardBeanT2
import com.bellarex.userlaundry.data.response.MyYearSendBeanT2
import com.bellarex.userlaundry.data.response.ShareBean
import com.bellarex.userlaundry.dialog.AddYearLineDialogUtils
import com.bellarex.userlaundry.dialog.AddYearPwdDialogUtils
import com.bellarex.userlaundry.dialog.DialogUtils
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.MyYearCardActC
import com.bellarex.userlaundry.mvp.present.MyYearCardActP
import com.bellarex.userlaundry.util.alUtils.PayResult
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.wxUtils.TimeStatesNew
import com.bellarex.userlaundry.util.wxUtils.WX_Pay
import com.bellarex.userlaundry.util.wxUtils.WxShareUtils
import com.bellarex.userlaundry.wbsdk.WbDataManager
import com.bellarex.userlaundry.wxapi.WXPayEntryActivity
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as the view side of the MyYearCardActC contract and as the EasyPermissions callback target
 * for the contacts and SMS request made in getPermission.
 */
class MyYearCardAct : BaseMvpActivity<MyYearCardActC.IPresenter>(), MyYearCardActC.IView, EasyPermissions.PermissionCallbacks{

   /**
    * The pattern "#0" formats with no fraction digits; SelfCard uses it to turn the usage
    * percentage into a whole number for the progress bar.
    */
   private var df = DecimalFormat("#0")
   private var wxApi: IWXAPI? = null
   private var yearCardSendAdapter: YearCardSendAdapter? = null
   /**
    * dealWithResult only acts on results that carry this request code.
    */
   private var PERMISSIONS_REQUEST_CODE = 0
   /**
    * Tags the Message that carries the Alipay result from the payment thread to mHandler.
    */
   private val SDK_PAY_FLAG = 1
   /**
    * The request code passed to EasyPermissions when asking for READ_CONTACTS and SEND_SMS.
    */
   private val CAMERA_REQUEST_CODE = 1000

    /**
     * Launchers that put the order id and type into the Intent under the keys below.
     */
    companion object {
        val ORDERID = "ORDERID"
        val ORDERSTATUS = "ORDERSTATUS"
        val ORDERTYPE = "ORDERTYPE"
        /**
         * 启动
         * @param context
         */
        fun startActivity(context: Context, id: String, type: Boolean) {
            val intent = Intent(context, MyYearCardAct::class.java)
            intent.putExtra(ORDERID, id)
            intent.putExtra(ORDERTYPE, type)
            context.startActivity(intent)
        }
        /**
         * 启动
         * @param context
         */
        fun startActivity(context: Context, id: String, type: Boolean, status: String) {
            val intent = Intent(context, MyYearCardAct::class.java)
            intent.putExtra(ORDERID, id)
            intent.putExtra(ORDERTYPE, type)
            // Only this overload adds ORDERSTATUS; with the other overload the extra is absent.
            intent.putExtra(ORDERSTATUS, status)
            context.startActivity(intent)
        }
    }

    override fun registerPresenter(): Class<out MyYearCardActC.IPresenter> = MyYearCardActP::class.java


    override fun initView() {

        // Each of the seven rows opens YearExplainAct with its own index, 0 to 6, under the
        // "choicetype" extra.
        findViewById<LinearLayout>(R.id.address_info0).setOnClickListener{intentExplain(0)}
        findViewById<LinearLayout>(R.id.address_info1).setOnClickListener{intentExplain(1)}
        findViewById<LinearLayout>(R.id.address_info2).setOnClickListener{intentExplain(2)}
        findViewById<LinearLayout>(R.id.address_info3).setOnClickListener{intentExplain(3)}
        findViewById<LinearLayout>(R.id.address_info4).setOnClickListener{intentExplain(4)}
        findViewById<LinearLayout>(R.id.address_info5).setOnClickListener{intentExplain(5)}
        findViewById<LinearLayout>(R.id.address_info6).setOnClickListener{intentExplain(6)}
        //返回
        findViewById<RelativeLayout>(R.id.rl_amyc_back).setOnClickListener { finish() }
        //添加密码
        findViewById<TextView>(R.id.tv_amyc_pswd_add).setOnClickListener {
            // Mode "1" is also the mode the dialog's inputAgain callback reopens with; the
            // presenter triggers modes "2" and "3" through addYearCardS and addYearCardD.
            ad("1")
        }
        //添加线下
        findViewById<TextView>(R.id.tv_amyc_line_add).setOnClickListener {
            // Both this and the buy button only request card types; the choice and payment happen
            // in the dialog opened by showMyYearCardType.
            presenter.getYearCardType()
        }
        //立即购买
        findViewById<TextView>(R.id.tv_amyc_buy).setOnClickListener {
            presenter.getYearCardType()
        }
        //查看转送列表
        findViewById<TextView>(R.id.tv_amyc_seeit).setOnClickListener {
            // The presenter answers through showMySendList, which fills the list and opens the
            // drawer.
            presenter.SeeMySendList()
        }
        //分享给好友
        findViewById<ImageView>(R.id.tv_amyc_invit_friends).setOnClickListener {
            // The share type is stored in the presenter before the dialog opens, because the phone
            // path reads it back later through getShareType when it starts ShareAct2.
            presenter.setShareType("SELF")
            val isbuyer = presenter.addMenuList()!!.isbuyer
            // Sharing from this button needs the presenter's current card to have isbuyer "1"; any
            // other value, including null, shows a toast and stops here.
            if (isbuyer !="1"){StringUtils.show("未拥有可分享的年卡");return@setOnClickListener}
            DialogUtils.yearCardShareDialog(this,object : DialogUtils.ShareType{
                override fun wxFriend() {
                    // The type strings are "0" for a WeChat chat, "1" for WeChat Moments and "2"
                    // for Weibo; wxShare and goShare branch on the same strings.
                    wxShare("0",presenter.addMenuList()!!.cardInfoId!!)
                }
                override fun wxCircle() {
                    wxShare("1",presenter.addMenuList()!!.cardInfoId!!)
                }
                override fun wb() {
                    wxShare("2",presenter.addMenuList()!!.cardInfoId!!)
                }

                override fun phone() {
                    // The phone option goes through the permission check rather than straight to
                    // ShareAct2.
                    getPermission()
                }

            })
        }
        //分享给附卡好友
        findViewById<TextView>(R.id.tv_amyc_invit_friends_fu).setOnClickListener {  }
        findViewById<TextView>(R.id.tv_amyc_setmoren_main).setOnClickListener {  }
        findViewById<TextView>(R.id.tv_amyc_setmoren_fu).setOnClickListener {  }
        findViewById<ImageView>(R.id.tv_amyc_gouse).setOnClickListener {
            // This button is the mirror of the one above: it uses share type "OTHER" and needs
            // isbuyer "0" instead of "1".
            presenter.setShareType("OTHER")
            val isbuyer = presenter.addMenuList()!!.isbuyer
            if (isbuyer !="0"){StringUtils.show("未拥有可分享的年卡");return@setOnClickListener}
            DialogUtils.yearCardShareDialog(this,object : DialogUtils.ShareType{
                override fun wxFriend() {
                    wxShare("0",presenter.addMenuList()!!.cardInfoId!!)
                }
                override fun wxCircle() {
                    wxShare("1",presenter.addMenuList()!!.cardInfoId!!)
                }
                override fun wb() {
                    wxShare("2",presenter.addMenuList()!!.cardInfoId!!)
                }
                override fun phone() {
                    getPermission()
                }

            })
        }
        //充值消费记录
        findViewById<LinearLayout>(R.id.ll_year_chongzhi_record).setOnClickListener {
            // Both record screens are opened with "year", so they start on year card records.
            ChongZhiYearAct.startActivity(this,"year")
        }

        findViewById<LinearLayout>(R.id.ll_year_xiaofei_record).setOnClickListener {
            XiaoFeiAct.startActivity(this,"year")
        }



    }

    /**
     * The presenter calls this with the share count to display.
     */
    override fun showShareNum(shareNum: Int) {
        findViewById<TextView>(R.id.tv_amyc_sharenum).text=shareNum.toString()
    }

    /**
     * Opens the explanation screen; the index tells YearExplainAct which section to show.
     */
    private fun intentExplain(i:Int){
        val intent = Intent(this, YearExplainAct::class.java)
        intent.putExtra("choicetype",i)
        startActivity(intent)
    }



    /**
     * Checks the client before asking the presenter for a share link. For the two WeChat types, a
     * missing or unsupported WeChat app shows a toast and no request is made. The link comes back
     * in goShare with the same type.
     */
    internal fun wxShare(type: String, cardId: String) {
        when (type) {
            "0" -> if (AppUtilKotlin.isWXAppInstalledAndSupported(this)) {
                presenter.getShareUrl(type,cardId)
            } else {
                StringUtils.show(R.string.not_have_wx)
            }
            "1" -> if (AppUtilKotlin.isWXAppInstalledAndSupported(this)) {
                presenter.getShareUrl(type,cardId)
            } else {
                StringUtils.show(R.string.not_have_wx)
            }
            "2" -> presenter.getShareUrl(type,cardId)
        }
    }


    /**
     * Receives the share content for the type that wxShare requested. The share URL is captured
     * before the thread starts. The branch inside the thread chooses the WeChat or Weibo path by
     * the same type string.
     */
    override fun goShare(type: String, shareBean: ShareBean) {
        var bitmap: Bitmap? = null
        val wxtitle = shareBean.wxtitle
        val wxcontent = shareBean.wxcontent
        val wximageurl = shareBean.wximageurl
        // A null or empty wxweburl only skips the WeChat share.
        val wxweburl = shareBean.wxweburl ?: ""
        val wbcontent = shareBean.wbcontent
        val wbweburl = shareBean.wbweburl

        // The image may be fetched over the network, so the download and the share calls run on a
        // new thread instead of the main thread.
        object : Thread() {
            override fun run() {
                super.run()
                bitmap = AppUtilKotlin.getLocalOrNetBitmap(wximageurl!!)
                Log.e("bitmapbitmap",bitmap.toString())
                when (type) {
                    "0" -> if (shareBean.wxweburl !=null && shareBean.wxweburl!=""){
                        WxShareUtils.shareFriends(this@MyYearCardAct, wxweburl, bitmap, wxtitle!!, wxcontent!!)
                    }
                    "1" -> if (shareBean.wxweburl !=null && shareBean.wxweburl!=""){
                        WxShareUtils.shareCircle(this@MyYearCardAct, wxweburl, bitmap, wxtitle!!, wxcontent!!)
                    }
                    "2" -> {
                        // The Weibo SDK is installed with the app key each time a Weibo share is
                        // made, before the share handler is created.
                        WbSdk.install(SessionManager.Config.context,
                                AuthInfo(SessionManager.Config.context, MyManager.APP_KEY, "http://www.sina.com", ""))
                        val mShareHandler = WbShareHandler(this@MyYearCardAct)
                        // registerApp is called before shareMessage, on the same handler instance.
                        mShareHandler.registerApp()
                        val weiboMessage = WeiboMultiMessage()
                        weiboMessage.mediaObject = WbDataManager.getWebpageObj(this@MyYearCardAct, wbcontent!!, wbweburl!!)
                        mShareHandler.shareMessage(weiboMessage, false)
                    }
                }
            }
        }.start()
    }

    /**
     * Each call builds a new adapter over the given list. This replaces any earlier one rather
     * than updating it.
     */
    override fun showMySendList(list: MutableList<MyYearSendBeanT2>) {
        yearCardSendAdapter =YearCardSendAdapter(R.layout.item_send_year_card, list)
        findViewById<RecyclerView>(R.id.rv_amyc_sendlist).layoutManager = GridLayoutManager(this, 1)
        // Clearing the item animator turns off the default change animations for this list.
        findViewById<RecyclerView>(R.id.rv_amyc_sendlist).itemAnimator = null
        findViewById<RecyclerView>(R.id.rv_amyc_sendlist).adapter =yearCardSendAdapter

        // The transfer list sits inside the navigation drawer, so it is only visible once the
        // drawer opens.
        findViewById<DrawerLayout>(R.id.dl_amyc_control).openDrawer(findViewById<NavigationView>(R.id.nav_view))
    }


    /**
     * Opens the redeem dialog in the given mode, titled for year card redemption. A password
     * entered in the dialog goes to presenter.addYearCard, and the result comes back as
     * addYearCardS or addYearCardD, which reopen this dialog in mode "2" or "3".
     */
    private fun ad(str: String) {
        AddYearPwdDialogUtils(this, object : AddYearPwdDialogUtils.PwdDialogCallBack {
            override fun gopay() {
                // Posts LaundryType("012") on the default EventBus before opening MainActivity, so
                // subscribers get the event as the main screen starts.
                EventBus.getDefault().post(LaundryType("012"))
                this@MyYearCardAct.startActivity(Intent(this@MyYearCardAct, MainActivity::class.java))
            }

            override fun inputAgain() {
                ad("1")
            }

            override fun addPwdYCard(str: String) {
                presenter.addYearCard(str)
            }

        }).showOrderDialog(str,"年卡兑换")
    }

    /**
     * An empty list returns early and leaves the card views as they were.
     */
    override fun showMyYearCard(list: MutableList<MyYearCardBeanT2>) {
        if (list.size == 0) return
        // isbuyer：1 该卡是自己购买的，0 不是
        var selfCard: MyYearCardBeanT2? = null
        var shareCard: MyYearCardBeanT2? = null
        // Picks one card of each kind. If several cards share an isbuyer value, the last one in
        // the list wins; values other than "1" and "0" are ignored.
        list.map {
            if (it.isbuyer == "1") selfCard = it
            if (it.isbuyer == "0") shareCard = it
        }
        if (selfCard != null) SelfCard(selfCard!!)
        // The own card, which may be null, is passed along because ShareCard uses its remaining
        // count to decide whether to show the shared card.
        if (shareCard != null) ShareCard(selfCard, shareCard!!)
    }



    /**
     * Switches the own-card area from its first layout to its second and fills in the name,
     * default flag, remaining count, expiry date and usage bar.
     */
    private fun SelfCard(myCard: MyYearCardBeanT2) {
        findViewById<RelativeLayout>(R.id.rl_amyc_myself1).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_amyc_myself2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_amyc_cardname_main).text = "至尊年卡"
        // 是否为默认卡，1：默认 0：非默认
        if (myCard.ispaycard == "1"){
            findViewById<TextView>(R.id.tv_amyc_setmoren_main).text = "默认"
        }else{
            findViewById<TextView>(R.id.tv_amyc_setmoren_main).text = "非默认"
        }
        // 年卡剩余额度
        findViewById<TextView>(R.id.tv_amyc_num).text = "剩余" + myCard.quantity!!.toString() + "/" + myCard.buyallcount!!.toString()
        findViewById<TextView>(R.id.tv_amyc_cardtime).text = "有效期至：" + TimeStatesNew.timedate(myCard.endDate)
        // The bar shows the used share, not the remaining share: with buyallcount 50 and quantity
        // 20, (50 - 20) * 100 / 50 = 60, formatted as "60" and parsed back to 60.
        val integer = df.format(((myCard.buyallcount!! -myCard.quantity!!) * 100 / myCard.buyallcount!!).toDouble()).toInt()
        findViewById<ProgressBar>(R.id.pb_amyc_jindu).progress= integer
    }

    /**
     * Fills the secondary card panel. A power card, with ispowercard "1", is always shown. A
     * transferred card is always shown when there is no own card; otherwise it is shown only while
     * the own card has at most 10 pieces left.
     */
    private fun ShareCard(selfCard:MyYearCardBeanT2?,shareCard: MyYearCardBeanT2) {

        //先判断是否是权益卡，不是权益卡,再判断是自购还是转送卡
        if (shareCard.ispowercard!=null&&shareCard.ispowercard=="1"){
            findViewById<TextView>(R.id.tv_amyc_title).text = "懒得喜权益卡"
            findViewById<RelativeLayout>(R.id.rl_amyc_other_card).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_amyc_cardname_fu).text = shareCard.cardUsername+"权益卡"
            findViewById<TextView>(R.id.tv_amyc_quantity).text = "有效期至：" + TimeStatesNew.timedate(shareCard.powerend)
            // 是否是首次体验
            if (shareCard.isexperience!=null){
                when(shareCard.isexperience){
                    "0"->findViewById<TextView>(R.id.tv_amyc_usetime).text ="不限件数"
                    "1"->findViewById<TextView>(R.id.tv_amyc_usetime).text  = "首次体验"
                }
            }
            findViewById<TextView>(R.id.tv_amyc_earning_f).text=getString(R.string.fenxiang, shareCard.unitPrice)
        }else{
            //是转送卡
            if (selfCard==null){
                findViewById<TextView>(R.id.tv_amyc_title).text = "懒得喜共享年卡"
                findViewById<RelativeLayout>(R.id.rl_amyc_other_card).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_amyc_cardname_fu).text = shareCard.cardUsername+"共享年卡"
                findViewById<TextView>(R.id.tv_amyc_quantity).text = "有效期至：" + TimeStatesNew.timedate(shareCard.endDate)
                findViewById<TextView>(R.id.tv_amyc_usetime).text  = "剩余件数："+shareCard.quantity!!.toString()+"件"
                findViewById<TextView>(R.id.tv_amyc_earning_f).text=getString(R.string.fenxiang, shareCard.unitPrice)
            }else{
                // Example: with 12 pieces left on the own card, the method returns and the panel
                // keeps its current state; with 8 left, the panel below is filled.
                if (selfCard.quantity!! > 10)return
                findViewById<TextView>(R.id.tv_amyc_title).text = "懒得喜共享年卡"
                findViewById<RelativeLayout>(R.id.rl_amyc_other_card).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_amyc_cardname_fu).text = shareCard.cardUsername+"共享年卡"
                findViewById<TextView>(R.id.tv_amyc_quantity).text = "有效期至：" + TimeStatesNew.timedate(shareCard.endDate)
                findViewById<TextView>(R.id.tv_amyc_usetime).text  = "剩余件数："+shareCard.quantity!!.toString()+"件"
                findViewById<TextView>(R.id.tv_amyc_earning_f).text=getString(R.string.fenxiang, shareCard.unitPrice)
            }


        }

    }

    /**
     * The dialog lets the user pick a card type and payment type. confirmPay hands both to the
     * presenter, which replies through showALPay or showWXPay.
     */
    override fun showMyYearCardType(list: MutableList<YearCardTypeBean>) {
        AddYearLineDialogUtils(this, object : AddYearLineDialogUtils.LineCallBack {
            override fun confirmPay(string: String, payType: Int) {
                presenter.confirmPay(string, payType)
            }
        }).showOrderDialog( list)
    }
    /**
     * The presenter calls this or addYearCardD after a redeem attempt; each reopens the redeem
     * dialog in its own mode.
     */
    override fun addYearCardS() {
        ad("2")
    }
    override fun addYearCardD() {
        ad("3")
    }

    override fun loadingDialog(boolean: Boolean) {
        if (boolean) showLoad() else cancelLoad()
    }
    /**
     * 支付宝
     */
    override fun showALPay(orderId: String,alData: String) {
        Log.e("alData", "alData")
        Log.e("orderId",orderId)
        Log.e("alData",alData)
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread; its
        // result map is sent to mHandler rather than handled on that thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@MyYearCardAct)
            val result = alipay.payV2(alData, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        Thread(payRunnable).start()
    }
    /**
     * Created as the activity is constructed, so it is bound to the main thread's Looper and can
     * start activities when the payment result arrives.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult.forPayResult(msg.obj as Map<String, String>)
                    when (payResult.resultStatus){
                        "9000"->{
                            O2oPayEndAct.startActivity(this@MyYearCardAct, presenter.getOrderId(), true)
                        }
                        else->{
                            O2oPayEndAct.startActivity(this@MyYearCardAct, presenter.getOrderId(), false)
                        }
                    }
                }
            }
        }
    }

    /**
     * 微信支付
     */
    override fun showWXPay(order: WXPreOrderRequestBean) {
        // The WeChat result does not come back here; the WeChat entry activity keeps it in
        // WXPayEntryActivity.resp, and onResume reads it when the user returns.
        WX_Pay(this).pay(order)
    }


    /**
     * Runs on every resume. It reloads the cards, then handles any pending WeChat payment result.
     */
    override fun onResume() {
        super.onResume()
        presenter.getMyYearCard()
        Log.e("wxalxxData", "wxalxxData")
        // The run block only executes when a response is waiting. OK opens the success page,
        // cancel and auth-denied open the failure page, and any other error code opens nothing.
        WXPayEntryActivity.resp?.run {
            Log.e("alData", "alData" + WXPayEntryActivity.resp!!.errCode)
            when (WXPayEntryActivity.resp!!.errCode) {
                BaseResp.ErrCode.ERR_OK -> O2oPayEndAct.startActivity(this@MyYearCardAct, presenter.getOrderId(), true)
                BaseResp.ErrCode.ERR_USER_CANCEL -> O2oPayEndAct.startActivity(this@MyYearCardAct, presenter.getOrderId(), false)
                BaseResp.ErrCode.ERR_AUTH_DENIED -> O2oPayEndAct.startActivity(this@MyYearCardAct, presenter.getOrderId(), false)
            }
            // The response is cleared after any error code is handled, so a later resume does not
            // act on the same payment again.
            WXPayEntryActivity.resp = null
        }
    }

    /**
     * Opens ShareAct2 with the stored share type and the current card id once contacts and SMS
     * access are available. On Android M and later, missing access triggers a runtime request; the
     * answer comes back through the EasyPermissions callbacks.
     */
    internal fun getPermission() {
        //获取当前应用程序的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, READ_CONTACTS,SEND_SMS)) {
                Log.e("拥有了权限啊", "拥有了权限啊")
                ShareAct2.startIntent(this@MyYearCardAct,presenter.getShareType(),presenter.addMenuList()!!.cardInfoId!!)
            } else {
                Log.e("开始请求权限了啊", "开始请求权限了啊")
                EasyPermissions.requestPermissions(this, "应用程序需要访问您的权限,您需要在下个弹窗中允许我们使用相应权限", CAMERA_REQUEST_CODE, READ_CONTACTS,SEND_SMS)
            }
        } else {
            ShareAct2.startIntent(this@MyYearCardAct,presenter.getShareType(),presenter.addMenuList()!!.cardInfoId!!)
        }
    }
    /**
     * The result is passed to dealWithResult first and then to EasyPermissions. EasyPermissions
     * sorts the outcome into onPermissionsGranted or onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("返回结果了啊", "返回结果了啊")
        //获取权限状态
        dealWithResult(requestCode, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Acts only for PERMISSIONS_REQUEST_CODE and decides on the first grant result alone; a grant
     * opens ShareAct2 directly.
     */
    private fun dealWithResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            for (result in grantResults) {
                Log.e("权限返回", "权限返回")
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("用户允许", "用户允许")
                ShareAct2.startIntent(this@MyYearCardAct,presenter.getShareType(),presenter.addMenuList()!!.cardInfoId!!)
            } else {
                //用户拒绝了权限
                Log.e("用户拒绝", "用户拒绝")
            }
        }
    }

    /**
     * Calls getPermission again rather than opening ShareAct2 here. ShareAct2 opens only once
     * hasPermissions confirms that both permissions are held.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        getPermission()
        Log.e("成功", "成功")
    }

    /**
     * If the user chose not to be asked again, only the app settings page can change the
     * permissions, so a dialog leads the user there.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //权限被永久拒绝时,引导用户去应用设置中修改权限
            AppSettingsDialog.Builder(this)
                    .setTitle("打开应用程序设置修改应用程序权限")
                    .setRationale("请在下个界面中同意应用使用相应权限")
                    .build()
                    .show()
        } else {
           // A plain denial goes back through getPermission, which asks for the permissions again.
           getPermission()
            Log.e("失败", "失败")
        }
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_my_year_card
    }

}
