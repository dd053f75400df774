/*
 * Request bean carrying a single code string; getBean returns the bean itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class WXLoginBean(
    var code: String
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
