/*
 * Pre-order request for one order id, with tradeType preset to WECHAT_PAY unless reassigned.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class WXPreOrderBean(
    var orderId: String
) : BaseRequestBean() {
    var tradeType: String = "WECHAT_PAY"
    override fun getBean(): BaseRequestBean {
        return this
    }
}
