/*
 * Returns true for search and back keys, which marks those events as handled so the dialog stays
 * open; any other key returns false.
 */
package com.bellarex.userlaundry.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 *   取消订单弹框
 */
 internal object CancleOrderDialogKeyListener : DialogInterface.OnKeyListener {


    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK
    }
}
