/*
 * Binds each map search result to a row showing its title and address; taps on the item view go to
 * the adapter's child click listener.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.TTMapListBean

class TTMapAdapter(layoutResId: Int, data: ArrayList<TTMapListBean>?) : BaseQuickAdapter<TTMapListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: TTMapListBean?) {
        helper!!.setText(R.id.tv_asi_ads_name, item!!.title)
        helper.setText(R.id.tv_asi_ads_info, item.address)
        helper.addOnClickListener(R.id.item)
    }
}
