/*
 * Binds order rows in a swipe-capable list. Each row inflates one item_my_order_items view per
 * order item, showing its name, unit price, amount and picture. It then shows the order's creation
 * time, item count and final price. Taps on swipeItemLayout are reported to the child-click
 * listener.
 */
package com.bellarex.userlaundry.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.data.response.OrderItemBean
import com.bellarex.userlaundry.util.DateUtils
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

import java.util.GregorianCalendar

class InvoiceOrderListAdapter(layoutResId: Int, data: ArrayList<OrderBean>?) :
        BaseItemDraggableAdapter<OrderBean, BaseViewHolder>(layoutResId, data) {

    var pic: NetworkImageLoadPresenter? = null

    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        // One loader is created on the first bind and kept in pic for all later rows.
        if (pic == null) {
            pic = NetworkImageLoadPresenter.create(mContext)
        }
        (helper!!.getView(R.id.items) as LinearLayout).removeAllViews()

        // The container was emptied just before this, so an order with three items bound after one
        // with five shows exactly three. items must be non-null.
        item!!.items!!.forEach { itemBean: OrderItemBean ->
            val v = LayoutInflater.from(mContext).inflate(R.layout.item_my_order_items, null)
            // The view has no parent at inflation, so full-width params are set explicitly.
            v.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            (helper.getView(R.id.items) as LinearLayout).addView(v)
            v.findViewById<TextView>(R.id.name).text = itemBean.cleaningCategoryName
            v.findViewById<TextView>(R.id.unitPrice).text = mContext.getString(R.string.laundry_size, itemBean.unitPrice)
            v.findViewById<TextView>(R.id.size).text = mContext.getString(R.string.item_size, itemBean.amount.toString())
            pic!!.loadImage(v.findViewById(R.id.image_icon), itemBean.image)
        }
        var calendar = GregorianCalendar();
        // creDate is treated as epoch milliseconds, and a null value throws.
        calendar.timeInMillis = item.creDate!!.toLong()
        var time = calendar.time
        // This id comes from net.garrilor.kt.R, while the other ids come from this app's R.
        helper.setText(net.garrilor.kt.R.id.time, DateUtils.dateToStrLong(time))
        helper.setText(R.id.item_size, mContext.getString(R.string.order_item_size, item.totalCommodity))
        // finalPrice fills the laundry_price format string.
        helper.setText(R.id.money, mContext.getString(R.string.laundry_price, item.finalPrice))
        helper.addOnClickListener(R.id.swipeItemLayout)
    }
}
