/*
 * Data request bean with card password, card id and a string isNewCard; getBean returns this.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class AddYearCard(
    var cardPassword: String,
    var cardid: String,
    var isNewCard: String
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
