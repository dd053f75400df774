/*
 * Binds each tag's labelname into a row and registers the row's item view as a child click target,
 * so selection is handled by the adapter's listener.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.AllTagReponseBean

class PicAllTagsAdapter(layoutResId: Int, data: ArrayList<AllTagReponseBean>?) :
    BaseQuickAdapter<AllTagReponseBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: AllTagReponseBean?) {
        helper!!.setText(R.id.name,item!!.labelname)
        helper.addOnClickListener(R.id.item)
    }

}
