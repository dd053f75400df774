/*
 * Binds the same row as OrderVipViewAdapter, except that the image URL comes from the first entry
 * of the bean's wardrobeList rather than from its own img field.
 */
package com.bellarex.userlaundry.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.logutil.LogUtils

class OrderWardrobeVipViewAdapter(layoutResId: Int, data: List<ScrollBean.ScrollItemBean>?) :
    BaseQuickAdapter<ScrollBean.ScrollItemBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ScrollBean.ScrollItemBean) {
        helper.setText(R.id.right_text, item.bean!!.name)
        helper.setText(R.id.price, "×" + item.bean!!.size.toString())
        helper.setText(R.id.text_price, MyAppLication.getInstance().getString(R.string.laundry_size, item.bean!!.price!!))
        val presenter = NetworkImageLoadPresenter.create(mContext)
        // wardrobeList[0] is read here and again below, so a bean with an empty wardrobeList
        // throws IndexOutOfBoundsException, and a null first entry throws NullPointerException.
        LogUtils.d("imageUrl 洗衣图片地址====== " + item.bean!!.wardrobeList[0]!!.img)
        presenter
            .loadImage(
                helper.getView<ImageView>(R.id.icon),
                item.bean!!.wardrobeList[0]!!.img,
                R.drawable.laundry_default
            )
        // The icon is set in both branches, so a recycled holder never keeps the previous row's
        // selection state. Taps on the icon arrive as a child click on R.id.select.
        if (item.bean!!.select_card ) {
            helper.setImageResource(R.id.select, R.drawable.order_icon_selected_true)
        } else {
            helper.setImageResource(R.id.select, R.drawable.order_icon_selected_false)
        }
        helper.addOnClickListener(R.id.select)
    }
}
