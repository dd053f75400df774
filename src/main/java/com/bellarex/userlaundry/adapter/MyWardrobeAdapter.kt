/*
 * Fills a sectioned wardrobe list in which header rows and clothing rows share one data list of
 * ScrollBean. Headers show the title, a price line built with cleaningunit, and the size followed
 * by that unit. Clothing rows show a resized thumbnail, their first label, a selection icon and
 * three clickable views. The item_lin view also carries the row's position inside its section,
 * which getPosition works out by scanning the whole list.
 */
package com.bellarex.userlaundry.adapter

import android.view.View

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.logutil.LogUtils

import net.garrilor.kt.R

/**
 * 我的衣橱的分类适配器
 */
class MyWardrobeAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<ScrollBean>?) : BaseSectionQuickAdapter<ScrollBean, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convertHead(helper: BaseViewHolder, item: ScrollBean) {
        helper.setText(R.id.title, item.header)
        helper.setText(com.bellarex.userlaundry.R.id.money, mContext.getString(com.bellarex.userlaundry.R.string.laundry_size1, item.money, item.cleaningunit))
        helper.setText(com.bellarex.userlaundry.R.id.title_size, item.size.toString() + item.cleaningunit)
    }

    override fun convert(helper: BaseViewHolder, item: ScrollBean) {
        val create = NetworkImageLoadPresenter.create(mContext)
        // The appended query asks the image host for a fit-resized 200×200 version, which keeps
        // thumbnail downloads small.
        create.loadImage(helper.getView(R.id.icon), item.t.myWardrobes!!.img + "?x-oss-process=image/resize,m_mfit,h_200,w_200", com.bellarex.userlaundry.R.drawable.laundry_default)
        // Only the first label is shown, with a "# " prefix; with no labels the add_tags prompt
        // text is shown instead.
        if (item.t.myWardrobes!!.clothesLabels.size > 0) {
            helper.setText(com.bellarex.userlaundry.R.id.tag, "# " + item.t.myWardrobes!!.clothesLabels[0].name)
        } else {
            helper.setText(com.bellarex.userlaundry.R.id.tag, com.bellarex.userlaundry.R.string.add_tags)
        }
        LogUtils.d("标签 ========= ${item.t.myWardrobes!!.clothesLabels.size}")
        helper.addOnClickListener(com.bellarex.userlaundry.R.id.buy)
        helper.addOnClickListener(com.bellarex.userlaundry.R.id.item_lin)
        helper.addOnClickListener(com.bellarex.userlaundry.R.id.wardrobe_image_v)
        // The tag holds the 1-based index within the section, so a click handler can recover it
        // from the view alone.
        helper.getView<View>(com.bellarex.userlaundry.R.id.item_lin).tag = getPosition(item)
        //选择 洗衣服
        if (!item.t.myWardrobes!!.isSelect ) {
            // Both branches set the icon, so a recycled holder never keeps the previous row's
            // selection state.
            helper.setImageResource(com.bellarex.userlaundry.R.id.buy, com.bellarex.userlaundry.R.drawable.my_w_icon)
        }else{
            helper.setImageResource(com.bellarex.userlaundry.R.id.buy, com.bellarex.userlaundry.R.drawable.select_w_defo)
        }
    }

    // 位置按分组计算，遇到分组头时重新计数
    fun getPosition(item: ScrollBean): Int {

        // The scan is linear over all data, and matching uses ==, so the first equal item wins.
        // For example, with [H, A, B, H, C] the call gives B → 2 and C → 1; an item that is not
        // found yields 0.
        var position = 0
        for (b in getData()) {
            if (b.isHeader) {
                position = 0
                continue
            }
            position++
            if (b == item) {
                LogUtils.d("position = $position")
                return position
            }
        }
        return 0
    }
}
