/*
 * Binds one order per row of a draggable list. It first rebuilds a nested list of line-item views
 * inside the row's items container, then fills in the order's status, creation time, item count
 * and final price. All images go through one presenter that is created on the first bind and kept
 * for the adapter's life. Clicks on the swipe layout, cancel and pay controls are registered as
 * child clicks, and the pay area is shown only when status equals "00".
 */
package com.bellarex.userlaundry.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.util.DateUtils
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

import java.util.GregorianCalendar

class OrderListAdapter(layoutResId: Int, data: ArrayList<OrderBean>?) : BaseItemDraggableAdapter<OrderBean, BaseViewHolder>(layoutResId, data){

    /**
     * Null until the first convert call creates it; every later row reuses the same instance.
     */
    var pic: NetworkImageLoadPresenter? = null

    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        if(pic == null){
            pic = NetworkImageLoadPresenter.create(mContext)
        }
        // Row holders are recycled, so the item views from the previously bound order must be
        // cleared before this order's items are added.
        helper!!.getView<LinearLayout>(R.id.items).removeAllViews()
        for (k in 0 until item!!.items!!.size) {
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.item_my_order_items, null)
            view.layoutParams = (LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
            helper.getView<LinearLayout>(R.id.items).addView(view)
            // Each item view is freshly inflated, so the free-amount label starts from its layout
            // state and is made visible only for items with a non-empty couponIds.
            if(!TextUtils.isEmpty(item.items!![k].couponIds)) {
                view.findViewById<TextView>(R.id.mian_size).text = mContext.getString(R.string.mian_size, item.items!![k].freeAmount)
                view.findViewById<TextView>(R.id.mian_size).visibility = View.VISIBLE
            }
            view.findViewById<TextView>(R.id.name).text = item.items!![k].cleaningCategoryName
            view.findViewById<TextView>(R.id.unitPrice).text = mContext.getString(
                R.string.laundry_size, item.items!![k].unitPrice
            )
            view.findViewById<TextView>(R.id.size).text = mContext.getString(R.string.item_size, item.items!![k].amount.toString())
            pic!!.loadImage(view.findViewById<ImageView>(R.id.image_icon), item.items!![k].image)
        }
        helper.setText(R.id.status, MyManager.getAllOrderTypeName(item.status!!))
        var calendar = GregorianCalendar();
        // creDate is read as epoch milliseconds, so "86400000" gives one day after the epoch; a
        // non-numeric string throws NumberFormatException.
        calendar.timeInMillis = item.creDate!!.toLong()
        helper.setText(net.garrilor.kt.R.id.time, DateUtils.dateToStrLong(calendar.time))
        helper.setText(R.id.item_size,mContext.getString(R.string.order_item_size, item.totalCommodity))
        helper.setText(R.id.money, mContext.getString(R.string.laundry_price, item.finalPrice))
        helper.addOnClickListener(R.id.swipeItemLayout)
        helper.addOnClickListener(R.id.cancel_order)
        helper.addOnClickListener(R.id.pay_order)
        if (item.status == "00") {
            helper.getView<View>(R.id.pay_lin).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.pay_lin).visibility = View.GONE
        }
    }
}
