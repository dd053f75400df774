/*
 * Pairs an order status string with an integer count that defaults to zero.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class OrderCountBean : BaseRequest {
    var orderStatus: String? = null
    var countstr: Int = 0
}
