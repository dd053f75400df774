/*
 * Binds a recharge card option that shows its added amount and its sale price, and highlights the
 * chosen card according to its isSelect flag.
 */
package com.bellarex.userlaundry.adapter

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.RechargeCardBean

class ReChargeCardAdapter(layoutResId: Int, data: ArrayList<RechargeCardBean>?) : BaseQuickAdapter<RechargeCardBean,
        BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RechargeCardBean?) {
        helper.setText(R.id.tv_irc_addprice, "¥" + item!!.addprice)
        helper.setText(R.id.tv_irc_price, "售价" + item.price + "元")
        val rl = helper.getView<View>(R.id.rl_irc_item) as RelativeLayout
        // Sets the row's activated state from isSelect, so state-dependent drawables on the row
        // can reflect selection.
        rl.isActivated = item.isSelect
        // Both branches set colors so that a recycled holder never keeps the other state: blue
        // rgb(77, 142, 254) when selected, gray rgb(153, 153, 153) otherwise.
        if (item.isSelect) {
            helper.setTextColor(R.id.tv_irc_addprice, Color.rgb(77, 142, 254))
            helper.setTextColor(R.id.tv_irc_price, Color.rgb(77, 142, 254))
        } else {
            helper.setTextColor(R.id.tv_irc_addprice, Color.rgb(153, 153, 153))
            helper.setTextColor(R.id.tv_irc_price, Color.rgb(153, 153, 153))
        }
        helper.addOnClickListener(R.id.rl_irc_item)
    }

}
