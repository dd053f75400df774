/*
 * Carries isGiftCard, orderid and payPassword, all strings, in a request bean returned by getBean.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class GoPayOrderBean(
    var isGiftCard: String,
    var orderid: String,
    var payPassword: String
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
