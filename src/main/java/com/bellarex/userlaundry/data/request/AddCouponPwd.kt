/*
 * Request bean holding one card password; getBean returns this same instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class AddCouponPwd (
    var cardpassword: String
): BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }

}
