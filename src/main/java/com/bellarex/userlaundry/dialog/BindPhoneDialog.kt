/*
 * Builds an unshown dialog that displays a message with cancel and bind buttons and returns it, so
 * the caller must call show(). The key listener consumes back and search presses, and outside
 * touches are turned off, so only the two buttons close it; bind calls the callback and then
 * dismisses.
 */
package com.bellarex.userlaundry.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.bellarex.userlaundry.R
import kotlin.jvm.JvmStatic

object BindPhoneDialog {
    @JvmStatic
    fun showBindPhoneDialog(activity: Context,info:String, callback: BindDialogCallback):AlertDialog{
        val alertDialog=AlertDialog.Builder(activity).create()
        // A ColorDrawable made with no color is transparent, so only the inflated layout is drawn.
        alertDialog.window.setBackgroundDrawable(ColorDrawable())
        alertDialog.setCancelable(true)
        alertDialog.setOnKeyListener { dialog, keyCode, event ->
            if(keyCode==KeyEvent.KEYCODE_SEARCH||keyCode==KeyEvent.KEYCODE_BACK){
                true
            }else{
                false}
        }
        val bindView=View.inflate(activity,R.layout.dialog_bindphone,null)
        val infoView=bindView.findViewById<TextView>(R.id.info)
        infoView.text=info
        bindView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            alertDialog.dismiss()
        }
        bindView.findViewById<TextView>(R.id.bind).setOnClickListener {
            callback.bind()
            alertDialog.dismiss()
        }
        alertDialog.setView(bindView)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }
    interface BindDialogCallback{
        fun bind()
    }
}
