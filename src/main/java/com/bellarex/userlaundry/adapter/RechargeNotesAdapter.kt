/*
 * Binds one recharge record: the added amount inside a fixed label, the creation time formatted by
 * TimeStatesNew.timedate, and an invoice button whose text, color and border depend on
 * invoiceApplicationStatus.
 */
package com.bellarex.userlaundry.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.RechargeNotesBeanT2
import com.bellarex.userlaundry.util.wxUtils.TimeStatesNew

class RechargeNotesAdapter (layoutResId: Int, data: List<RechargeNotesBeanT2>?) : BaseQuickAdapter<RechargeNotesBeanT2,
        BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RechargeNotesBeanT2) {
        helper.setText(R.id.tv_irn_note_money, "充值" + item.addprice + "元")
        helper.setText(R.id.tv_irn_note_time, TimeStatesNew.timedate(item.creDate))
        // The button is registered for child clicks before the status branch, so it reports taps
        // whatever the status is.
        helper.addOnClickListener(R.id.tv_irn_invoice)
        // Codes "00" to "03" each set all three properties. Any other code, or null, sets none of
        // them, so a recycled holder keeps whatever the previous row left.
        when (item.invoiceApplicationStatus) {
            "00" -> {
                helper.setText(R.id.tv_irn_invoice, "开票中")
                helper.setTextColor(R.id.tv_irn_invoice, Color.rgb(153, 153, 153))
                helper.setBackgroundRes(R.id.tv_irn_invoice, R.drawable.editsharp_side_four_999999)
            }
            "01" -> {
                helper.setText(R.id.tv_irn_invoice, "已开票")
                helper.setTextColor(R.id.tv_irn_invoice, Color.rgb(153, 153, 153))
                helper.setBackgroundRes(R.id.tv_irn_invoice, R.drawable.editsharp_side_four_999999)
            }
            "02" -> {
                helper.setText(R.id.tv_irn_invoice, "已拒绝")
                helper.setTextColor(R.id.tv_irn_invoice, Color.rgb(153, 153, 153))
                // Code "02" pairs gray text with the 4d8efe border, which is the hex form of the
                // blue rgb(77, 142, 254) used for "03".
                helper.setBackgroundRes(R.id.tv_irn_invoice, R.drawable.editsharp_side_four_4d8efe)
            }
            "03" -> {
                helper.setText(R.id.tv_irn_invoice, "开发票")
                helper.setTextColor(R.id.tv_irn_invoice, Color.rgb(77, 142, 254))
                helper.setBackgroundRes(R.id.tv_irn_invoice, R.drawable.editsharp_side_four_4d8efe)
            }
            else -> {
            }
        }
    }
}
