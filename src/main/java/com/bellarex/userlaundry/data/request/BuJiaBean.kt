/*
 * A request body identifying one order by its id, which getBean returns as itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class BuJiaBean(var orderid:String):BaseRequestBean(){
    override fun getBean(): BaseRequestBean {
        return this
    }
}
