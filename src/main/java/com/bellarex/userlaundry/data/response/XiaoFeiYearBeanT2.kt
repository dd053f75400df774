/*
 * Holds one order record as nullable mutable properties on a BaseRequest subclass. The two price
 * getters rewrite their stored text on every read.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class XiaoFeiYearBeanT2 : BaseRequest {
    var buyerName: String? = null
    var creDate: String? = null
    /**
     * The getter removes every ".00" substring and maps null to an empty string, so "25.00" reads
     * "25" and "25.50" is unchanged.
     */
    var giftCardPayPrice: String? = null
        get() = field?.replace(".00", "")?:""
    var id: String? = null
    var isGiftCard: String? = null
    var isUseMembershipCard: String? = null
    var isYearCard: String? = null
    var orderNo: String? = null
    var payMode: String? = null
    var payTime: String? = null
    var paymentChannel: String? = null
    var sellerName: String? = null
    var status: String? = null
    var totalCommodity: Int? = null
    /**
     * Rewritten the same way as giftCardPayPrice: "120.00" reads "120" and null reads "".
     */
    var totalPrice: String? = null
        get() = field?.replace(".00", "")?:""
    var userId: String? = null
    var userPhone: String? = null
    var vipFreeAmount: Int? = null
    var yearCardId: String? = null
    var yearCardPayAmount: Int? = null
}
