/*
 * Binds help-type rows, pressing each row's container when isSelect is set and reporting taps on
 * swipeItemLayout to the child-click listener.
 */
package com.bellarex.userlaundry.adapter

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.HelpTypeRequestBean

class HelpTypeAdapter(layoutResId: Int, data: ArrayList<HelpTypeRequestBean>?) :
        BaseQuickAdapter<HelpTypeRequestBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: HelpTypeRequestBean?) {
        (helper!!.getView(R.id.item) as LinearLayout).isPressed = item!!.isSelect
        helper.setText(R.id.name, item.name)
        helper.addOnClickListener(R.id.swipeItemLayout)
    }
}
