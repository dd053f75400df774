/*
 * Request body with id, relId and type, all null until set; getBean returns this same instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class InvoiceOneBean: BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }

    var id: String? =null
    var relId: String? =null
    var type: String? =null
}
