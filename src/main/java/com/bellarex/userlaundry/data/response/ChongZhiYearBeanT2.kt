/*
 * Holds a flat set of nullable fields that implements BaseRequest, and each field stays null until
 * it is set. endday and quantity are typed Int?, so a missing value stays apart from zero.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class ChongZhiYearBeanT2 : BaseRequest {
    var cardCategoryId: String? = null
    var cardInfoId: String? = null
    var cardPasswordId: String? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var endday: Int? = null
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null
    var id: String? = null
    var invoiceApplicationStatus: String? = null
    var isCardPassword: String? = null
    var isNewCard: String? = null
    var name: String? = null
    var orderNo: String? = null
    /**
     * The getter strips ".00", so "365.00" reads as "365", and null reads as "". Callers therefore
     * never see null from price, even though the field can hold null.
     */
    var price: String? = null
        get() {
           return if(field!=null) field.toString().replace(".00","")
            else ""
        }
    var quantity: Int? = null
    var remark: String? = null
    var stutas: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userId: String? = null
}
