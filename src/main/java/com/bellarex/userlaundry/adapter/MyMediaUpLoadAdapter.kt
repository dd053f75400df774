/*
 * Binds upload-media rows in a draggable list, where each MediaUpLoadBean is either a real image
 * or the add-button entry, told apart by whether addImage is null. Real images are loaded through
 * NetworkImageLoadPresenter into one ImageView. The add entry shows its drawable resource and is
 * the only kind that registers a child click on that view.
 */
package com.bellarex.userlaundry.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.bean.MediaUpLoadBean
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.logutil.LogUtils

/**
 * 加载图片的
 */
class MyMediaUpLoadAdapter(layoutResId: Int, data: MutableList<MediaUpLoadBean>?) : BaseItemDraggableAdapter<MediaUpLoadBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: MediaUpLoadBean?) {
        //不是添加按钮
        if (item!!.addImage == null) {

            if (item.isDelete){
                val create = NetworkImageLoadPresenter.create(mContext)
                create.loadImage(helper!!.getView<View>(R.id.mimg_imm_showphoto) as ImageView, "file://" + item.filePath)
            }else{
                val create = NetworkImageLoadPresenter.create(mContext)
                create.loadImage(helper!!.getView<View>(R.id.mimg_imm_showphoto) as ImageView, item.imageUrl)

            }
        } else {
            LogUtils.d("MyImagesAdapter image = ${item.filePath}")
            helper!!.getView<ImageView>(R.id.mimg_imm_showphoto).setImageResource(item.addImage!!)
            helper.addOnClickListener(R.id.mimg_imm_showphoto)
        }
    }
}
