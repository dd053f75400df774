/*
 * Dismisses the given dialog first and then calls DialogOrderLis.commit, so commit runs after the
 * dialog is gone.
 */
package com.bellarex.userlaundry.dialog

import android.app.AlertDialog
import android.view.View

internal class WardrobeVipCardCommitListener(private val dialog:AlertDialog,private val lis:DialogUtils.DialogOrderLis):View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        lis.commit()
    }
}
