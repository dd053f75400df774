package com.bellarex.userlaundry.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.TagReponseBean

class TagsAdapter(layoutResId: Int, data: MutableList<TagReponseBean>?) : BaseQuickAdapter<TagReponseBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: TagReponseBean?) {
        helper!!.setText(R.id.name, item!!.name)
        helper.addOnClickListener(R.id.item)
        // Only tags flagged isNew get the blue background and text. Others get the layout's
        // own: no background and 333333 text.
        if (item.isNew) helper.setBackgroundRes(R.id.item, R.drawable.line_wite_999999_bg_selecter_blue).setTextColor(R.id.name, Color.BLUE)
        else helper.setBackgroundRes(R.id.item, 0).setTextColor(R.id.name, Color.parseColor("#333333"))
    }
}
