/*
 * Passes a click straight to the callback's cancel without dismissing any dialog itself.
 */
package com.bellarex.userlaundry.dialog

import android.view.View

internal class VipCardCancelClickListener(
    private val lis: DialogUtils.DialogOrderLis
) : View.OnClickListener {

    override fun onClick(v: View?) {
        lis.cancel()
    }
}
