/*
 * Consumes the search and back keys while its dialog shows, so back cannot close it early; other
 * keys return false and behave normally.
 */
package com.bellarex.userlaundry.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * 加载弹框
 */
 internal object LoadingDialogKeyListener : DialogInterface.OnKeyListener {

    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK
    }
}
