/*
 * Binds each order-detail line into a row showing the category name with its amount and the line's
 * price in yuan. When couponIds is not empty, the tv_idn_mianxi view is shown and one unit's price
 * comes off the total.
 */
package com.bellarex.userlaundry.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.OrderDetailBeanT20

import java.math.BigDecimal

class DetailNeedAdapter : BaseQuickAdapter<OrderDetailBeanT20, BaseViewHolder> {
    constructor(layoutResId: Int, data: MutableList<OrderDetailBeanT20>?) : super(layoutResId, data) {}

    override fun convert(helper: BaseViewHolder, item: OrderDetailBeanT20) {
        if (item.couponIds == "") {
            helper.getView<View>(R.id.tv_idn_mianxi).visibility = View.GONE
            helper.setText(R.id.tv_idn_name, item.cleaningCategoryName + "(\uFE0Fx" + item.amount + ")")
            // The price is unitPrice times amount in BigDecimal, so unitPrice 12.50 and amount 3
            // show ¥37.50. amount must not be null here.
            helper.setText(R.id.tv_idn_money,"¥" + BigDecimal(item.unitPrice).multiply(BigDecimal(item.amount!!)))
        } else {
            helper.getView<View>(R.id.tv_idn_mianxi).visibility = View.VISIBLE
            helper.setText(R.id.tv_idn_name, item.cleaningCategoryName + "(\uFE0Fx" + item.amount + ")")
            // With coupons, one unitPrice is subtracted from that product: 12.50 × 3 − 12.50 shows
            // ¥25.00.
            helper.setText(R.id.tv_idn_money,"¥" +
                    BigDecimal(item.unitPrice).multiply(BigDecimal(item.amount!!)).subtract(BigDecimal(item.unitPrice)))
        }
    }
}
