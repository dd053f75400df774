/*
 * Request body holding only a payPassword, null until set; getBean returns itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class SetPwdBean : BaseRequestBean() {
    var payPassword: String? = null
    override fun getBean(): BaseRequestBean {
        return this
    }
}
