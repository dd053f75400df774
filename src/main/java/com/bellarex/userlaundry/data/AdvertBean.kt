/*
 * Describes one advertisement entry with an image, a web link, a status and audit fields, all
 * nullable strings that default to null.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class AdvertBean : BaseRequest {
    /**
     * 状态
     */
    var status: String? = null

    var image: String? = null

    var creDate: String? = null

    var creUserId: String? = null

    var creUserName: String? = null

    var webUrl: String? = null

    var id: String? = null

    var updDate: String? = null

    var updUserId: String? = null

    var updUserName: String? = null

    /**
     * Four spare text slots whose meaning this class does not fix.
     */
    var extend0: String? = null

    var extend1: String? = null

    var extend2: String? = null

    var extend3: String? = null
}
