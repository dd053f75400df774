/*
 * Renders one gift-card spending record per row: its order number, creDate formatted by
 * TimeStatesNew.timedate, the buyer name and the amount paid.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.XiaoFeiRechargeBeanT2
import com.bellarex.userlaundry.util.wxUtils.TimeStatesNew

class XiaoFeiRechargeAdapter(
    layoutResId: Int,
    data: List<XiaoFeiRechargeBeanT2>?
) : BaseQuickAdapter<XiaoFeiRechargeBeanT2, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: XiaoFeiRechargeBeanT2) {
        helper.setText(R.id.tv_ixr_orderid,item.orderNo)  //orderNo
        helper.setText(R.id.tv_ixr_time, TimeStatesNew.timedate(item.creDate))
        helper.setText(R.id.tv_ixr_name, item.buyerName)
        // A minus sign is put in front of the amount so it reads as money spent, e.g. a
        // giftCardPayPrice of 12.5 shows as "-12.5".
        helper.setText(R.id.tv_ixr_num,"-"+item.giftCardPayPrice)
    }
}
