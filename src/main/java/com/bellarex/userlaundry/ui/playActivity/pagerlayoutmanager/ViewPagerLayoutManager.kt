/*
 * Makes a LinearLayoutManager page like a ViewPager. On attaching to a RecyclerView, it adds a
 * PagerSnapHelper and a child attach listener. Each scroll stores its last pixel delta in drift,
 * and when a child detaches, the sign of drift tells the listener which way the list moved. When
 * scrolling goes idle, the snapped page is reported as selected, with a flag if it is the last
 * item.
 */
package com.bellarex.userlaundry.ui.playActivity.pagerlayoutmanager

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A list that moves one whole page at a time, like a ViewPager, and tells its listener which page
 * is shown and which one has left.
 */
class ViewPagerLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {
    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Last scroll delta from either axis. Zero or positive counts as moving on to the next page
     * when a page is released.
     */
    private var drift = 0

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Fires whenever a child attaches while it is the only child, which includes the first
            // page being laid out.
            if (childCount == 1) {
                listener?.onInitComplete()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val position = findSnapPosition()
            if (position != RecyclerView.NO_POSITION) {
                // isBottom is true only for the last adapter item: position 9 of 10 items.
                listener?.onPageSelected(position, position == itemCount - 1)
            }
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.listener = listener
    }

    /** The page the list rests on (or will snap to), or NO_POSITION with no pages. */
    fun findSnapPosition(): Int {
        val view = snapHelper.findSnapView(this) ?: return RecyclerView.NO_POSITION
        return getPosition(view)
    }
}
