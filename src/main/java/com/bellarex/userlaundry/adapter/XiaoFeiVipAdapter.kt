/*
 * Renders one VIP spending record per row: its order number, creDate formatted by
 * TimeStatesNew.timedate, the buyer name and the amount taken.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.XiaoFeiVipBeanT2
import com.bellarex.userlaundry.util.wxUtils.TimeStatesNew

class XiaoFeiVipAdapter(
    layoutResId: Int,
    data: List<XiaoFeiVipBeanT2>?
) : BaseQuickAdapter<XiaoFeiVipBeanT2, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: XiaoFeiVipBeanT2) {
        helper.setText(R.id.tv_ixv_orderid,item.orderNo)  //orderNo
        helper.setText(R.id.tv_ixv_time, TimeStatesNew.timedate(item.creDate))
        helper.setText(R.id.tv_ixv_name, item.buyerName)
        // The leading minus marks vipFreeAmount as a deduction, e.g. 8 is shown as "-8".
        helper.setText(R.id.tv_ixv_num,"-"+item.vipFreeAmount)
    }
}
