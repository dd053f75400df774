/*
 * Holds one record keyed by orderno, with paytype, inout, status, remark, four extend slots and
 * audit fields. All are nullable strings that start as null.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class OrderDetailBeanT25:BaseRequest{
    var id: String? = null
    var orderno: String? = null
    var userId: String? = null
    var phone: String? = null
    var paytype: String? = null
    var inout: String? = null
    var status: String? = null
    var remark: String? = null
    /**
     * Nothing here gives extend0 to extend3 a format. Each holds whatever string is assigned, or
     * null.
     */
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
}
