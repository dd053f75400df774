package com.bellarex.userlaundry.adapter

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.data.VipCardBean

import net.garrilor.kt.R

class VipCardAdapter(layoutResId: Int, data: ArrayList<VipCardBean>?) : BaseQuickAdapter<VipCardBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: VipCardBean?) {
        helper.setText(R.id.title, item!!.name)
        helper.setText(com.bellarex.userlaundry.R.id.money, "${item.price}")
        helper.setText(R.id.info, mContext.getString(com.bellarex.userlaundry.R.string.all_shot_size, "${item.limitedQuantity}"))
        // The activated state follows item.select, so the layout can draw the chosen card
        // differently. Title and info ids come from net.garrilor.kt.R.
        helper.getView<LinearLayout>(com.bellarex.userlaundry.R.id.lin).isActivated = item.isSelect
        helper.addOnClickListener(com.bellarex.userlaundry.R.id.lin)
    }
}
