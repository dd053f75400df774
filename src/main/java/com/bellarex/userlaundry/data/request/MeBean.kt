/*
 * Request body carrying only a token; getBean returns this same instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class MeBean(
    var token: String
):BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
