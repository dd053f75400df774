/*
 * Dismisses the dialog first, then calls the callback's commit, so commit runs after dismiss is
 * requested.
 */
package com.bellarex.userlaundry.dialog

import android.app.AlertDialog
import android.view.View

internal class VipCardConfirmClickListener(
    private val dialog: AlertDialog,
    private val lis: DialogUtils.DialogOrderLis
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        lis.commit()

    }
}
