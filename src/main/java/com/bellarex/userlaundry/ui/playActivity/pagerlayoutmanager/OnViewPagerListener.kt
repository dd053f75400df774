package com.bellarex.userlaundry.ui.playActivity.pagerlayoutmanager

/**
 * What ViewPagerLayoutManager tells its screen about the pages.
 */
interface OnViewPagerListener {
    /** The first page has been laid out. */
    fun onInitComplete()

    fun onPageSelected(position: Int, isBottom: Boolean)

    /** A page has left the screen: isNext when the list moved on to the following page. */
    fun onPageRelease(isNext: Boolean, position: Int)
}
