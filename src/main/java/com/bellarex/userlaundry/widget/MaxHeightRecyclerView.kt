/*
 * A RecyclerView that caps its measured height at a size read from layout attributes, so it grows
 * with content up to the cap.
 */
package com.bellarex.userlaundry.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

import com.bellarex.userlaundry.R

class MaxHeightRecyclerView : RecyclerView {

    private var mMaxHeight: Int = 0

    /**
     * Code-created instances keep mMaxHeight at 0, so onMeasure passes the parent's spec
     * unchanged.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        // first attribute of the styleable holds the maximum height
        mMaxHeight = array.getLayoutDimension(0, mMaxHeight)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST replaces the parent's spec outright, so a 300px cap under a 500px parent
        // measures at most 300.
        super.onMeasure(widthMeasureSpec,
                if (mMaxHeight > 0) View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST) else heightMeasureSpec)
    }
}
