/*
 * Forwards a click to DialogOrderLis.cancel without dismissing any dialog itself.
 */
package com.bellarex.userlaundry.dialog

import android.view.View

internal class WardrobeVipCardCancelListener(private val lis:DialogUtils.DialogOrderLis):View.OnClickListener {

    override fun onClick(v: View?) {
        lis.cancel()
    }
}
