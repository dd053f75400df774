/*
 * Groups message fields, all nullable and unset by default, including generic extend slots, a
 * visibility flag and an unread count.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class UmengMsgBean : BaseRequest {
    var msgtype: String? = null
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null
    var isshow: Boolean? = null
    var titlev: String? = null
    var noreadsum: Int? = null
    var creDate: String? = null
}
