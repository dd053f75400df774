/*
 * Keeps its dialog open against the back key by consuming back and search events; all other key
 * codes return false and pass on.
 */
package com.bellarex.userlaundry.dialog

import android.content.DialogInterface
import android.view.KeyEvent

internal object MyErrorDialogKeyListener : DialogInterface.OnKeyListener {
    
    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK
    }
    
}
