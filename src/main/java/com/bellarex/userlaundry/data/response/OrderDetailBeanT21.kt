/*
 * Holds one order's recipient and address record: contact, region, coordinates and create and
 * update audit data. Every field is a nullable var that starts as null.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class OrderDetailBeanT21:BaseRequest{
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
    /**
     * id is the only field here not typed as String. It is Int?, so it holds a whole number or
     * null.
     */
    var id: Int? = null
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
