/*
 * Holds one order-cancellation reason option with its text and type, audit fields and generic
 * extension slots, plus a local selection flag.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class OrderCancleReasonBean : BaseRequest {

    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null
    var id: String? = null
    var opText: String? = null
    var opType: String? = null
    var status: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null

    /**
     * Starts as false so that no reason is preselected.
     */
    var select: Boolean = false

}
