/*
 * A request body linking an order to an invoice; because type is declared outside the constructor,
 * it is left out of equals, hashCode and toString.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class CommitInvoiceBean(var orderId:String ,var invoiceId:String):BaseRequestBean(){
    var type="LAUNDRY_ORDER"
    override fun getBean(): BaseRequestBean {
        return this
    }

}
