/*
 * Holds the detail of one laundry order as plain mutable properties: buyer and seller, status,
 * timestamps, card and coupon usage, addresses and the prices charged. Nested data such as the
 * address snapshots, the laundry detail and the logistics records stay as untyped Gson JsonElement
 * trees for callers to read. The order's line entries live in items as OrderDetailBeanT20 objects,
 * and the price properties are normalised in their getters.
 */
package com.bellarex.userlaundry.data.response

import com.google.gson.JsonElement
import com.bellarex.userlaundry.base.BaseRequest

class OrderDetailBeanT1: BaseRequest {
    // Price getters return the value with ".00" removed, or "" when unset.

    var buyerName: String? = null
    var comYearCardId: String? = null
    var comYearCardPayAmount: String? = null
    var couponIds: String? = null
    /**
     * Only the literal ".00" is stripped, so "12.00" reads as "12" but "12.50" comes back
     * unchanged.
     */
    var couponPayPrice: String? = null
        get() = field?.replace(".00","")?: ""

    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var deliveryAddressId: String? = null
    /**
     * Kept as a raw JSON tree; the address fields are not mapped to typed properties here.
     */
    var deliveryAddressSnapshot: JsonElement? = null
    var finalPrice: String? = null
        get() = field?.replace(".00","")?: ""
    var freeAmount: Int? = null
    /**
     * Non-null and initialised to "", so an unset freight reads as "" just like the nullable
     * prices.
     */
    var freight: String = ""
        get() = field?.replace(".00","")?: ""
    var giftCardPayPrice: String? = null
        get() = field?.replace(".00","")?: ""
    var id: String? = null
    var invoiceApplicationStatus: String? = null
    var isAll11: String? = null
    var isComYearCard: String? = null
    var isEvaluated: String? = null
    var isGiftCard: String? = null
    var isUnifiedAddress: String? = null
    var isUseMembershipCard: String? = null
    var isYearCard: String? = null
    var laundryOrderDetail: JsonElement? = null
    var logisticsRecordResponse: JsonElement? = null
    var mailno: String? = null
    var orderNo: String? = null
    var payMode: String? = null
    var payTime: String? = null
    var paymentChannel: String? = null
    var preferentialPrice: String? = null
        get() = field?.replace(".00","")?: ""

    var sellerName: String? = null
    var status: String? = null
    var storefrontId: String? = null
    var takingAddressId: String? = null
    var takingAddressSnapshot: JsonElement? = null
    var takingTime: String? = null
    var timeoutExpress: String? = null
    var totalPrice: String? = null
        get() = field?.replace(".00","")?: ""

    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userId: String? = null
    var userPhone: String? = null
    var yearCardId: String? = null
    var yearCardPayAmount: Int? = null
    var vipFreeAmount: Int? = null
    var totalCommodity: Int? = null
    /**
     * Starts as an empty list, so an order without entries reads as empty, though the type still
     * allows null.
     */
    var items: MutableList<OrderDetailBeanT20>? = java.util.ArrayList()

}
