/*
 * Describes one care card type with its name, price, quantity, duration and audit fields.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import java.math.BigDecimal

/**
 * desc: 洗护卡 列表
 */
class YearCardTypeBean : BaseRequest {

    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var endday: Int? = null
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null
    var id: String? = null
    var name: String? = null
        get() = field
    var price: String? = null
        get() = if (field != null) AppUtilKotlin.forMtBigDecimal(BigDecimal(field)).toString() else field
    var quantity: Int? = null
    var remark: String? = null
    var stutas: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
}
