/*
 * Wraps a single fuserid string in a request bean whose getBean returns itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class FollowBean(
    var fuserid: String
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
