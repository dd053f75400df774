/*
 * Makes the card list single choice: a tap on a row's select view flips that card's select_card
 * flag, and turning it on clears the flag on every other card.
 */
package com.bellarex.userlaundry.dialog

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.ScrollBean

internal class VipCardItemChildClickListener(
    private val shop: ArrayList<ScrollBean.ScrollItemBean>
) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
        view: View,
        position: Int
    ) {

        when (view.id) {
            R.id.select -> {
                shop[position].bean!!.select_card =
                    shop[position].bean!!.select_card.not()

                // With cards 0 and 1, tapping 1 while 0 is selected leaves only 1 selected and
                // refreshes all rows; tapping 1 again leaves none selected and redraws only that
                // row.
                if (shop[position].bean!!.select_card) {
                    shop.forEachIndexed { index, bean ->
                        if (position != index)
                            bean.bean!!.select_card = false
                    }
                    adapter!!.notifyDataSetChanged()
                } else
                    adapter!!.notifyItemChanged(position)
            }
        }
    }
}
