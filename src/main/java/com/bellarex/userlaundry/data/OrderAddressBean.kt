/*
 * Holds one order's delivery address as nullable strings: contact, region, street details,
 * coordinates, and fields recording who created or updated it and when.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class OrderAddressBean : BaseRequest {
    var addressee: String? = null
    var city: String? = null
    var country: String? = null
    var county: String? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var deliveryAddress: String? = null
    var gender: String? = null
    var houseNumber: String? = null
    var id: String? = null
    /**
     * Latitude and longitude are strings, not numbers, so any numeric use needs parsing and a null
     * check.
     */
    var latitude: String? = null
    var longitude: String? = null
    var orderId: String? = null
    var phone: String? = null
    var province: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userId: String? = null

}
