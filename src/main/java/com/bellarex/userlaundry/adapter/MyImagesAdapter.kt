/*
 * Binds a draggable grid of images that mixes picture tiles with an add tile. An item whose
 * `addImage` is set draws that drawable resource and reports taps on the tile itself. Other items
 * show a picture: a local file with a visible delete button when `isDelete` is true, or a remote
 * URL with the button hidden.
 */
package com.bellarex.userlaundry.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.bean.ImageBean
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.logutil.LogUtils

class MyImagesAdapter(layoutResId: Int, data: ArrayList<ImageBean>?) : BaseItemDraggableAdapter<ImageBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: ImageBean?) {
        // A null `addImage` marks a picture tile. Both `item` and `helper` are forced non-null
        // here.
        if (item!!.addImage == null) {
            if (item.isDelete) {
                helper!!.addOnClickListener(R.id.delete_image)
                helper.setVisible(R.id.delete_image, true)
                NetworkImageLoadPresenter.create(mContext).loadImage(
                        helper.getView<ImageView>(R.id.my_image),
                        "file://" + item.filePath
                )
            } else {
                // The delete listener is still registered while the icon is hidden, so a later
                // bind only needs to toggle visibility.
                helper!!.addOnClickListener(R.id.delete_image)
                helper.setVisible(R.id.delete_image, false)
                NetworkImageLoadPresenter.create(mContext).loadImage(
                        helper.getView<ImageView>(R.id.my_image),
                        item.imageUrl
                )

            }
        } else {
            LogUtils.d("MyImagesAdapter image = ${item.filePath}")
            // `addImage` is used as a drawable resource id.
            helper!!.getView<ImageView>(R.id.my_image).setImageResource(item.addImage!!)
            // Only the add tile registers `my_image` as clickable.
            helper.addOnClickListener(R.id.my_image)
            helper.setVisible(R.id.delete_image, false)
        }
    }
}
