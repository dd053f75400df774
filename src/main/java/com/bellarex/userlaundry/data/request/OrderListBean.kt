/*
 * Paged order-list request with page number, page size and order status; getBean returns this same
 * instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class OrderListBean(
    var pageNum: Int,
    var pageSize: Int,
    // 订单状态
    var status: String
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
