/*
 * Holds one membership-card record. Every field is a nullable String that starts as null,
 * including price and status, so callers must null-check each value before using it.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

//我的会员卡
class MyVipReponseBean : BaseRequest {
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var id: String? = null
    var invoiceApplicationStatus: String? = null
    var name: String? = null
    var price: String? = null
    var setMealId: String? = null
    var status: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userId: String? = null
}
