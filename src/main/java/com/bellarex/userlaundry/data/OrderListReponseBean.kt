/*
 * Holds one page of OrderBean results with its page number, end row and next-page flag.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.response.OrderBean

class OrderListReponseBean : BaseRequest {

    var endRow: Int = 0
    var hasNextPage: Boolean = false
    var pageNum: Int = 0
    var list: List<OrderBean>? = ArrayList()

}
