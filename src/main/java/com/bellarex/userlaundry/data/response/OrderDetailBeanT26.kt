/*
 * Holds one order-detail record as mutable nullable strings; only balance is reshaped on read, and
 * every other field returns what was stored.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class OrderDetailBeanT26: BaseRequest {

    var id: String? = null

    var userId: String? = null

    var phone: String? = null

    var orderno: String? = null

    var paytype: String? = null

    var inout: String? = null

    /**
     * The getter strips every ".00" and maps null to "", so "25.00" reads as "25" and reads never
     * yield null.
     */
    var balance: String? = null
        get() {
            return field?.replace(".00", "")?:""
        }

    //备注
    var remark: String? = null

    //状态
    var status: String? = null

    var creUserId: String? = null
    var creUserName: String? = null
    var creDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var updDate: String? = null
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null

}
