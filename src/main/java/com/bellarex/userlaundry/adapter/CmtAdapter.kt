/*
 * Binds user comments to rows showing avatar, nickname, comment text and a formatted time, with a
 * click listener on the whole item for the host screen.
 */
package com.bellarex.userlaundry.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.CmtResponseBeanT2
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.wxUtils.TimeStatesNew

class CmtAdapter(layoutResId: Int, data: MutableList<CmtResponseBeanT2>?) :BaseQuickAdapter<CmtResponseBeanT2,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: CmtResponseBeanT2) {
        // Appends an OSS image-processing query that asks for a copy resized to fit 200 by 200,
        // and passes the default head drawable to the loader.
        NetworkImageLoadPresenter.create(mContext).loadImage(helper.getView<ImageView>(R.id.img_imct1_headimg),item.userHeadimage+"?x-oss-process=image/resize,m_mfit,h_200,w_200",R.drawable.home_img_head_default)

        helper.setText(R.id.tv_imct1_Nickname,item.userNikename)

        helper.setText(R.id.tv_imct1_cmt_text,item.comment)

        // getStandardDate turns the raw creation date into the display text.
        helper.setText(R.id.tv_imct1_cmt_time,TimeStatesNew.getStandardDate(item.creDate))
        helper.addOnClickListener(R.id.rl_imct1_cmtItem)
    }

}
