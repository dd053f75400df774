/*
 * A request body carrying the old token, which stays null until the caller sets it.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class BindPhoneBean : BaseRequestBean() {
    var oldToken: String? = null
    override fun getBean(): BaseRequestBean {
        return this
    }
}
