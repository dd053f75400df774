/*
 * Lists recharge records with their amount, formatted creation time and an invoice button whose
 * text and colours follow the record's invoice status. The button's click is registered on every
 * row, whatever its status, so the host must check the status before acting.
 */
package com.bellarex.userlaundry.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.ChongZhiYearBeanT2
import com.bellarex.userlaundry.util.wxUtils.TimeStatesNew

class ChongZhiAdapter(layoutResId: Int, data: MutableList<ChongZhiYearBeanT2>?)  : BaseQuickAdapter<ChongZhiYearBeanT2,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: ChongZhiYearBeanT2) {

        // For a price of 100 the text reads "充值100元".
        helper.setText(R.id.tv_ic_money,"充值${item.price}元")

        helper.setText(R.id.tv_ic_time, TimeStatesNew.timedate(item.creDate))

        // Only "03" gets blue text and the blue-bordered background; the other three codes share
        // grey styling. Any other code matches no branch, so the recycled view keeps whatever the
        // previous row set.
        when(item.invoiceApplicationStatus!!){
//            00开票中 01已开票 02已拒绝 03可开票
            "00"->{
                helper.setText(R.id.tv_ic_invoice,"开票中")
                helper.setTextColor(R.id.tv_ic_invoice, Color.rgb(153,153,153))
                helper.setBackgroundRes(R.id.tv_ic_invoice,R.drawable.editsharp_side_four_d5d5d5)
            }
            "01"->{
                helper.setText(R.id.tv_ic_invoice,"已开票")
                helper.setTextColor(R.id.tv_ic_invoice, Color.rgb(153,153,153))
                helper.setBackgroundRes(R.id.tv_ic_invoice,R.drawable.editsharp_side_four_d5d5d5)
            }
            "02"->{
                helper.setText(R.id.tv_ic_invoice,"已拒绝")
                helper.setTextColor(R.id.tv_ic_invoice, Color.rgb(153,153,153))
                helper.setBackgroundRes(R.id.tv_ic_invoice,R.drawable.editsharp_side_four_d5d5d5)
            }
            "03"->{
                helper.setText(R.id.tv_ic_invoice,"开发票")
                helper.setTextColor(R.id.tv_ic_invoice, Color.rgb(77,142,254))
                helper.setBackgroundRes(R.id.tv_ic_invoice,R.drawable.editsharp_side_four_4d8efe)
            }
        }
        helper.addOnClickListener(R.id.tv_ic_invoice)
    }

}
