/*
 * Phone-and-token request body; getBean returns this same instance, not a copy.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class PhoneLoginBean(
    var phone: String
    ,var token: String
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {return this }
}
