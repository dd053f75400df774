/*
 * Shows a bottom-anchored, full-width dimmed dialog that lets the user pick camera or file, and
 * reports the pick and the close through ImageCallBack. The two choice buttons call isCamera and
 * then finish before dismissing, while cancel, the back key and an outside touch call only finish.
 * The custom view and window attributes are applied after show(), so showDialog must run the whole
 * sequence in order.
 */
package com.bellarex.userlaundry.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import android.widget.TextView
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.util.logutil.LogUtils

/**
 * 自定义图片选择器dialog
 *
 */
class ImageDialogUtils(var activity: Activity, var callback: ImageDialogUtils.ImageCallBack) {
    /**
     * Set by each showDialog call and null before the first one; the click lambdas read this
     * field, not a captured local.
     */
    var dialog: AlertDialog? = null

    //图片回调接口
    interface ImageCallBack {
        //点击弹提所框的时候调用
        fun isCamera(boolean: Boolean)

        //关闭弹框时调用
        fun finish()
    }

    /**
     * 展示dialog
     */
    fun showDialog() {
        dialog = AlertDialog.Builder(activity, R.style.AppTheme).create()
        val view = View.inflate(activity, R.layout.dialog_my_image, null)
        val window = dialog!!.window
        window.setBackgroundDrawableResource(android.R.color.transparent)
        view.findViewById<TextView>(R.id.isfile).setOnClickListener {
            // isCamera runs before finish, so the receiver knows the source before the close is
            // reported.
            callback.isCamera(false)
            callback.finish()
            dialog!!.dismiss()
        }
        view.findViewById<TextView>(R.id.isCam).setOnClickListener {
            callback.isCamera(true)
            callback.finish()
            dialog!!.dismiss()
        }
        view.findViewById<TextView>(R.id.cancel).setOnClickListener {
            callback.finish()
            dialog!!.dismiss()
        }
        //监听返回键
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key reports finish once, when it is released, and closes the dialog
                // with dismiss() so the cancel listener does not report it again.
                if (event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                    callback.finish()
                    dialog.dismiss()
                }
                // Returning true for the down event too keeps the dialog's default back handling
                // from cancelling it and calling finish a second time.
                return@OnKeyListener true
            }
            // Other keys fall through to the dialog's normal handling.
            false
        })
        //监听点击外部
        dialog!!.setOnCancelListener {
            LogUtils.d("关闭")
            // Reached on an outside touch; the dismiss() calls above do not come through here.
            callback.finish()
        }
        window.setGravity(Gravity.BOTTOM)
        dialog!!.show()
        // The view is set after show(), since AlertDialog installs its own layout when first shown
        // and would replace a view set earlier.
        window.setContentView(view)

        val params = window.attributes
        // -1 equals MATCH_PARENT, so the dialog spans the screen width.
        params.width = -1
        params.height = WRAP_CONTENT
        // Assigning instead of OR-ing drops any flags the window already had, leaving only
        // dimming.
        params.flags = FLAG_DIM_BEHIND
        params.dimAmount = 0.5f
        window.attributes = params
    }
}
