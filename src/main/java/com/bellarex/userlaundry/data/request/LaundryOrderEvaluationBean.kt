/*
 * Request body for rating an order: text, optional images, order id and star count; getBean
 * returns this same instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class LaundryOrderEvaluationBean(
    // 评价文字
    var desc: String,
    // 评价图片
    var images: String?,
    // 订单id
    var orderId: String,
    // 评价星数
    var ratingStar: Int

) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
