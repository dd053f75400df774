/*
 * Request body with name, ID number, two photo strings and status, all null until set; getBean
 * returns itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class RealNameBean : BaseRequestBean() {
    var counterPhoto: String? = null
    var frontPhoto: String? = null
    var fullName: String? = null
    var idNumber: String? = null
    var status : String? = null
    override fun getBean(): BaseRequestBean { return this }
}
