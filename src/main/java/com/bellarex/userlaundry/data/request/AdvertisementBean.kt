/*
 * Wraps a token as a request body, and getBean returns the bean itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class AdvertisementBean(var token: String) : BaseRequestBean() {

    override fun getBean(): BaseRequestBean {
        return this
    }
}
