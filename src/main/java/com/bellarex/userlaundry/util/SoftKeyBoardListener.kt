/*
 * Watches every global layout of the Activity's window and compares the visible frame height with
 * the last recorded one. A drop of more than 200 pixels is reported as the keyboard showing, and a
 * rise of more than 200 as hiding. In both cases the difference is passed as the height.
 */
package com.bellarex.userlaundry.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tells when the soft keyboard shows or hides, from the height of the window's visible area.
 */
class SoftKeyBoardListener(activity: Activity) {
    private var listener: OnSoftKeyBoardChangeListener? = null
    private var visibleHeight = 0

    init {
        val root = activity.window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            root.getWindowVisibleDisplayFrame(r)
            val height = r.height()
            // The first layout only records the starting height. Changes of 200 pixels or less
            // leave the recorded height as it is, so later layouts are still measured against it.
            if (visibleHeight == 0) {
                visibleHeight = height
            } else if (visibleHeight - height > 200) {
                listener?.keyBoardShow(visibleHeight - height)
                visibleHeight = height
            } else if (height - visibleHeight > 200) {
                listener?.keyBoardHide(height - visibleHeight)
                visibleHeight = height
            }
        })
    }

    fun setListener(listener: OnSoftKeyBoardChangeListener) {
        this.listener = listener
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }
}
