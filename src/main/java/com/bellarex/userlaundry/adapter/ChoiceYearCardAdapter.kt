/*
 * Shows each year card with its remaining quantity and a selection icon; convert only reads
 * select, so the host handling icon taps must change it and refresh the row.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.MyYearCardBeanT2

class ChoiceYearCardAdapter(layoutResId: Int, data: MutableList<MyYearCardBeanT2>?) : BaseQuickAdapter<MyYearCardBeanT2,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: MyYearCardBeanT2) {


        // With name "A" and quantity 5 the row reads "A(剩余5件)".
        helper.setText(R.id.tv_icy_card_name,item.name+"(剩余${item.quantity}件)")

        val select = item.select
        if (select){
            helper.setImageResource(R.id.tv_icy_select,R.drawable.order_icon_selected_true)
        }else if (!select){
            helper.setImageResource(R.id.tv_icy_select,R.drawable.order_icon_selected_false)
        }

        helper.addOnClickListener(R.id.tv_icy_select)
    }

}
