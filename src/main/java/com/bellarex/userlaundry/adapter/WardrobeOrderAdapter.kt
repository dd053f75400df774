/*
 * Adapter for ScrollItemBean rows whose convert sets nothing, so each row shows the layout exactly
 * as inflated.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WardrobeOrderAdapter(layoutResId: Int, data: List<ScrollBean.ScrollItemBean>?) : BaseQuickAdapter<ScrollBean.ScrollItemBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ScrollBean.ScrollItemBean) {

    }
}
