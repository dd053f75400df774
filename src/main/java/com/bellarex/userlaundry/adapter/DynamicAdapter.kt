/*
 * Binds feed items into rows with a title, a media picture and the poster's avatar. Each image is
 * loaded through a presenter made per bind, with a 200 by 200 resize query appended to its URL.
 */
package com.bellarex.userlaundry.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

class DynamicAdapter : BaseQuickAdapter<ListMediaInfoResponse, BaseViewHolder> {
    constructor(layoutResId: Int, data: List<ListMediaInfoResponse>?) : super(layoutResId, data){}

    override fun convert(helper: BaseViewHolder, item: ListMediaInfoResponse?) {
        // The signature allows a null item, but a null item stops binding with a
        // NullPointerException.
        if (item == null) {
            throw NullPointerException();
        }
        helper.setText(R.id.img_item_media_first_msg, item.titlev)
        val presenter = NetworkImageLoadPresenter.create(mContext)
        presenter.loadImage(
            helper.getView<ImageView>(R.id.img_item_media_first_pic),
            item.mediaimage + "?x-oss-process=image/resize,m_mfit,h_200,w_200",
            R.drawable.laundry_default
        )
        presenter.loadImage(
            helper.getView<ImageView>(R.id.img_item_media_first_mine),
            item.userHeadimage + "?x-oss-process=image/resize,m_mfit,h_200,w_200",
            R.drawable.home_img_head_default
        )
        // Picture and avatar are registered separately, so the child-click callback can tell by
        // view id which of the two was tapped.
        helper.addOnClickListener(R.id.img_item_media_first_pic)
        helper.addOnClickListener(R.id.img_item_media_first_mine)
    }

}
