package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

/**
 * Unlike AddYearCard, this takes cardCategoryId in place of cardPassword.
 */
data class AddYearCardLine(
    var cardCategoryId: String,//	string	必填	年卡分类id
    var cardid: String, //	string	必填	用户年卡id(卡片续费请传此参数)
    var isNewCard: String // string	必填	YES，NO是否购买新卡
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
