/*
 * Binds each tag's name into a row and registers the item view for child clicks. It differs from
 * PicAllTagsAdapter only in the bean type and the field it reads.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.MyTagReponseBean

class PicTagsAdapter(layoutResId: Int, data: ArrayList<MyTagReponseBean>?) :
    BaseQuickAdapter<MyTagReponseBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: MyTagReponseBean?) {
        helper!!.setText(R.id.name,item!!.name)
        helper.addOnClickListener(R.id.item)
    }

}
