/*
 * Carries pageNum and pageSize as integers in a request bean returned unchanged by getBean.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class GetMediaInfoListBean(
    var pageNum: Int,
    var pageSize: Int
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
