/*
 * Carries payment details for an order; the Enum field defaults to "GIFT_CARD_ORDER".
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class PayInfoEntityBean : BaseRequest {
    var Enum: String = "GIFT_CARD_ORDER"
    var expireTime: String? = null
    var goodName: String? = null
    var orderCategory: String? = null
    /**
     * Both amount getters remove every ".00" and return "" for null, so "5.00" reads as "5".
     */
    var poundage: String? = null
        get() = field?.replace(".00", "") ?: ""
    var price: String? = null
        get() = field?.replace(".00", "") ?: ""
    var relId: String? = null
    var rltOdeNo: String? = null
    var tradeType: String? = null
}
