package com.bellarex.userlaundry.widget

import android.content.Context
import android.util.AttributeSet
import com.flyco.tablayout.SlidingTabLayout

/**
 * The wardrobe's category tabs: renamed and added one by one as the categories load, and selected
 * from the list's scroll position without telling the tab listener.
 */
class MySlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SlidingTabLayout(context, attrs) {

    /** Renames the tabs that exist to the given titles; missing tabs are added by addNewTab. */
    fun setTitles(titles: Array<String>) {
        for (i in 0 until Math.min(titles.size, tabCount)) {
            getTitleView(i).text = titles[i]
        }
    }

    fun select(position: Int) {
        currentTab = position
    }
}
