/*
 * Bundles orderId, orderNo, isPickup, opType, opText and four extend fields, all non-null strings,
 * into one request bean that getBean returns.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class GoCancleReasonBean(
    var extend0: String,
    var extend1: String,
    var extend2: String,
    var extend3: String,
    var isPickup: String,
    var opText: String,
    var opType: String,
    var orderId: String,
    var orderNo: String
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
