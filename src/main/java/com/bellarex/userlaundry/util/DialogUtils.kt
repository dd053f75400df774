/*
 * Creates a modal loading dialog that the user cannot dismiss, and returns it without showing it.
 */
package com.bellarex.userlaundry.util

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent

class DialogUtils {

    companion object {

        @JvmStatic
        fun getLoadingDialog(activity: Context): AlertDialog {
            val alertDialog = AlertDialog.Builder(activity).create()
            alertDialog.window.setBackgroundDrawable(ColorDrawable())
            alertDialog.setCancelable(false)
            // Returning true consumes back and search presses so they never dismiss the dialog;
            // other keys pass through.
            alertDialog.setOnKeyListener { dialog, keyCode, event ->
                keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK
            }
            alertDialog.setCanceledOnTouchOutside(false)
            return alertDialog
        }
    }
}
