/*
 * Binds order rows for invoice selection. Each row rebuilds a nested list of its order items, then
 * shows the creation time, item count, final price and a selected or unselected icon on
 * select_invoice. The drawable follows isSelect, so toggling that flag and refreshing the row
 * updates the icon. Taps on select_invoice reach the child-click listener.
 */
package com.bellarex.userlaundry.adapter

import android.os.Build
import android.support.annotation.RequiresApi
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
import com.bellarex.userlaundry.util.app.AppUtilKotlin

import java.util.GregorianCalendar

class InvoiceListAdapter(layoutResId: Int, data: ArrayList<OrderBean>?) :
        BaseItemDraggableAdapter<OrderBean, BaseViewHolder>(layoutResId, data) {

    var pic: NetworkImageLoadPresenter? = null

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        // The image loader is built on the first bind and reused for every later row and item.
        if (pic == null) {
            pic = NetworkImageLoadPresenter.create(mContext)
        }
        (helper!!.getView(R.id.items) as LinearLayout).removeAllViews()

        // Children are cleared first because a recycled row still holds the item views of its
        // previous order. After clearing, an order with two items ends with exactly two child
        // views. items must be non-null.
        item!!.items!!.forEach { itemBean: OrderItemBean ->
            val v = LayoutInflater.from(mContext).inflate(R.layout.item_my_invoice_items, null)
            // The view is inflated without a parent, so layout params are set by hand to fill the
            // width.
            v.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            (helper.getView(R.id.items) as LinearLayout).addView(v)
            v.findViewById<TextView>(R.id.name).text = itemBean.cleaningCategoryName
            v.findViewById<TextView>(R.id.unitPrice).text = mContext.getString(R.string.laundry_size, itemBean.unitPrice)
            v.findViewById<TextView>(R.id.size).text = mContext.getString(R.string.item_size, itemBean.amount.toString())
            pic!!.loadImage(v.findViewById(R.id.image_icon), itemBean.image)
        }
        var calendar = GregorianCalendar();
        // creDate is read as epoch milliseconds, and a null value throws.
        calendar.timeInMillis = item.creDate!!.toLong()
        var time = calendar.time
        helper.setText(R.id.select_invoice, DateUtils.dateToStrLong(time))
        helper.setText(R.id.item_size, mContext.getString(R.string.order_all_money, item.totalCommodity))
        helper.setText(R.id.order_money, mContext.getString(R.string.money, item.finalPrice))
        helper.addOnClickListener(R.id.select_invoice)
        // The icon is set in both branches so a recycled row never keeps an earlier row's state.
        if (item.isSelect) {
            AppUtilKotlin.setTextDraw(mContext, helper.getView(R.id.select_invoice), R.drawable.order_icon_selected_true)
        } else {
            AppUtilKotlin.setTextDraw(mContext, helper.getView(R.id.select_invoice), R.drawable.order_icon_selected_false)
        }
        helper.addOnClickListener(R.id.select_invoice)
    }
}
