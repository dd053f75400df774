/*
 * A ScrollView that takes a gesture away from its children once the finger moves vertically
 * farther than the system touch slop from where it went down.
 */
package com.bellarex.userlaundry.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ScrollView

class ScrollView2List : ScrollView {
    private var touch: Int = 0
    private var slop: Int = 0

    constructor(context: Context) : super(context) {
        setSlop(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setSlop(context)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Remembers the touch-down position on screen as the origin for the slop check.
            MotionEvent.ACTION_DOWN -> touch = ev.rawY.toInt()
            MotionEvent.ACTION_MOVE -> {
                if (Math.abs(ev.rawY.toInt() - touch) > slop) {
                    return true
                }
            }
        }
        // Small moves, ACTION_UP and all other actions fall through to ScrollView's own
        // interception logic.
        return super.onInterceptTouchEvent(ev)
    }

    private fun setSlop(context: Context) {
        val viewConfiguration = ViewConfiguration.get(context)
        // The scaled touch slop is in pixels for this device's density. Both constructors set it,
        // so it is ready before any touch arrives.
        slop = viewConfiguration.scaledTouchSlop
    }
}
