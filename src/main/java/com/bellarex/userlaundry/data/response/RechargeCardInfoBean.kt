/*
 * Holds a card account record as nullable strings; balance and the three extendMoney fields share
 * one getter that parses the stored text as a BigDecimal and passes it through
 * AppUtilKotlin.forMtBigDecimal on each read.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import java.math.BigDecimal

class RechargeCardInfoBean: BaseRequest {

    var id :String? = null
    var balance :String? = null
    get() {
        // Null is returned as null; any other value is parsed anew on every read, so a non-numeric
        // string makes the BigDecimal constructor throw NumberFormatException here.
        return if (field != null){
            AppUtilKotlin.forMtBigDecimal(BigDecimal(field)).toString()
        }else{
            field
        }
    }
    var userId :String? = null
    var creUserId :String? = null
    var creUserName :String? = null
    var creDate :String? = null
    var updUserId :String? = null
    var updUserName :String? = null
    var updDate :String? = null
    var extend0 :String? = null
    var extend1 :String? = null
    var extend2 :String? = null
    var extend3 :String? = null
    /**
     * Uses the same parse-and-format getter as balance, with null passed through.
     */
    var extendMoney1: String? = null
    get() {
        return if (field != null){
            AppUtilKotlin.forMtBigDecimal(BigDecimal(field)).toString()
        }else{
            field
        }
    }
    var extendMoney2: String? = null
    get() {
        return if (field != null){
            AppUtilKotlin.forMtBigDecimal(BigDecimal(field)).toString()
        }else{
            field
        }
    }
    var extendMoney3: String? = null
    get() {
        return if (field != null){
            AppUtilKotlin.forMtBigDecimal(BigDecimal(field)).toString()
        }else{
            field
        }
    }
    var remark: String? = null
}
