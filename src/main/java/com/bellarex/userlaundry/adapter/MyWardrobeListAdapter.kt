/*
 * Binds the second-level wardrobe list. Each row shows the item image, the number of its clothes
 * labels, the same myMoney price passed at construction, and a selection icon. Taps on the image
 * and the buy icon are reported as child clicks. The lis field holds a TagLis callback for
 * callers, but convert never invokes it.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.data.MyWardrobeReponseBean
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter
import com.bellarex.userlaundry.util.logutil.LogUtils

import net.garrilor.kt.R

/**
 * 我的衣橱 二级列表的 结果
 */
class MyWardrobeListAdapter(layoutResId: Int, data: ArrayList<MyWardrobeReponseBean>?,var myMoney:String) : BaseItemDraggableAdapter<MyWardrobeReponseBean, BaseViewHolder>(layoutResId, data) {

    var lis:TagLis? = null
    override fun convert(helper: BaseViewHolder, item: MyWardrobeReponseBean?) {
        val create = NetworkImageLoadPresenter.create(mContext)
        LogUtils.d("imageUrl 洗衣图片地址====== ${item!!.img}")
        create.loadImage(helper.getView(R.id.icon), item.img, com.bellarex.userlaundry.R.drawable.laundry_default)
        helper.setText(com.bellarex.userlaundry.R.id.tag_size,item.clothesLabels.size.toString())
        // The price comes from the adapter's myMoney, not from the item, so every row shows the
        // same amount.
        helper.setText(com.bellarex.userlaundry.R.id.money,mContext.getString(com.bellarex.userlaundry.R.string.laundry_price,myMoney))
        //选择 洗衣服
        if (!item.isSelect ) {
            // The icon is set in both branches so a reused holder shows this item's isSelect
            // state.
            helper.setImageResource(com.bellarex.userlaundry.R.id.buy, com.bellarex.userlaundry.R.drawable.my_w_icon)
        }else{
            helper.setImageResource(com.bellarex.userlaundry.R.id.buy, com.bellarex.userlaundry.R.drawable.select_w_defo)
        }
        helper.addOnClickListener(R.id.icon)
        helper.addOnClickListener(com.bellarex.userlaundry.R.id.buy)

    }
    /**
     * TagLis has commit, which takes a tag, an id, a row position and a tag position, and cancel,
     * which takes a row position alone.
     */
    public interface TagLis{
        fun commit(tag:String,id:String,position: Int,tagPosition:Int)
        fun cancel(position:Int)
    }

}
