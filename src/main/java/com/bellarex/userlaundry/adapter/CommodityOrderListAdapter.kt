/*
 * Renders one line of a laundry order: item text, quantity, unit price with its cleaning unit,
 * item image, an optional card marker and up to two labels. Every item must carry a non-null bean,
 * because bean is dereferenced with !! before any null check. The reduce and plus buttons are
 * registered as child clicks, so the host handles quantity changes. Because rows are recycled,
 * every optional view gets its visibility set on each branch.
 */
package com.bellarex.userlaundry.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.LabelBean
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.logutil.LogUtils

class CommodityOrderListAdapter constructor(layoutResId: Int, data: ArrayList<ScrollBean.ScrollItemBean>?) :
    BaseQuickAdapter<ScrollBean.ScrollItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ScrollBean.ScrollItemBean) {
        helper.setText(R.id.right_text, item.text)
        LogUtils.d("更新数据 ${item.text} == ${item.bean!!.size}")
        // Quantity comes from bean.size, so a size of 3 shows "x3".
        helper.setText(R.id.price, "x" + item.bean!!.size)
        // price must be non-null; price and cleaningunit fill the laundry_size1 format string.
        helper.setText(
            R.id.text_price,
            MyAppLication.getInstance().getString(
                R.string.laundry_size1,
                item.bean!!.price!!,
                item.bean!!.cleaningunit
            )
        )

        helper.addOnClickListener(R.id.reduce)
        helper.addOnClickListener(R.id.plus)

        NetworkImageLoadPresenter.create(mContext).loadImage(
            helper.getView(R.id.img_menu_left),
            item.bean!!.img,
            R.drawable.laundry_default
        )

        // A null select_card counts as false, which hides the marker.
        if (item.bean!!.select_card == true) {
            (helper.getView(R.id.mian_size) as TextView).text =
                mContext.getString(R.string.mian_size, 1)
            helper.getView<View>(R.id.mian_size).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.mian_size).visibility = View.GONE
        }

        if (item.bean != null) {
            if (item.bean!!.labelList.size != 0) {
                // The empty defaults stand in until a matching label is found, so the later reads
                // never see null.
                var selectLabelUp = ""
                var labelBeanUp = LabelBean()
                var selectLabelDown = ""
                var labelBeanDown = LabelBean()
                //Extend0: 1 下 2 右
                for (labelBean in item.bean!!.labelList) {
                    if (labelBean.extend0 == "1") {//下
                        selectLabelUp = "下有"
                        labelBeanUp = labelBean
                    }
                    if (labelBean.extend0 == "2") {//右
                        selectLabelDown = "右有"
                        labelBeanDown = labelBean
                    }
                }
                // An extend0 "1" label shows its labelName as text, while an extend0 "2" label
                // shows the image at extend1; each view is hidden when its label is absent.
                if (selectLabelUp == "下有") {
                    helper.getView<View>(R.id.tv_oci_label1).visibility = View.VISIBLE
                    helper.setText(R.id.tv_oci_label1, labelBeanUp.labelName)
                } else {
                    helper.getView<View>(R.id.tv_oci_label1).visibility = View.GONE
                }
                if (selectLabelDown == "右有") {
                    helper.getView<View>(R.id.img_oci_label2).visibility = View.VISIBLE
                    NetworkImageLoadPresenter.create(mContext)
                        .loadImage(
                            helper.getView(R.id.img_oci_label2), labelBeanDown.extend1,
                            R.drawable.laundry_default
                        )
                } else {
                    helper.getView<View>(R.id.img_oci_label2).visibility = View.GONE
                }
            } else {
                // An empty labelList hides both label views, so a recycled row doesn't keep an
                // earlier row's labels.
                helper.getView<View>(R.id.tv_oci_label1).visibility = View.GONE
                helper.getView<View>(R.id.img_oci_label2).visibility = View.GONE
            }
        } else {
            helper.getView<View>(R.id.tv_oci_label1).visibility = View.GONE
            helper.getView<View>(R.id.img_oci_label2).visibility = View.GONE
        }
    }
}
