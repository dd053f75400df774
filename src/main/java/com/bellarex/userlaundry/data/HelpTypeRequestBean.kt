/*
 * Mutable record of a help type entry: nullable text fields with creation and update stamps, plus
 * the isSelect flag.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class HelpTypeRequestBean : BaseRequest {
    var code: String? = null

    var creDate: String? = null

    var creUserId: String? = null

    var creUserName: String? = null

    var desc: String? = null

    var id: String? = null

    var name: String? = null

    var type: String? = null

    var updDate: String? = null

    var updUserId: String? = null

    var updUserName: String? = null

    var value: String? = null

    /**
     * The only non-null field, false until set.
     */
    var isSelect: Boolean = false

}
