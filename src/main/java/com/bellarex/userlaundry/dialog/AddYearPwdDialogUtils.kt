/*
 * Builds and shows a password-style dialog with three alternative sections, chosen by the first
 * argument of showOrderDialog, and reports button presses to a PwdDialogCallBack. Each call
 * inflates a fresh layout, shows one section, wires every section's buttons and stores the new
 * dialog in the dialog field, so cancel() dismisses only the most recently shown one. Section "1"
 * reads text input, section "2" leads to gopay(), and section "3" leads to inputAgain(). Every
 * confirm button closes the dialog before it calls back; the second argument is not read.
 */
package com.bellarex.userlaundry.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.util.app.StringUtils

class AddYearPwdDialogUtils(var activity: Activity, var callback: PwdDialogCallBack) {
    var dialog: AlertDialog? = null
    @SuppressLint("ResourceAsColor", "WrongConstant")
    fun showOrderDialog(string:String,string2:String){
        Log.e("弹框弹出的标记","弹框弹出的标记"+string)
        val dialogView = View.inflate(activity, R.layout.dialog_year_card_type_pwdadd, null)//引入布局
        // Any value other than "1", "2" or "3" matches no branch, so all three sections keep the
        // visibility set in the layout file.
        when(string){
            "1"->{
                // The chosen section copies the root view's visibility instead of a constant, so
                // it ends up in the same state as the root.
                dialogView.findViewById<LinearLayout>(R.id.ll_dyctp_t1).visibility = dialogView.visibility
                dialogView.findViewById<LinearLayout>(R.id.ll_dyctp_t2).visibility = View.GONE
                dialogView.findViewById<LinearLayout>(R.id.ll_dyctp_t3).visibility = View.GONE
            }
            "2"->{
                dialogView.findViewById<LinearLayout>(R.id.ll_dyctp_t1).visibility = View.GONE
                dialogView.findViewById<LinearLayout>(R.id.ll_dyctp_t2).visibility = dialogView.visibility
                dialogView.findViewById<LinearLayout>(R.id.ll_dyctp_t3).visibility = View.GONE
            }
            "3"->{
                dialogView.findViewById<LinearLayout>(R.id.ll_dyctp_t1).visibility = View.GONE
                dialogView.findViewById<LinearLayout>(R.id.ll_dyctp_t2).visibility = View.GONE
                dialogView.findViewById<LinearLayout>(R.id.ll_dyctp_t3).visibility = dialogView.visibility
            }
        }
        dialogView.findViewById<TextView>(R.id.edt_dyctp_cancle1).setOnClickListener {
            cancel()
        }
        dialogView.findViewById<TextView>(R.id.edt_dyctp_cancle2).setOnClickListener {
            cancel()
        }
        dialogView.findViewById<TextView>(R.id.edt_dyctp_cancle3).setOnClickListener {
            cancel()
        }
        dialogView.findViewById<TextView>(R.id.edt_dyctp_confirm1).setOnClickListener {
            var enter = dialogView.findViewById<EditText>(R.id.edt_dyctp_enter).text.toString()
            // Only an exactly empty string is rejected; input made only of spaces passes on to
            // addPwdYCard.
            if(enter==""){
                StringUtils.show("请输入正确的卡密账号")
            }else{
                // The dialog is dismissed before the callback runs, so the callback can open
                // another dialog without this one still on top.
                cancel()
                callback.addPwdYCard(enter)
            }
        }
        dialogView.findViewById<TextView>(R.id.edt_dyctp_confirm2).setOnClickListener {
            cancel()
            callback.gopay()
        }
        dialogView.findViewById<TextView>(R.id.edt_dyctp_confirm3).setOnClickListener {
            cancel()
            callback.inputAgain()
        }
        dialog= AlertDialog.Builder(activity, R.style.AppTheme).create()
        val window = dialog!!.window
        // show() runs before setContentView because AlertDialog builds its default content during
        // show; setting the view afterwards replaces that default.
        dialog!!.show()
        window.setContentView(dialogView)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window.attributes
        // Only section "1" holds the text field, so only that section asks for the soft keyboard
        // to be visible.
        if(string=="1"){
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        }
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // This assignment replaces every existing window flag, leaving only the dim flag, with the
        // background dimmed to half at the next line.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.5f
        window.attributes = lp

    }
    fun cancel(){
        // dialog stays null until showOrderDialog has run, so cancel() does nothing before that.
        if(dialog!=null){
            dialog!!.dismiss()
        }
    }
    interface PwdDialogCallBack{
        fun inputAgain()
        fun gopay()
        fun addPwdYCard(enter:String)
    }
}
