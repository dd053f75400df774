/*
 * Holds one card record's id, owner, type, status, time range and remaining quantity; every field
 * is nullable and starts null.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class VipCardRequestBean : BaseRequest {

    var endTime: String? = null
    var setMealId: String? = null
    var surplusQuantity: Int? = null
    var isLimited: String? = null
    var type: String? = null
    var name: String? = null
    var startTime: String? = null
    var status: String? = null
    var id: String? = null
    var userId: String? = null
}
