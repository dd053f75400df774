/*
 * Map request holding key, keyword, location, policy and region as nullable strings; each stays
 * null until assigned, and getBean returns this instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class TencentMapBean : BaseRequestBean() {

    var key: String? = null
    var keyword: String? = null
    var location: String? = null
    var policy: String? = null
    var region: String? = null


    override fun getBean(): BaseRequestBean {
        return this
    }
}
