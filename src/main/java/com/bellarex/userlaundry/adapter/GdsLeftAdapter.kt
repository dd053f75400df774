/*
 * Drives a category column in which one row is highlighted. convert fills in the name and a count
 * badge, tags the row view with its layout position and keeps it in tv, then calls selectItem.
 * selectItem walks every kept row and styles it as selected or plain by comparing its tag with the
 * chosen position. The choice stays in selectedPosition, so later binds repeat it.
 */
package com.bellarex.userlaundry.adapter

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.AllDataBean
import com.bellarex.userlaundry.util.app.AppUtilKotlin

class GdsLeftAdapter : BaseQuickAdapter<AllDataBean, BaseViewHolder> {

    /**
     * 记录Item布局
     */
    private val tv = java.util.ArrayList<RelativeLayout>()

    /**
     * Holds the position last passed to selectItem. It is -1 until the first call, and convert
     * treats -1 as row 0.
     */
    private var selectedPosition = -1

    constructor(layoutResId: Int, data: MutableList<AllDataBean>?) : super(layoutResId, data){}
    override fun convert(helper: BaseViewHolder, item: AllDataBean) {
        helper.setText(R.id.left_text, item.name).addOnClickListener(R.id.item)
        val row = helper.getView<View>(R.id.item) as RelativeLayout
        // The tag and the add into tv must come before selectItem below, so the row being bound is
        // compared at its new position. The contains check keeps a recycled view from being listed
        // twice.
        row.setTag(R.id.item, helper.layoutPosition)
        if (!tv.contains(row)) tv.add(row)
        // The badge shows only for a positive size, but its text is set either way.
        if (item.size > 0) {
            helper.setVisible(R.id.select_size,true)
        }else{
            helper.setVisible(R.id.select_size,false)
        }
        helper.setText(R.id.select_size,item.size.toString())
        // Each bind highlights the selected row again, row 0 until one is selected.
        selectItem(if (selectedPosition >= 0) selectedPosition else 0)
        // Selecting the row passes the selected state to its children. This lets the left_text
        // marquee run on the highlighted row, which is the only row set to MARQUEE.
        helper.getView<View>(R.id.item).isSelected = true

    }

    fun selectItem(position: Int) {
        selectedPosition = position
        for (i in 0 until tv.size) {
            if (i<tv.size){
                // The stored tag is compared by value with position, so a recycled view follows
                // the position it was most recently bound to.
                if (position==tv[i].getTag(R.id.item)){
                    tv[i].setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_ffffff))
                    tv[i].findViewById<TextView>(R.id.left_text).ellipsize=TextUtils.TruncateAt.MARQUEE
                    tv[i].isFocusable=true
                    tv[i].isFocusableInTouchMode=true
                    tv[i].findViewById<TextView>(R.id.left_text).marqueeRepeatLimit=-1
                    tv[i].findViewById<View>(R.id.line).visibility=View.VISIBLE
                    tv[i].findViewById<TextView>(R.id.left_text).textSize=AppUtilKotlin.getDimens(mContext,R.dimen.dp16)
                    tv[i].findViewById<TextView>(R.id.left_text).paint.isFakeBoldText=true
                }else{
                    tv[i].setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_f7f7f7))
                    tv[i].findViewById<TextView>(R.id.left_text).textSize=AppUtilKotlin.getDimens(mContext,R.dimen.dp14)
                    tv[i].findViewById<TextView>(R.id.left_text).ellipsize=TextUtils.TruncateAt.END
                    tv[i].isFocusable=false
                    tv[i].isFocusableInTouchMode=false
                    tv[i].findViewById<TextView>(R.id.left_text).marqueeRepeatLimit=0
                    tv[i].findViewById<View>(R.id.line).visibility=View.GONE
                    tv[i].findViewById<TextView>(R.id.left_text).paint.isFakeBoldText=false
                }
            }

        }
    }

}
