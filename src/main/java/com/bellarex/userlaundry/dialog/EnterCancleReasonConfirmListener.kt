/*
 * On confirm, reads the typed text from the dialog's edit field, takes the text of the selected
 * reason, dismisses the dialog, then passes both joined to the commit callback.
 */
package com.bellarex.userlaundry.dialog

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.OrderCancleReasonBean

internal class EnterCancleReasonConfirmListener(
    private val view: View,
    private val reasonList: List<OrderCancleReasonBean>,
    private val dialog: AlertDialog,
    private val commit: DialogUtils.CancleCommit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val editText =
            view.findViewById<EditText>(R.id.edt_decr_entermsg)
        val msg = editText.text!!.toString()
        // the last selected reason is appended to the entered text
        var reason = ""
        reasonList.forEach {
            if (it.select)
                reason = it.opText!!
        }
        dialog.dismiss()
        // No separator is added, so typed "late" and reason "wrong" give "latewrong"; with nothing
        // selected only the typed text is sent.
        commit.commit(msg + reason)
    }
}
