/*
 * Holds a purchase's good, price, fee, trade type and related ids as nullable strings.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class OrderBuyBean : BaseRequest {
    var expireTime: String? = null
    var goodName: String? = null
    var orderCategory: String? = null
    var poundage: String? = null

    /**
     * Reading removes every ".00", so "12.00" reads as "12"; a null value reads as "".
     */
    var price: String? = null
        get() = field?.replace(".00", "") ?: ""

    var relId: String? = null
    var rltOdeNo: String? = null
    var tradeType: String? = null
    var userId: String? = null
}
