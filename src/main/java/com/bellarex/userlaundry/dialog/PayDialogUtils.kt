/*
 * Shows a payment dialog for one order, lets the user pick WeChat or Alipay, and on commit asks
 * the server for a pre-order on the chosen channel. The WeChat path parses the response data into
 * WXPreOrderRequestBean and hands it to WX_Pay. The Alipay path runs PayTask.payV2 on a new thread
 * and returns its result through mHandler, which calls Test.alPayBack only on success. payType is
 * shared between the two selector clicks and the commit click. The object must be built on the
 * main thread, because the no-argument Handler() binds to the constructing thread's looper.
 */
package com.bellarex.userlaundry.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.WXPreOrderRequestBean
import com.bellarex.userlaundry.data.request.WXPreOrderBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.alUtils.PayResult
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.wxUtils.WX_Pay
import okhttp3.Call

/**
 * 重要：必须在主线程调用
 */
class PayDialogUtils(var activity: Activity, var orderId: String, test: Test) {
    /**
     * Null until showOrderDialog runs, which makes cancel() a no-op before then.
     */
    var dialog: AlertDialog? = null
    /**
     * Starts at 0, so commit takes the WeChat path unless the Alipay selector was tapped.
     */
    var payType = 0 // 0 微信支付 1支付宝支付
    /**
     * Tags Alipay result messages so handleMessage can tell them apart from others.
     */
    private val SDK_PAY_FLAG = 1
    private var model = Model
    /**
     * Created in init with the constructing thread's looper, so handleMessage runs on that thread.
     */
    private val mHandler: Handler

    init {
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    SDK_PAY_FLAG -> {
                        // msg.obj holds the map returned by payV2 in showALPay.
                        val result = PayResult.forPayResult(msg.obj as Map<String, String>)
                        // Only resultStatus "9000" leads to alPayBack; every other status is
                        // dropped with no callback.
                        if (result.resultStatus == "9000") {
                            test.alPayBack()
                            return
                        }
                        return
                    }
                    else -> return
                }
            }
        }
    }

    /**
     * Receives payment outcomes; only alPayBack is called within this class.
     */
    interface Test {
        fun wxPayBack()
        fun alPayBack()
    }

    /**
     * 弹出订单dialog
     */
    fun showOrderDialog(money: String) {
        dialog = AlertDialog.Builder(activity, R.style.AppTheme).create()
        val view = View.inflate(activity, R.layout.dialog_my_pay, null)
        val window = dialog!!.window
        // Each selector sets payType and swaps both icons, so only the tapped channel shows as
        // selected.
        view.findViewById<ImageView>(R.id.select_wx)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    payType = 0
                    view.findViewById<ImageView>(R.id.select_wx)
                        .setImageResource(R.drawable.order_icon_selected_true)
                    view.findViewById<ImageView>(R.id.select_zfb)
                        .setImageResource(R.drawable.order_icon_selected_false)
                }
            })
        view.findViewById<ImageView>(R.id.select_zfb)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    payType = 1
                    view.findViewById<ImageView>(R.id.select_wx)
                        .setImageResource(R.drawable.order_icon_selected_false)
                    view.findViewById<ImageView>(R.id.select_zfb)
                        .setImageResource(R.drawable.order_icon_selected_true)
                }
            })

        view.findViewById<TextView>(R.id.pay_money).text =
            activity.getString(R.string.laundry_price, money)
        // Starts the request and closes the dialog at once; the server reply arrives after the
        // dialog is gone, and the handlers still use activity.
        view.findViewById<Button>(R.id.commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (payType == 0) {//微信支付
                    wxPreorder(orderId)
                } else {//支付宝支付
                    alPreorder(orderId)
                }
                cancel()
            }
        })
        window.setGravity(Gravity.BOTTOM)
        dialog!!.show()
        // Set after show() for the same reason as in ImageDialogUtils: AlertDialog installs its
        // own layout on show.
        window.setContentView(view)

        val params = window.attributes
        params.width = -1
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.5f
        window.attributes = params
    }

    /**
     * Posts the order id as JSON to UNIFIEDAPP; on failure only retMsg is shown.
     */
    fun wxPreorder(orderId: String) {
        model.post(
            ApiManager.UNIFIEDAPP,
            WXPreOrderBean(orderId).toJson(),
            object : ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    // The string template turns data into text for Gson; a null data becomes the
                    // text "null".
                    val bean = JsonUtil.GsonToBean(
                        "${response.data}",
                        WXPreOrderRequestBean::class.java
                    )
                    WX_Pay(activity).pay(bean)
                }

                override fun onFailure(
                    call: Call,
                    e: java.lang.Exception?,
                    retCode: String,
                    retMsg: String?
                ) {
                    StringUtils.show(retMsg)
                }

            })
    }

    /**
     * Sends the same WXPreOrderBean body as the WeChat path, but to ALUNIFIEDAPP.
     */
    fun alPreorder(orderId: String) {
        model.post(
            ApiManager.ALUNIFIEDAPP,
            WXPreOrderBean(orderId).toJson(),
            object : ICallBack {
                override fun onResponse(call: Call?, response: BaseReponseBean) {
                    // data must be non-null, or !! throws; its string value becomes the order info
                    // passed to PayTask.
                    showALPay(orderId, response.data!!.asString)
                }

                override fun onFailure(
                    call: Call,
                    e: java.lang.Exception?,
                    retCode: String,
                    retMsg: String?
                ) {
                    StringUtils.show(retMsg)
                }

            })
    }

    fun cancel() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    fun showALPay(orderId: String, alData: String) {

        // payV2 blocks until the payment finishes, so it runs off the main thread, and its result
        // is posted back to mHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(alData, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

}
