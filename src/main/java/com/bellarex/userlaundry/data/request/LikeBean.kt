/*
 * Request body carrying only a favourite id; getBean returns this same instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class LikeBean(
    //收藏id
    var id: String
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
