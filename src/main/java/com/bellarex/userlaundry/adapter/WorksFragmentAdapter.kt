/*
 * Fills each row with one media entry's like count and a network-loaded picture, and registers the
 * picture as a child click target so taps on it reach the list's item-child click listener.
 */
package com.bellarex.userlaundry.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

class WorksFragmentAdapter(layoutResId: Int, data: List<ListMediaInfoResponse>?) :
    BaseQuickAdapter<ListMediaInfoResponse, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ListMediaInfoResponse?) {
        // item is declared nullable, but the !! means a null entry throws here instead of showing
        // an empty row.
        helper.setText(R.id.tv_imfm_likecount, item!!.likecount.toString())
        // The query appended to mediaimage asks the image host for a resized copy bounded by 200
        // by 200, so each row fetches a small thumbnail.
        NetworkImageLoadPresenter.create(mContext).loadImage(helper.getView<ImageView>(R.id.img_imfm_pic), item.mediaimage + "?x-oss-process=image/resize,m_mfit,h_200,w_200", R.drawable.laundry_default)
        helper.addOnClickListener(R.id.img_imfm_pic)
    }
}
