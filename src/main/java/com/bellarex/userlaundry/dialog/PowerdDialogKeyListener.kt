/*
 * Consumes back and search key events so its dialog cannot be closed by them; other keys return
 * false and are handled normally.
 */
package com.bellarex.userlaundry.dialog

import android.content.DialogInterface
import android.view.KeyEvent

internal object PowerdDialogKeyListener : DialogInterface.OnKeyListener {
    
    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK
    }
    
}
