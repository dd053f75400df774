/*
 * One page of MyInvoiceBean results with paging fields; list starts empty but is nullable.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class InvoiceListReponseBean : BaseRequest {

    var endRow: Int = 0

    var hasNextPage: Boolean = false

    var pageNum: Int = 0

    var list: MutableList<MyInvoiceBean>? = ArrayList()
}
