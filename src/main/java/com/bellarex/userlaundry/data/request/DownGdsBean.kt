/*
 * A request body carrying a parent code and a user id, which getBean returns as itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class DownGdsBean(var parentCode:String,var userid:String): BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
