/*
 * Mutable record of one image entry with its URL, group, type, remark, four extend slots and
 * creation and update stamps, all nullable strings defaulting to null.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class IndexImgBean : BaseRequest {
    var creDate: String? = null

    var creUserId: String? = null

    var creUserName: String? = null

    var extend0: String? = null

    var extend1: String? = null

    var extend2: String? = null

    var extend3: String? = null

    var id: String? = null

    var imgGroup: String? = null

    var imgType: String? = null

    var imgUrl: String? = null

    var remark: String? = null

    var updDate: String? = null

    var updUserId: String? = null

    var updUserName: String? = null
}
