/*
 * Consumes every search and back key event sent to the dialog it is set on, so back cannot close
 * it; other keys get default handling.
 */
package com.bellarex.userlaundry.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * 补价弹框
 */
 internal object BuJiaAdDialogKeyListener : DialogInterface.OnKeyListener {

    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK
    }
}
