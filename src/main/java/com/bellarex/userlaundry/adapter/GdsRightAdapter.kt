/*
 * Binds a sectioned list of ScrollBean rows. Header rows show only their title. Item rows show a
 * product's name, chosen quantity, price, picture and up to two labels. Taps on the minus, plus
 * and picture views are registered with the base adapter, so the host's child-click listener
 * receives them. Labels come from the bean's labelList: an entry with extend0 "1" fills the text
 * label, and one with "2" fills the image label using the picture address in extend1.
 */
package com.bellarex.userlaundry.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.LabelBean
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

class GdsRightAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<ScrollBean>?) :
		BaseSectionQuickAdapter<ScrollBean, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

	/**
	 * Called for header rows only, and sets just the section title.
	 */
	override fun convertHead(helper: BaseViewHolder, item: ScrollBean) {
		helper.setText(R.id.tv_lrt_title, item.header)
	}

	override fun convert(helper: BaseViewHolder, item: ScrollBean) {
		val t = item.t
		helper.setText(R.id.tv_srg_name, t.text)
		helper.setText(R.id.tv_srg_num, t.bean!!.size.toString())
		helper.setText(R.id.tv_srg_price,
				MyAppLication.instance.getString(R.string.laundry_size1, t.bean!!.price!!, t.bean!!.cleaningunit))
		helper.addOnClickListener(R.id.img_srg_reduce)
		helper.addOnClickListener(R.id.img_srg_plus)
		helper.addOnClickListener(R.id.img_srg_head)
		NetworkImageLoadPresenter.create(mContext).loadImage(
				helper.getView(R.id.img_srg_head),
				t.bean!!.img,
				R.drawable.laundry_default
		)

		// For example, size 0 hides the minus button and the count so only plus shows, while size
		// 2 shows both. Both branches set visibility because a recycled holder keeps the state of
		// an earlier row.
		if (item.t.bean!!.size>0) {
			helper.setVisible(R.id.img_srg_reduce,true)
			helper.setVisible(R.id.tv_srg_num,true)
		} else {
			helper.setVisible(R.id.img_srg_reduce,false)
			helper.setVisible(R.id.tv_srg_num,false)
		}

		// With no labels, both label views are hidden and binding ends here.
		if (t.bean == null || t.bean!!.labelList.size == 0) {
			(helper.getView(R.id.tv_srg_label1) as TextView).visibility = View.GONE
			(helper.getView(R.id.img_srg_label2) as ImageView).visibility = View.GONE
			return
		}
		var label1 = ""
		var label1Bean = LabelBean()
		var label2 = ""
		var label2Bean = LabelBean()
		// If several labels share an extend0 value, the last one in the list wins.
		for (labelBean in t.bean!!.labelList) {
			if (labelBean.extend0 == "1") {
				label1 = "下有"
				label1Bean = labelBean
			}
			if (labelBean.extend0 == "2") {
				label2 = "右有"
				label2Bean = labelBean
			}
		}
		// label1 only marks whether an extend0 "1" label was found. A list holding only a "2"
		// label shows the image and hides the text.
		when (label1) {
			"下有" -> {
				(helper.getView(R.id.tv_srg_label1) as TextView).visibility = View.VISIBLE
				helper.setText(R.id.tv_srg_label1, label1Bean.labelName)
			}
			else -> {
				(helper.getView(R.id.tv_srg_label1) as TextView).visibility = View.GONE
			}
		}
		when (label2) {
			"右有" -> {
				(helper.getView(R.id.img_srg_label2) as ImageView).visibility = View.VISIBLE
				NetworkImageLoadPresenter.create(mContext).loadImage(
						helper.getView(R.id.img_srg_label2),
						label2Bean.extend1,
						R.drawable.laundry_default
				)
			}
			else -> {
				(helper.getView(R.id.img_srg_label2) as ImageView).visibility = View.GONE
			}
		}
	}
}
