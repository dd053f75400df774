/*
 * Confirms the order: calls the laundry callback's commit first, then dismisses the dialog, so
 * commit runs before dismiss is requested.
 */
package com.bellarex.userlaundry.dialog

import android.app.AlertDialog
import android.view.View

internal class OrderConfirmClickListener(
    private val laundryLis: DialogUtils.LaundryDialogOrderLis,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        laundryLis.commit()
        dialog.dismiss()
    }
}
