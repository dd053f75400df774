/*
 * Binds a selectable item row with the item's name, quantity, price and a network image. The row
 * shows a selected or unselected icon according to select_card, and taps on that icon are reported
 * as a child click.
 */
package com.bellarex.userlaundry.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.logutil.LogUtils

class OrderVipViewAdapter(layoutResId: Int, data: List<ScrollBean.ScrollItemBean>?) :
    BaseQuickAdapter<ScrollBean.ScrollItemBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ScrollBean.ScrollItemBean) {
        helper.setText(R.id.right_text, item.bean!!.name)
        // The quantity is shown with a leading multiplication sign, so a size of 3 reads "×3".
        helper.setText(R.id.price, "×" + item.bean!!.size.toString())
        helper.setText(R.id.text_price, MyAppLication.getInstance().getString(R.string.laundry_size, item.bean!!.price!!))
        // A new presenter is created on every bind, unlike the cached one in OrderListAdapter.
        // laundry_default is passed to loadImage together with the URL.
        val presenter = NetworkImageLoadPresenter.create(mContext)
        LogUtils.d("imageUrl 洗衣图片地址====== " + item.bean!!.img)
        presenter
            .loadImage(
                helper.getView<ImageView>(R.id.icon),
                item.bean!!.img,
                R.drawable.laundry_default
            )
        if (item.bean!!.select_card ) {
            helper.setImageResource(R.id.select, R.drawable.order_icon_selected_true)
        } else {
            helper.setImageResource(R.id.select, R.drawable.order_icon_selected_false)
        }
        helper.addOnClickListener(R.id.select)
    }
}
