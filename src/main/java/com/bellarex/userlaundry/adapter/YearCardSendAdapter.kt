/*
 * Shows one row per year-card sharing entry, with its userNikename and its usageCount.
 */
package com.bellarex.userlaundry.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.MyYearSendBeanT2

class YearCardSendAdapter(
    layoutResId: Int,
    data: List<MyYearSendBeanT2>?
) : BaseQuickAdapter<MyYearSendBeanT2, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MyYearSendBeanT2) {
        helper.setText(R.id.tv_isyc_name,item.userNikename)  //userNikename
        // usageCount is turned into text because passing a bare Int to setText would select the
        // string-resource-id overload.
        helper.setText(R.id.tv_ispyc_num, item.usageCount.toString())
    }



}
