/*
 * Holds one order's delivery address record. Region, street, contact and coordinate fields are all
 * kept as nullable strings that start as null.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class OrderDetailBeanT24:BaseRequest{
    var id: String? = null
    var orderId: String? = null
    var gender: String? = null
    var phone: String? = null
    var houseNumber: String? = null
    var addressee: String? = null
    var province: String? = null
    var city: String? = null
    var country: String? = null
    var county: String? = null
    var deliveryAddress: String? = null
    /**
     * latitude and longitude are text rather than numbers, so any numeric use must parse them and
     * handle null first.
     */
    var latitude: String? = null
    var longitude: String? = null
    var userId: String? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
}
