/*
 * Carries one address record with its owner, contact, location and audit fields, each a nullable
 * String that starts as null.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class AddressMoRenBean : BaseRequest {
    /**
     * 是否设为默认
     */
    var isdefault: String? = null

    var houseNumber : String? = null

    var creDate: String? = null

    var isSf: String? = null

    var creUserId: String? = null

    var creUserName: String? = null

    var id: String? = null

    var updDate: String? = null

    var updUserId: String? = null

    var updUserName: String? = null

    var userId: String? = null

    var gender: String? = null

    /**
     * Coordinates are stored as text, so callers that need numbers must convert them themselves
     * and handle null.
     */
    var latitude : String? = null

    var longitude : String? = null

    var deliveryAddress: String? = null

    var phone: String? = null

    var addressee: String? = null

    var country : String? = null

    var province : String? = null

    var city : String? = null

    var county: String? = null

}
