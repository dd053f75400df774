/*
 * Holds the pickup and delivery tracking data of one order: codes, courier numbers, times, payment
 * time and status. All values are nullable mutable strings kept as text, with no parsing or checks
 * in this class.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class OrderDetailBeanT23:BaseRequest{
    var id: String? = null
    var orderId: String? = null
    var orderNo: String? = null
    var userId: String? = null

    /**
     * The cre* and upd* fields record who created and last updated this record and when. Each
     * starts as null.
     */
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    /**
     * //--取件码字段：takeNo
     * //--取件码生成时间字段：takeCollectTime
     * //--领取时间字段：takeReceiptTime
     * //--送件快递单号字段：clothingDeliveryMailNo
     * //--送件时间字段：clothingDeliveryTime
     * //--收件快递单号字段：takeClothesMailNo
     * //--签收时间字段：takeSignTime
     * //--快递员字段：deliveryNo
     * //--收件码生成时间字段：deliveryCollectTime
     * //--签收时间字段：deliverySignTime
     * //--支付时间字段：payTime
     * //--订单状态字段：currentStatus
     */
    var takeNo: String? = null
    var takeCollectTime: String? = null
    var takeReceiptTime: String? = null
    var clothingDeliveryMailNo: String? = null
    var clothingDeliveryTime: String? = null
    var takeClothesMailNo: String? = null
    var takeSignTime: String? = null
    var deliveryNo: String? = null
    var deliveryCollectTime: String? = null
    var deliverySignTime: String? = null
    var payTime: String? = null
    /**
     * userPhone is not in the field list above. Like the rest, it is a plain nullable string.
     */
    var userPhone: String? = null
    /**
     * currentStatus is kept as a raw string, so any check against particular status values happens
     * outside this class.
     */
    var currentStatus: String? = null
}
