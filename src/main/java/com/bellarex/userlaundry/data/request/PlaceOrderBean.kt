package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean
import java.math.BigDecimal

class PlaceOrderBean : BaseRequestBean() {
    var comYearCardId : String? = null
    var deliveryAddressId : String? = null
    var isComYearCard : String? = null
    var isCoupon : String? = null
    var isUnifiedAddress : String? = null
    var isUseMembershipCard : String? = null
    var isYearCard : String? = null
    var items : List<LaundryOrderItemBean>? = null
    var payPassword : String? = null
    var takingAddressId : String? = null
    var takingTime : String? = null
    var yearCardId : String? = null
    /**
     * Unlike PlaceOrderBeanT1, these coordinates start non-null, so reading them without
     * assignment yields these defaults rather than null.
     */
    var targetLatitude : BigDecimal? = BigDecimal(36)
    var targetLongitude : BigDecimal? = BigDecimal(119)

    override fun getBean(): BaseRequestBean {
        return this
    }
}
