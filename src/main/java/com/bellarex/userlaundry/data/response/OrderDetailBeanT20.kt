/*
 * Describes one item of an order as plain mutable properties: its cleaning category, quantity,
 * card and coupon usage, image and prices, with the price getters stripping ".00".
 */
package com.bellarex.userlaundry.data.response

import android.text.TextUtils

import com.bellarex.userlaundry.base.BaseRequest

class OrderDetailBeanT20: BaseRequest {
    // Price getters return the value with ".00" removed; comCardUnitPrice falls back to "0".

    var amount: Int? = null
    var cleaningCategoryCode: String? = null
    var cleaningCategoryName: String? = null
    var couponIds: String? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var freeAmount: Int? = null
    var id: String? = null
    var image:String? = null
    var isComYearCard: String? = null
    var isGiftCard: String? = null
    var isUseMembershipCard: String? = null
    var isYearCard: String? = null
    var orderId: String? = null
    var yearCardId: String? = null
    var comYearCardId: String? = null
    var giftCardPayPrice: String? = null
        get() = field?.replace(".00","")?: ""
    /**
     * Both null and an empty result become "0", so "8.00" reads as "8" and null reads as "0". This
     * differs from unitPrice, which gives "" when unset.
     */
    var comCardUnitPrice: String? = null
        get() {
            val result = field?.replace(".00","")
            return if (TextUtils.isEmpty(result)) "0" else result
        }
    /**
     * For example, "30.00" reads as "30" and null reads as "".
     */
    var unitPrice: String? = null
        get() = field?.replace(".00","")?: ""
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userId: String? = null
    var wardrobeIds: String? = null

    var cleaningunit: String? = null
}
