/*
 * Request body holding a single parentCode; getBean hands back this same instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class LaundryBean(
    var parentCode: String
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
