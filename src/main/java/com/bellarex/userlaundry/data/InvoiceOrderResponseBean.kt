/*
 * Carries an order record as a BaseRequest bean with no logic except the getter on finalPrice.
 * Every field is nullable and starts as null. Amounts use different types: totalPrice is a
 * BigDecimal, finalPrice, preferentialPrice and freight are strings, and vipFreeAmount and
 * freeAmount are integers.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

import java.math.BigDecimal

class InvoiceOrderResponseBean : BaseRequest {
    var id: String? = null
    var userId: String? = null
    var storefrontId: String? = null
    var buyerName: String? = null
    var userPhone: String? = null
    var takingTime: String? = null
    var paymentChannel: String? = null
    var payTime: String? = null
    var payMode: String? = null
    var totalCommodity: Int? = null
    var totalPrice: BigDecimal? = null
    // Removes ".00" from the price; a missing price reads as an empty string
    var finalPrice: String? = null
        get() {
            if (field != null) {
                // Only the exact text ".00" is removed, so "12.00" reads as "12" while "12.50"
                // keeps its decimals.
                return field!!.replace(".00", "")
            }
            return "";
        }
    var preferentialPrice: String? = null
    var freight: String? = null
    var status: String? = null
    var isUseMembershipCard: String? = null
    var isEvaluated: String? = null
    var invoiceApplicationStatus: String? = null
    var takingAddressId: String? = null
    var deliveryAddressId: String? = null
    var isUnifiedAddress: String? = null
    var timeoutExpress: String? = null
    var couponIds: String? = null

    var vipFreeAmount: Int? = null
    var freeAmount: Int? = null
    var orderNo: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var updDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var creDate: String? = null
    var sellerName: String? = null

}
