/*
 * Binds each ScrollBean row of a wardrobe list in an order dialog. The name and formatted price
 * come from the nested bean, and the image comes from myWardrobes. Unlike the plain view adapter,
 * it also registers add_layout clicks and never toggles visibility by count. Both bean and
 * myWardrobes must be non-null, or binding throws.
 */
package com.bellarex.userlaundry.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.logutil.LogUtils

class OrderDialogWardrobeAdapter(layoutResId: Int, data: MutableList<ScrollBean>?) :
    BaseQuickAdapter<ScrollBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ScrollBean) {
        val data: ScrollBean.ScrollItemBean = item.t
        helper.setText(R.id.right_text, data.bean!!.name)
        // The log prints data.text, while the row itself shows the bean's name.
        LogUtils.d("更新数据 " + data.text + " == " + data.bean!!.size.toString())
        helper.setText(
            R.id.text_price,
            MyAppLication.instance.getString(R.string.laundry_size, data.bean!!.price!!)
        )

        var presenter =
            NetworkImageLoadPresenter.create(mContext)
        LogUtils.d("imageUrl 洗衣图片地址====== " + data.myWardrobes!!.img)
        // Request a 200x200 thumbnail from the OSS image service
        presenter.loadImage(
            helper.getView<ImageView>(R.id.waster_item_image),
            data.myWardrobes!!.img+ "?x-oss-process=image/resize,m_mfit,h_200,w_200",
            R.drawable.laundry_default
        )

        // All three views report through the adapter's child-click listener, which tells them
        // apart by view id.
        helper.addOnClickListener(R.id.add_layout)
        helper.addOnClickListener(R.id.reduce)
        helper.addOnClickListener(R.id.plus)
    }
}
