/*
 * Responds to a dialog's dismissal by calling cancel on that same dialog.
 */
package com.bellarex.userlaundry.dialog

import android.content.DialogInterface

internal object OrderDialogDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(d: DialogInterface?) {
        d!!.cancel()
    }
}
