/*
 * Toggles select_card for the tapped card when its select view is clicked. When that makes the
 * card selected, every other card is cleared, so only it stays selected. Each element of shop must
 * be a ScrollBean.ScrollItemBean with a non-null bean, or a cast or !! throws.
 */
package com.bellarex.userlaundry.dialog

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.ScrollBean

/**
 * 切换卡片选中状态，选中时取消其他卡片的选中
 */
internal class WardrobeVipCardItemClickListener(private val  shop: ArrayList<*>):BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        if (view.id == R.id.select) {
            (shop[position] as ScrollBean.ScrollItemBean).bean!!.select_card =
                !(shop[position] as ScrollBean.ScrollItemBean).bean!!.select_card
            if ((shop[position] as ScrollBean.ScrollItemBean).bean!!.select_card) {
                var zero=0
                shop.forEach{
                    // zero walks the indices; for example, at position 2, items 0, 1, 3 and the
                    // rest are cleared and item 2 keeps its new value.
                    if (position!=zero++)
                        (it as ScrollBean.ScrollItemBean).bean!!.select_card = false
                }
                // Many rows may change, so the whole list is refreshed, while a deselect touches
                // only the tapped row.
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemChanged(position)
            }
        }
    }
}
