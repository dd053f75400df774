/*
 * Lists each item of an order detail with its category name and amount, and shows the line total
 * as amount times comCardUnitPrice, computed with BigDecimal.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.OrderDetailBeanT20
import java.math.BigDecimal

class DetailComYearAdapter constructor(layoutResId: Int, data: MutableList<OrderDetailBeanT20>?) : BaseQuickAdapter<OrderDetailBeanT20, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrderDetailBeanT20) {
        helper.setText(R.id.tv_idc_name,item.cleaningCategoryName+"  (\ufe0fx"+item.amount+")")
        // amount must be non-null and parse as an Int; for example, an amount of 3 at a unit price
        // of 12.5 shows "¥37.5".
        helper.setText(R.id.tv_idc_money,"¥"+BigDecimal(item.amount!!.toInt()).multiply(BigDecimal(item.comCardUnitPrice)))

    }
}
