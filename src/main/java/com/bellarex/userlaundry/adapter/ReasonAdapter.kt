/*
 * Binds a cancel-reason row: the opText label plus a selected or unselected check icon chosen by
 * the bean's select flag.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.OrderCancleReasonBean

class ReasonAdapter(layoutResId: Int, data: List<OrderCancleReasonBean>?) :
    BaseQuickAdapter<OrderCancleReasonBean,BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrderCancleReasonBean) {
        helper.setText(R.id.tv_drc_reason, item.opText)
        if (item.select ) {
            helper.setImageResource(R.id.tv_drc_choice, R.drawable.order_icon_selected_true)
        } else {
            helper.setImageResource(R.id.tv_drc_choice, R.drawable.order_icon_selected_false)
        }
        // Taps anywhere on the rl_drc_choice row, not only on the icon, are reported through the
        // adapter's child click listener.
        helper.addOnClickListener(R.id.rl_drc_choice)
    }
}
