/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package com.bellarex.userlaundry.dialog

import android.app.AlertDialog
import android.view.View

internal class DismissDialogClickListener(private val dialog: AlertDialog)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
