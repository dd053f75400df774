/*
 * On each layout change of the view it is attached to, compares the dialog view's height with the
 * screen height and caps it when taller.
 */
package com.bellarex.userlaundry.dialog

import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.widget.FrameLayout

internal class OrderDialogLayoutListener(
    private val dialogView: View,
    private val window: Window?
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v!!.height
        val high = dialogView.height
        val wm = window!!.windowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        // limit the dialog to two thirds of the screen height
        val height = metrics.heightPixels / 3 * 2
        if (high > height)
            // -1 is MATCH_PARENT width; a view no taller than the cap keeps its current params.
            dialogView.layoutParams =
                FrameLayout.LayoutParams(-1, height)
    }
}
