/*
 * Renders one year-card spending record per row: its order number, creDate formatted by
 * TimeStatesNew.timedate, the buyer name and the amount paid.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.XiaoFeiYearBeanT2
import com.bellarex.userlaundry.util.wxUtils.TimeStatesNew

class XiaoFeiYearAdapter(
    layoutResId: Int,
    data: List<XiaoFeiYearBeanT2>?
) : BaseQuickAdapter<XiaoFeiYearBeanT2, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: XiaoFeiYearBeanT2) {
        helper.setText(R.id.tv_ixy_orderid,item.orderNo)  //orderNo
        helper.setText(R.id.tv_ixy_time, TimeStatesNew.timedate(item.creDate))
        helper.setText(R.id.tv_ixy_name, item.buyerName)
        // The leading minus marks yearCardPayAmount as a deduction, e.g. 30 is shown as "-30".
        helper.setText(R.id.tv_ixy_num,"-"+item.yearCardPayAmount)
    }
}
