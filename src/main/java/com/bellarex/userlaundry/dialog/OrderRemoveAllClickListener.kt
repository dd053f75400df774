/*
 * Closes the dialog first, then calls the laundry callback's removeAll.
 */
package com.bellarex.userlaundry.dialog

import android.app.AlertDialog
import android.view.View

internal class OrderRemoveAllClickListener(
    private val dialog: AlertDialog,
    private val laundryLis: DialogUtils.LaundryDialogOrderLis
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        laundryLis.removeAll()
    }
}
