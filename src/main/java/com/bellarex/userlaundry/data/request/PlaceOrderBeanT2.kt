/*
 * One item line carried in PlaceOrderBeanT1.items; every field starts null, amount is the only
 * numeric one, and getBean returns the instance itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class PlaceOrderBeanT2 : BaseRequestBean() {

    var amount : Int? = null
    var cleaningCategoryCode : String? = null
    var cleaningCategoryName : String? = null
    var cleaningunit : String? = null
    var couponIds : String? = null
    var image : String? = null
    var unitPrice : String? = null
    var wardrobeIds : String? = null

    override fun getBean(): BaseRequestBean {
        return this
    }

}
