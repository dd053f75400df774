/*
 * Consumes search and back key events for its dialog, both press and release, so the back key
 * cannot dismiss it; other keys fall through.
 */
package com.bellarex.userlaundry.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 *  优惠券展示弹框
 */
 internal object CouponFDialogKeyListener : DialogInterface.OnKeyListener {

    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK
    }
}
