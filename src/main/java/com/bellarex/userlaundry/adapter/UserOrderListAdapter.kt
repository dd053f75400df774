/*
 * Binds an order line: category name, plus unit price and amount formatted through string
 * resources, an image, and a free-amount label shown only when the line has coupons.
 */
package com.bellarex.userlaundry.adapter

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.OrderItemBean
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

class UserOrderListAdapter(layoutResId: Int, data: ArrayList<OrderItemBean>?) : BaseQuickAdapter<OrderItemBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: OrderItemBean?) {
        helper!!.setText(R.id.name, item!!.cleaningCategoryName)
        helper.setText(R.id.money, mContext.getString(R.string.laundry_size, item.unitPrice))
        helper.setText(R.id.item_size, mContext.getString(R.string.item_size, item.amount.toString()))
        // The icon id comes from net.garrilor.kt.R, not the app's own R.
        NetworkImageLoadPresenter.create(this.mContext).loadImage(helper.getView(net.garrilor.kt.R.id.icon), item.image, R.drawable.laundry_default)

        // TextUtils.isEmpty is true for both null and empty, so either one hides the label.
        // Visibility is set in both branches because row views are reused and may still be visible
        // from an earlier item.
        if (!TextUtils.isEmpty(item.couponIds)) {
            helper.setText(R.id.mian_size, mContext.getString(R.string.mian_size, item.freeAmount))
            helper.getView<View>(R.id.mian_size).visibility = View.VISIBLE
        } else helper.getView<View>(R.id.mian_size).visibility = View.GONE
    }
}
