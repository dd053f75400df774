/*
 * Holds one order line as mutable properties; amount and freeAmount are nullable Ints, the rest
 * are strings, and only unitPrice is altered when read.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class OrderItemBean : BaseRequest {
    var id :String? = null
    var orderId :String? = null
    var couponIds :String? = null
    var cleaningCategoryCode :String? = null
    var cleaningCategoryName :String? = null
    var wardrobeIds :String? = null
    var image :String? = null
    var amount :Int? = null
    /**
     * Reading strips ".00" and turns null into "", so "9.00" gives "9" while "9.50" is unchanged.
     */
    var unitPrice :String? = null
        get() {
            return field?.replace(".00", "")?:""
        }
    var freeAmount :Int? = null
    var userId :String? = null
    var creUserId :String? = null
    var creUserName :String? = null
    var creDate :String? = null
    var updUserId :String? = null
    var updUserName :String? = null
    var updDate :String? = null
}
