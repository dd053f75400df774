/*
 * Holds a feedback request's contact information, optional images, suggestion text and type.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class FeedbackBean(
    var contactInformation: String,
    var images: String?,
    var suggestion: String,
    var type: String
) : BaseRequestBean() {
    /**
     * status lies outside the constructor, so equals, hashCode and copy ignore it.
     */
    var status: String? = null

    override fun getBean(): BaseRequestBean {
        return this
    }
}
