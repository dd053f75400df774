/*
 * Order request body holding its item lines as PlaceOrderBeanT2 objects; every field starts null
 * and getBean returns the instance itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class PlaceOrderBeanT1 : BaseRequestBean() {

    var couponIds : String? = null
    var deliveryAddressId : String? = null
    var isGiftCard : String? = null
    var isUnifiedAddress : String? = null
    var isUseMembershipCard : String? = null
    var isYearCard : String? = null
    var items : List<PlaceOrderBeanT2>? = null
    var takingAddressId : String? = null
    var takingTime : String? = null
    var yearCardId : String? = null

    var targetLatitude : Double? = null
    var targetLongitude : Double? = null

    override fun getBean(): BaseRequestBean {
        return this
    }
}
