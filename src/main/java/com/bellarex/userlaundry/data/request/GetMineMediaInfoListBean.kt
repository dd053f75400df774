/*
 * Carries userId, pageSize and pageNum in a request bean; getBean hands back the same instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class GetMineMediaInfoListBean(
    var userId: String,
    var pageSize:Int,
    var pageNum:Int
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
