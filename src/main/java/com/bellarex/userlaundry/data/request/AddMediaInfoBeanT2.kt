/*
 * Entry of an order column and direction, both empty by default; AddMediaInfoBeanT1.orders holds
 * these.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class AddMediaInfoBeanT2: BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
    var orderColumn: String = ""
    var orderDir: String = ""
}
