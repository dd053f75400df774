/*
 * Holds one VIP card plan. The price getter reformats the stored string through
 * AppUtilKotlin.forMtBigDecimal each time it is read.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import java.math.BigDecimal

class VipCardBean : BaseRequest {

    var id: String? = null
    var name: String? = null
    /**
     * A null price is returned unchanged. A non-numeric string makes the BigDecimal constructor
     * throw NumberFormatException.
     */
    var price: String? = null
        get() = if (field != null) AppUtilKotlin.forMtBigDecimal(BigDecimal(field)).toString() else field
    var limitedQuantity: Int? = 0//限制成衣数量
    var isLimited: String? = null//限制成衣
    var status: String? = null
    var creDate: String? = null
    var updDate: String? = null
    var about: String? = null
    var expiryDate: String? = null//	有效期（月）12
    var creUserId: String? = null
    var creUserName: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var isSelect = false
}
