/*
 * Holds one recharge card option with its audit fields. The `price` and `addprice` getters
 * reformat the stored number on every read.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.util.app.AppUtilKotlin

import java.math.BigDecimal

class RechargeCardBean : BaseRequest {
    var creDate: String = ""
    var creUserId: String = ""
    var creUserName: String = ""
    var updDate: String = ""
    var updUserId: String = ""
    var updUserName: String? = null
    var addprice: String? = null
        get() {
            // Parses the raw string on each read and leaves the stored field unchanged; a
            // non-numeric value makes the `BigDecimal` constructor throw `NumberFormatException`,
            // while null is returned as is.
            field?.let {
                return AppUtilKotlin.forMtBigDecimal(BigDecimal(it)).toString()
            }
            return field
        }
        set(value) {
            field = value
        }
    var price: String? = null
        get() {
            // Formatting works the same way as for `addprice`, so a non-numeric price also throws
            // on read.
            field?.let {
                return AppUtilKotlin.forMtBigDecimal(BigDecimal(it)).toString()
            }
            return field
        }
        set(value) {
            field = value
        }
    var id: String = ""
    var about: String? = null
    var remark: String = ""
    var stutas: String = ""
    var extend0: String = ""
    var extend1: String = ""
    var extend2: String = ""
    var extend3: String = ""
    var isSelect = false
}
