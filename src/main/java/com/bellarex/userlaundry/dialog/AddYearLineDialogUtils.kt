/*
 * Shows a bottom dialog where the user picks one of two year-card types and a payment method, then
 * passes the chosen card's id and pay type to the caller's LineCallBack. The click listeners share
 * the fields cardType and payType, and the confirm button reads them when it fires. A separate
 * path runs an Alipay payment on a background thread. It sends the SDK result to a Handler, which
 * opens MyYearCardAct and finishes the host activity.
 */
package com.bellarex.userlaundry.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.YearCardTypeBean
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.ui.activity.MyYearCardAct
import com.bellarex.userlaundry.util.alUtils.PayResult
import com.bellarex.userlaundry.util.app.AppUtilKotlin

/**
 *
 * description：
 * 添加年卡弹出框
 */

class AddYearLineDialogUtils(
    var activity: Activity,
    var callback: LineCallBack
) {
    private var model: Model = Model
    var dialog: AlertDialog? = null
    /**
     * Set to 1 by showOrderDialog before the dialog appears, so the second card is the default on
     * every show; only the card click listeners change it afterwards.
     */
    var cardType: Int = 0//卡种类，0第一个，1第二个
    /**
     * Nothing in showOrderDialog resets this, so a value chosen in an earlier dialog carries over
     * to the next one shown by the same instance.
     */
    var payType: Int = 0//支付方式,0微信，1支付宝
    private var cardCategoryId: String = ""//卡id

    /**
     * The list must hold at least two entries, because indexes 0 and 1 are read unguarded; any
     * later entries are ignored. The chosen entry's id must be non-null at confirm time, or the !!
     * throws.
     */
    @SuppressLint("ResourceAsColor")
    fun showOrderDialog(
        list: MutableList<YearCardTypeBean>
    ) {

        Log.e("listlistlsit", Gson().toJson(list))

        // Each call builds a new dialog and overwrites this reference, so cancel() only dismisses
        // the most recently shown one.
        dialog = AlertDialog.Builder(activity, R.style.AppTheme).create()
        var contentView =
            View.inflate(activity, R.layout.dialog_year_card_type_lineadd, null)
        val window = dialog!!.window

        //默认选择第二个
        cardType = 1

        //第一个内容
        contentView.findViewById<TextView>(R.id.tv_dycta_name1).text = list[0].name
        contentView.findViewById<TextView>(R.id.tv_dycta_money1).text = "¥" + list[0].price
        contentView.findViewById<TextView>(R.id.tv_dycta_1).text =
            "可清洗" + list[0].quantity + "件衣服"

        //第二个内容
        contentView.findViewById<TextView>(R.id.tv_dycta_name2).text = list[1].name
        contentView.findViewById<TextView>(R.id.tv_dycta_money2).text = "¥" + list[1].price
        contentView.findViewById<TextView>(R.id.tv_dycta_2).text =
            "可清洗" + list[1].quantity + "件衣服"


        // Selecting the first card sets cardType to 0 and restyles both cards. The tapped card
        // gets the gold background, white text and a checked icon, and the other returns to grey
        // with dark text, so exactly one card looks selected.
        contentView.findViewById<RelativeLayout>(R.id.rl_dycta_year1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    cardType = 0

                    contentView.findViewById<RelativeLayout>(R.id.rl_dycta_year1)
                        .setBackgroundResource(R.drawable.editsharp_all_four_e7c689)
                    contentView.findViewById<TextView>(R.id.tv_dycta_name1)
                        .setTextColor(Color.rgb(255, 255, 255))
                    contentView.findViewById<ImageView>(R.id.img_dycta_select1)
                        .setImageResource(R.drawable.icon_selected_true)
                    contentView.findViewById<TextView>(R.id.tv_dycta_money1)
                        .setTextColor(Color.rgb(255, 255, 255))
                    contentView.findViewById<TextView>(R.id.tv_dycta_1)
                        .setTextColor(Color.rgb(255, 255, 255))

                    contentView.findViewById<RelativeLayout>(R.id.rl_dycta_year2)
                        .setBackgroundResource(R.drawable.editsharp_all_four_f5f5f5)
                    contentView.findViewById<TextView>(R.id.tv_dycta_name2)
                        .setTextColor(activity.resources.getColor(R.color.color_333333))
                    contentView.findViewById<ImageView>(R.id.img_dycta_select2)
                        .setImageResource(R.drawable.order_icon_selected_false)
                    contentView.findViewById<TextView>(R.id.tv_dycta_money2)
                        .setTextColor(activity.resources.getColor(R.color.color_666666))
                    contentView.findViewById<TextView>(R.id.tv_dycta_2)
                        .setTextColor(activity.resources.getColor(R.color.color_999999))
                }
            })

        // Mirror of the first card's listener: sets cardType to 1 and swaps the two cards'
        // highlight styles.
        contentView.findViewById<RelativeLayout>(R.id.rl_dycta_year2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    cardType = 1

                    contentView.findViewById<RelativeLayout>(R.id.rl_dycta_year1)
                        .setBackgroundResource(R.drawable.editsharp_all_four_f5f5f5)
                    contentView.findViewById<TextView>(R.id.tv_dycta_name1)
                        .setTextColor(activity.resources.getColor(R.color.color_333333))
                    contentView.findViewById<ImageView>(R.id.img_dycta_select1)
                        .setImageResource(R.drawable.order_icon_selected_false)
                    contentView.findViewById<TextView>(R.id.tv_dycta_money1)
                        .setTextColor(activity.resources.getColor(R.color.color_666666))
                    contentView.findViewById<TextView>(R.id.tv_dycta_1)
                        .setTextColor(activity.resources.getColor(R.color.color_999999))

                    contentView.findViewById<RelativeLayout>(R.id.rl_dycta_year2)
                        .setBackgroundResource(R.drawable.editsharp_all_four_e7c689)
                    contentView.findViewById<TextView>(R.id.tv_dycta_name2)
                        .setTextColor(Color.rgb(255, 255, 255))
                    contentView.findViewById<ImageView>(R.id.img_dycta_select2)
                        .setImageResource(R.drawable.icon_selected_true)
                    contentView.findViewById<TextView>(R.id.tv_dycta_money2)
                        .setTextColor(Color.rgb(255, 255, 255))
                    contentView.findViewById<TextView>(R.id.tv_dycta_2)
                        .setTextColor(Color.rgb(255, 255, 255))
                }
            })

        //微信
        contentView.findViewById<ImageView>(R.id.img_dycta_select_wx)
            .setOnClickListener(object : View.OnClickListener {
                // The check icons are the tap targets themselves; choosing WeChat sets payType 0
                // and moves the checked image from the Alipay icon to this one.
                override fun onClick(v: View) {
                    payType = 0
                    contentView.findViewById<ImageView>(R.id.img_dycta_select_wx)
                        .setImageResource(R.drawable.order_icon_selected_true)
                    contentView.findViewById<ImageView>(R.id.img_dycta_select_zfb)
                        .setImageResource(R.drawable.order_icon_selected_false)
                }
            })

        //支付宝
        contentView.findViewById<ImageView>(R.id.img_dycta_select_zfb)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Alipay sets payType 1 and swaps the checked images the other way.
                    payType = 1
                    contentView.findViewById<ImageView>(R.id.img_dycta_select_wx)
                        .setImageResource(R.drawable.order_icon_selected_false)
                    contentView.findViewById<ImageView>(R.id.img_dycta_select_zfb)
                        .setImageResource(R.drawable.order_icon_selected_true)
                }
            })

        //取消
        contentView.findViewById<TextView>(R.id.tv_dycta_cancle)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    cancel()
                }
            })

        contentView.findViewById<Button>(R.id.btn_dycta_select_commit)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The dialog is dismissed first, then cardType picks the id. For example,
                    // cardType 1 gives list[1].id, and that id goes to the callback with payType
                    // (0 WeChat, 1 Alipay).
                    cancel()

                    cardCategoryId = if (cardType == 0) {
                        list[0].id!!
                    } else {
                        list[1].id!!
                    }

                    callback.confirmPay(cardCategoryId, payType)
                }
            })

        // show() runs before setContentView, so the inflated layout replaces the alert's default
        // content after the window is created; the layout attributes are then applied to that
        // window.
        window!!.setGravity(Gravity.BOTTOM)
        dialog!!.show()
        window!!.setContentView(contentView)
        val lp = window!!.attributes
        // -1 is MATCH_PARENT, so the sheet spans the full width; the height is a fixed 350dp
        // converted to pixels.
        lp.width = -1//宽高可设置具体大小
        lp.height = AppUtilKotlin.dip2px(activity, 350f)
        // 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND, which makes the 0.5 dimAmount below
        // take effect on the content behind the dialog.
        lp.flags = 2
        lp.dimAmount = 0.5f
        window!!.attributes = lp
    }

    fun cancel() {
        // Does nothing if showOrderDialog has never run and dialog is still null.
        dialog?.let { it.dismiss() }
    }

    private val SDK_PAY_FLAG = 1
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * pay result is handled there rather than on the payment thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // A status of "9000" marks success, but success and any other status lead to the
                // same step: open MyYearCardAct with "1" and true, then finish the current
                // activity.
                SDK_PAY_FLAG -> {
                    val resultStatus =
                        PayResult.forPayResult(msg.obj as Map<String, String>).resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus == "9000") {
                        MyYearCardAct.startActivity(activity, "1", true)
                        activity.finish()
                    } else {
                        MyYearCardAct.startActivity(activity, "1", true)
                        activity.finish()
                    }
                }
            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; passing true asks the
     * SDK to show its loading UI. The returned result map is posted to mHandler under
     * SDK_PAY_FLAG, and handleMessage reads it from there.
     */
    fun showALPay(orderId: String, alData: String) {
        val payRunnable = Runnable {
            val alipay =
                PayTask(activity)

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
     * Implemented by the host; it receives the selected card category id and the pay type code
     * chosen in the dialog.
     */
    interface LineCallBack {
        fun confirmPay(cardID: String, payType: Int)
    }
}
