/*
 * Order request body; fields start null until callers set them, and getBean returns the instance
 * itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class PlaceOrderBean : BaseRequestBean() {
    var comYearCardId : String? = null
    var deliveryAddressId : String? = null
    @SerializedName("isComYearCard") var comYearCard : String? = null
    @SerializedName("isCoupon") var coupon : String? = null
    @SerializedName("isUnifiedAddress") var unifiedAddress : String? = null
    @SerializedName("isUseMembershipCard") var useMembershipCard : String? = null
    @SerializedName("isYearCard") var yearCard : String? = null
    var items : List<LaundryOrderItemBean>? = null
    var payPassword : String? = null
    var takingAddressId : String? = null
    var takingTime : String? = null
    var yearCardId : String? = null
    /**
     * Coordinates default to fixed non-null values, so they are sent even if never set.
     */
    var targetLatitude : BigDecimal? = BigDecimal(36)
    var targetLongitude : BigDecimal? = BigDecimal(119)

    override fun getBean(): BaseRequestBean {
        return this
    }
}
