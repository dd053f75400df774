/*
 * Renders one wardrobe line of an order: the bean's name, a fixed quantity, the unit price with
 * its cleaning unit, the first wardrobe image resized to 200×200, and an optional card marker. The
 * bean and its price must be non-null. Only the reduce button is registered as a child click, so
 * the host can remove lines but gets no plus event from this row.
 */
package com.bellarex.userlaundry.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.logutil.LogUtils

class CommodityWardrobeOrderListAdapter constructor(layoutResId: Int, data: ArrayList<ScrollBean.ScrollItemBean>?) :
    BaseQuickAdapter<ScrollBean.ScrollItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ScrollBean.ScrollItemBean) {
        //左侧文字
        helper.setText(R.id.right_text, item.bean!!.name)
        // The quantity is always shown as 1, whatever the bean holds.
        helper.setText(R.id.price, "x" + "1")
        //服务单元 39.8/kg       价格
        helper.setText(
            R.id.text_price,
            MyAppLication.getInstance().getString(
                R.string.laundry_size1, item.bean!!.price!!, item.bean!!.cleaningunit
            )
        )

        helper.addOnClickListener(R.id.reduce)

        // wardrobeList must be non-empty, or the index throws.
        LogUtils.d("imageUrl 洗衣图片地址====== "+item.bean!!.wardrobeList[0].img)
        NetworkImageLoadPresenter.create(mContext)
            .loadImage(
                helper.getView(R.id.img_menu_left),
                item.bean!!.wardrobeList[0].img+"?x-oss-process=image/resize,m_mfit,h_200,w_200",
                R.drawable.laundry_default
            )
        // A null select_card counts as false; the marker's visibility is set on both branches
        // because rows are reused.
        if (item.bean!!.select_card == true) {
            (helper.getView(R.id.mian_size) as TextView).text =
                mContext.getString(R.string.mian_size, 1)
            helper.getView<View>(R.id.mian_size).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.mian_size).visibility = View.GONE
        }
    }
}
