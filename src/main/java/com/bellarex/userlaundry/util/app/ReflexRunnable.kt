package com.bellarex.userlaundry.util.app

import android.support.design.widget.TabLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Narrows each tab of a TabLayout to its text, so the indicator under it is as wide as the text.
 * The tab's TextView is private to the support library and is read by reflection.
 */
class ReflexRunnable(private val tabLayout: TabLayout) : Runnable {

    override fun run() {
        try {
            val strip = tabLayout.getChildAt(0) as LinearLayout
            for (i in 0 until strip.childCount) {
                val tabView = strip.getChildAt(i)
                val field = tabView.javaClass.getDeclaredField("textView")
                field.isAccessible = true
                val textView = field.get(tabView) as TextView
                val textWidth = textView.paint.measureText(textView.text.toString()).toInt()
                tabView.setPadding(0, 0, 0, 0)
                val params = tabView.layoutParams as LinearLayout.LayoutParams
                val margin = Math.max(0, (tabView.width - textWidth) / 2)
                params.leftMargin = margin
                params.rightMargin = margin
                tabView.layoutParams = params
                tabView.invalidate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
