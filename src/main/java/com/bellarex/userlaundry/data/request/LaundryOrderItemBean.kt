package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean
import java.math.BigDecimal

/**
 * Every field is nullable and starts unset, so an unfilled item carries nulls.
 */
class LaundryOrderItemBean : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }

    /*
        amount	数量
        cleaningCategoryCode	服装种类Code
        cleaningCategoryName	服装种类名称
        cleaningunit	单位
        couponIds	    优惠卷
        image	    衣物样品图
        unitPrice	    单价
    */
    var amount: Int? = null
    var cleaningCategoryCode: String? = null
    var cleaningCategoryName: String? = null
    var cleaningunit: String? = null
    var couponIds: String? = null
    var image: String? = null
    /**
     * BigDecimal keeps the price exact: 0.1 plus 0.2 gives 0.3, not a rounded binary value.
     */
    var unitPrice: BigDecimal? = null
    var wardrobeIds: String? = null
}
