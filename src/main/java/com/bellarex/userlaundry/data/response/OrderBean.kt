/*
 * Holds one order's data as mutable nullable properties, inheriting from BaseRequest. Prices use
 * BigDecimal, while most other values, flags included, are strings. The nested responses are kept
 * as raw JsonElement values that callers must parse themselves. Two getters change the stored
 * payment amounts on read, and one local selection flag starts as false.
 */
package com.bellarex.userlaundry.data.response

import com.google.gson.JsonElement
import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.OrderAddressBean
import java.math.BigDecimal
import java.util.ArrayList

class OrderBean : BaseRequest {

    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var id: String? = null

    var status: String? = null
    var isComYearCard: String? = null //是否购买了全年卡标志
    var buyerName: String? = null
    var deliveryAddressId: String? = null

    var isUnifiedAddress: String? = null // 是否使用统一地址

    var freight: BigDecimal? = null
    /**
     * Starts as an empty list rather than null, but it can still be set to null.
     */
    var items: List<OrderItemBean>? = ArrayList()

    var finalPrice: BigDecimal? = null
    var isRefundMoney: Int? = null
    var isCanCancelTheOrder: Int? = null //已接待订单是否可以取消
    var orderNo: String? = null
    var payMode: String? = null
    var paymentChannel: String? = null
    var payTime: String? = null
    var preferentialPrice: String? = null
    //去掉金额中的 ".00"，为空时返回空串
    var couponPayPrice: String? = null
        get() {
            // Every ".00" in the string is removed, so "12.00" reads as "12", "12.50" is unchanged
            // and null reads as "".
            return field?.replace(".00", "") ?: ""
        }
    var couponIds: String? = null

    var isGiftCard: String? = null //是否使用了礼品卡支付

    //去掉金额中的 ".00"，为空时返回空串
    var giftCardPayPrice: String? = null
        get() {
            // Works the same as couponPayPrice: "30.00" reads as "30", and null reads as "".
            return field?.replace(".00", "") ?: ""
        }

    var isUseMembershipCard: String? = null //是否使用了会员卡免费次数

    var storefrontId: String? = null
    var takingAddressId: String? = null
    var takingTime: String? = null
    var timeoutExpress: String? = null
    var totalCommodity: String? = null
    var userId: String? = null
    var userPhone: String? = null

    var comYearCardId: String? = null //全年卡id
    var comYearCardPayAmount: String? = null //全年卡已支付金额

    var sellerName: String? = null //商家名称

    var totalPrice: BigDecimal? = null
    var isEvaluated: String? = null //是否已评论

    var deliveryAddressSnapshot: OrderAddressBean? = null
    var takingAddressSnapshot: OrderAddressBean? = null

    /**
     * These stay untyped JSON, so each reader decides how to interpret their structure.
     */
    var laundryOrderUserOpResponse: JsonElement? = null
    var refundMoneyResponse: JsonElement? = null
    var logisticsRecordResponse: JsonElement? = null
    var laundryOrderDetail: JsonElement? = null
    var invoiceApplicationStatus: String? = null // 发票申请状态
    var isAll11: String? = null // 所有服务是否都是免费

    var isSelect: Boolean = false //是否选中

    //会员卡赠送免费次数使用的抵扣金额
    var vipFreeAmount: Int? = null
    /**
     * Defaults to 0, unlike vipFreeAmount, which stays null until it is assigned.
     */
    var freeAmount: Int? = 0
}
