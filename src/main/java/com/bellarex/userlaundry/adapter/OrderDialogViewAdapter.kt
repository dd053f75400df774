/*
 * Binds each ScrollBean row of an order dialog list to its view, filling it from the nested
 * ScrollItemBean's text, item count, formatted price and image. The count also decides whether the
 * minus button and the count are shown. Clicks on reduce and plus are registered so the owning
 * list's child-click handler receives them, since this adapter never changes counts itself. Every
 * row forces bean and price to be non-null, so a row missing either throws while binding.
 */
package com.bellarex.userlaundry.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.logutil.LogUtils

class OrderDialogViewAdapter(layoutResId: Int, data: MutableList<ScrollBean>?) :
    BaseQuickAdapter<ScrollBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ScrollBean) {
        val data: ScrollBean.ScrollItemBean = item.t
        helper.setText(R.id.right_text, data.text)
        LogUtils.d("更新数据 " + data.text + " == " + data.bean!!.size.toString())
        // The count is turned into a String first, so the Int is not taken as a string resource
        // id.
        helper.setText(R.id.price,data.bean!!.size.toString())
        helper.setText(
            R.id.text_price,
            MyAppLication.instance.getString(R.string.laundry_size, data.bean!!.price!!)
        )
        helper.addOnClickListener(R.id.reduce)
        helper.addOnClickListener(R.id.plus)

        // A new presenter is created each time a row is bound.
        var presenter =
            NetworkImageLoadPresenter.create(mContext)
        LogUtils.d("imageUrl 洗衣图片地址====== " + data.bean!!.img)
        presenter.loadImage(
            helper.getView<ImageView>(R.id.waster_item_image),
            data.bean!!.img,
            R.drawable.laundry_default
        )
        // Hide the minus button and count until at least one item is picked
        if (data.bean!!.size > 0){
            helper.setVisible(R.id.reduce,true)
            helper.setVisible(R.id.price,true)
        }
        else {
            // A count of zero, or anything lower, hides both views.
            helper.setVisible(R.id.reduce,false)
            helper.setVisible(R.id.price,false)
        }
    }
}
