/*
 * Starts an Alipay payment through the SDK's PayTask on a worker thread and hands the result to
 * the thread that built this object, through mHandler. The worker passes alData to payV2 and posts
 * the result map with the tag SDK_PAY_FLAG. handleMessage parses that map with PayResult and calls
 * AlCallBack with true or false. Both threads share activity and callback, and onDes sets them to
 * null.
 */
package com.bellarex.userlaundry.util.alUtils

import android.app.Activity
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask

//支付
class AlPayUtils(activity: Activity?,callback: AlCallBack?) {
    /**
     * Tag that marks payment results, so handleMessage ignores any other message.
     */
    private val SDK_PAY_FLAG = 1
    var activity: Activity? = activity
    var callback: AlCallBack? = callback

    /**
     * Sets callback to null, so the null-checked call in the handler skips any result that arrives
     * after this.
     */
    fun onDes(){
        activity = null
        callback = null
        mHandler.removeMessages(0)
    }
    //callback
    interface AlCallBack{
        fun callBack(success: Boolean)
    }

    /**
     * orderId is not read here; only alData goes to payV2.
     */
    fun showALPay(orderId: String, alData: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            // payV2 blocks until payment ends and returns its outcome as a string map, which is
            // why it runs on a worker thread.
            val result = alipay.payV2(alData, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * A Handler built with no arguments uses the looper of the creating thread, so the callback
     * runs there rather than on the worker.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // The cast holds because the worker stores the result of payV2 in msg.obj.
                val payResult = PayResult.forPayResult(msg.obj as Map<String, String>)
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (resultStatus == "9000") {
                    //支付成功
                    callback?.callBack(true)
                } else {
                    //支付失败
                    callback?.callBack(false)
                }
            }
        }
    }
}
