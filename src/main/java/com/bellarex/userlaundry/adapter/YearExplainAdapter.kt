/*
 * Draws one year-card entry per row: its text, an icon picked by flag, and an icon scale that
 * grows when the entry is selected. The row container ll_iyeb is registered as a child click
 * target, so the host's child click listener gets the taps; rows change size only after select is
 * updated and the rows are rebound.
 */
package com.bellarex.userlaundry.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.YearExplainBean

class YearExplainAdapter(layoutResId: Int, data: List<YearExplainBean>?) :
    BaseQuickAdapter<YearExplainBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: YearExplainBean) {
        helper.setText(R.id.tv_iyeb, item.text)
        // Both branches set the scale explicitly because a recycled row view keeps the scale of
        // the entry it showed before: selected rows use 1.3, others are put back to 1.0.
        if (item.select){
            helper.getView<ImageView>(R.id.img_iyeb).scaleX = 1.3f
            helper.getView<ImageView>(R.id.img_iyeb).scaleY = 1.3f
        }else if (!item.select){
            helper.getView<ImageView>(R.id.img_iyeb).scaleX = 1.0f
            helper.getView<ImageView>(R.id.img_iyeb).scaleY = 1.0f
        }
        // Flags 0 to 6 map to img_year_card_1 to img_year_card_7; any other flag leaves the view's
        // current drawable, which on a recycled row is the previous entry's icon.
        when(item.flag){
            0 ->  helper.setImageResource(R.id.img_iyeb,R.drawable.img_year_card_1)
            1 -> helper.setImageResource(R.id.img_iyeb,R.drawable.img_year_card_2)
            2 -> helper.setImageResource(R.id.img_iyeb,R.drawable.img_year_card_3)
            3 -> helper.setImageResource(R.id.img_iyeb,R.drawable.img_year_card_4)
            4 -> helper.setImageResource(R.id.img_iyeb,R.drawable.img_year_card_5)
            5 -> helper.setImageResource(R.id.img_iyeb,R.drawable.img_year_card_6)
            6 -> helper.setImageResource(R.id.img_iyeb,R.drawable.img_year_card_7)
        }
        helper.addOnClickListener(R.id.ll_iyeb)
    }
}
