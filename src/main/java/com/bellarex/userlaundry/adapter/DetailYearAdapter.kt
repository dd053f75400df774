/*
 * Binds order-detail lines covered by an annual card: each row shows the category name with its
 * amount, and the money column always reads the fixed text 年卡抵扣 instead of a price.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.OrderDetailBeanT20

class DetailYearAdapter : BaseQuickAdapter<OrderDetailBeanT20, BaseViewHolder> {
    constructor(layoutResId: Int, data: MutableList<OrderDetailBeanT20>?) : super(layoutResId, data) {}

    override fun convert(helper: BaseViewHolder, item: OrderDetailBeanT20) {
        helper.setText(R.id.tv_idy_name, item.cleaningCategoryName + "  (\uFE0Fx" + item.amount + ")")
        helper.setText(R.id.tv_idy_money, "年卡抵扣")
    }
}
