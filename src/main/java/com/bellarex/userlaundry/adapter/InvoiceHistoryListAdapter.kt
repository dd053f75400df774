package com.bellarex.userlaundry.adapter

import android.os.Build
import android.support.annotation.RequiresApi

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.data.InvoiceHistoryBean
import com.bellarex.userlaundry.util.DateUtils
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

import net.garrilor.kt.R

class InvoiceHistoryListAdapter(layoutResId: Int, data: ArrayList<InvoiceHistoryBean>?) :
        BaseItemDraggableAdapter<InvoiceHistoryBean, BaseViewHolder>(layoutResId, data) {

    var pic: NetworkImageLoadPresenter? = null

    /**
     * In this file R means net.garrilor.kt.R, so this app's own ids are written with the full package.
     * creDate must be set or the bind throws.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun convert(helper: BaseViewHolder, item: InvoiceHistoryBean) {
        helper.setText(R.id.time, DateUtils.dateToStrLong(item.creDate!!.toLong()))
        helper.setText(com.bellarex.userlaundry.R.id.money,
                mContext.getString(com.bellarex.userlaundry.R.string.money, item.invoicePrice))
        helper.addOnClickListener(com.bellarex.userlaundry.R.id.swipeItemLayout)
    }
}
