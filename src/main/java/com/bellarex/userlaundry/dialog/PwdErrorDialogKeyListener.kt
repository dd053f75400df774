/*
 * Returns true for search and back keys, swallowing them so its dialog stays on screen; every
 * other key is left to default handling.
 */
package com.bellarex.userlaundry.dialog

import android.content.DialogInterface
import android.view.KeyEvent

 internal object PwdErrorDialogKeyListener : DialogInterface.OnKeyListener {
    
    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK
    }
    
}
