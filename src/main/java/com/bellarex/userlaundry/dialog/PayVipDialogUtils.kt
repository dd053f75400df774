/*
 * Works the same way as the recharge dialog but inflates the VIP pay layout: the user picks the
 * select_wx or select_zfb option, the matching server preorder is requested, and the reply is
 * passed to WX_Pay or to Alipay's PayTask. Alipay results come back through mHandler, which opens
 * O2oPayEndAct and finishes the hosting activity. cancel does nothing until showOrderDialog has
 * created dialog.
 */
package com.bellarex.userlaundry.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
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
import com.bellarex.userlaundry.ui.activity.O2oPayEndAct
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.alUtils.PayResult
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.wxUtils.WX_Pay
import okhttp3.Call

class PayVipDialogUtils constructor(var activity: Activity, var orderId: String) {

    private val model = Model
    var dialog: AlertDialog? = null
    /**
     * Left at 0 unless select_zfb is tapped, so commit goes to wxPreorder by default.
     */
    var payType: Int = 0
    private val SDK_PAY_FLAG = 1

    /**
     * Built with the object on the constructing thread's Looper, so the message sent from the
     * payment thread is handled there.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult = PayResult.forPayResult(msg.obj as Map<String, String>)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    val resultStatus = payResult.resultStatus
                    // A resultStatus equal to "9000" means success; anything else, null included,
                    // is shown as a failed payment.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        O2oPayEndAct.startActivity(activity, orderId, true, "1")
                        activity.finish()
                    } else {
                        O2oPayEndAct.startActivity(activity, orderId, false, "1")
                        activity.finish()
                    }
                }
            }
        }
    }

    fun showOrderDialog(money: String) {
        dialog = AlertDialog.Builder(activity, R.style.AppTheme).create()
        dialog!!.setCanceledOnTouchOutside(true)
        val view: View = View.inflate(activity, R.layout.dialog_my_vip_pay, null)
        val window: Window? = dialog!!.window
        view.findViewById<ImageView>(R.id.select_wx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                payType = 0
                view.findViewById<ImageView>(R.id.select_wx).setImageResource(R.drawable.order_icon_selected_true)
                view.findViewById<ImageView>(R.id.select_zfb).setImageResource(R.drawable.order_icon_selected_false)
            }
        })
        view.findViewById<ImageView>(R.id.select_zfb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                payType = 1
                view.findViewById<ImageView>(R.id.select_wx).setImageResource(R.drawable.order_icon_selected_false)
                view.findViewById<ImageView>(R.id.select_zfb).setImageResource(R.drawable.order_icon_selected_true)
            }
        })
        view.findViewById<TextView>(R.id.pay_money).text = activity.getString(R.string.pay_money, money)
        view.findViewById<Button>(R.id.commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (payType == 0) {
                    wxPreorder(orderId)
                } else {
                    alPreorder(orderId)
                }
                // Dismissal happens as soon as a request starts, without waiting for the reply.
                cancel()
            }
        })
        // Gravity is set before show(), while setContentView and the width, height, dim flag and
        // 0.5 dim amount are applied after it.
        window!!.setGravity(Gravity.BOTTOM)
        dialog!!.show()
        window.setContentView(view)
        val params: WindowManager.LayoutParams = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.5f
        window.attributes = params
    }

    fun wxPreorder(orderId: String) {
        model.post(ApiManager.UNIFIEDAPP, WXPreOrderBean(orderId).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // The response data is serialized to text and parsed again into the bean WX_Pay
                // needs.
                val bean = JsonUtil.GsonToBean(response.data.toString(), WXPreOrderRequestBean::class.java)
                WX_Pay(activity).pay(bean)
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
            }
        })
    }

    fun alPreorder(orderId: String) {
        // The request body is the same WXPreOrderBean as in wxPreorder; only the endpoint differs.
        model.post(ApiManager.ALUNIFIEDAPP, WXPreOrderBean(orderId).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // response.data must be non-null or this throws; its string value becomes the
                // Alipay order info.
                showALPay(orderId, response.data!!.asString)
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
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
        // The local copy hides the parameter and is overwritten with alData, so the runnable pays
        // with the server string, not the order id.
        var orderId = orderId
        orderId = alData
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            // This call blocks until the Alipay flow ends, so it must stay off the thread the
            // handler runs on.
            val result: Map<String, String> = alipay.payV2(orderId, true)
            val msg: Message = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
