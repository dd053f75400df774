/*
 * Holds one recharge record; most fields are non-null strings defaulting to "", while addprice and
 * price are nullable and trimmed of ".00" when read.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class RechargeNotesBeanT2 : BaseRequest {

    var id: String = ""

    /**
     * The let block returns early with the trimmed text, so "50.00" becomes "50"; only a null
     * field reaches the final return "".
     */
    var addprice: String? = null
        get() {
            field?.let {
                return it.replace(".00", "")

            }
            return ""
        }
    var cardCategoryId: String = ""
    var cardInfoId: String = ""
    var creDate: String = ""
    var creUserId: String = ""
    var creUserName: String = ""
    var extend0: String = ""
    var extend1: String = ""
    var extend2: String = ""
    var extend3: String = ""
    var invoiceApplicationStatus: String = ""
    var orderNo: String = ""
    var price: String? = null
        get() {
            field?.let {
                return it.replace(".00", "")

            }
            return ""
        }
    var remark: String = ""
    var stutas: String = ""
    var updDate: String = ""
    var updUserId: String = ""
    var updUserName: String = ""
    var userId: String = ""

}
