/*
 * Holds a tag record as a BaseRequest bean with nine nullable string fields and no logic, so any
 * field that is never set stays null.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class MyTagReponseBean : BaseRequest {
    var id: String? = null
    var name: String? = null
    var userId: String? = null
    var creDate: String? = null
    var creUserName: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var creUserId: String? = null
}
