/*
 * Holds one page of ListMediaInfoResponse items plus paging metadata: row bounds, page numbers,
 * page and item totals, and first, last, previous and next flags.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse

class PageInfoMediaInfoResponseBean : BaseRequest {
    var endRow: Int = 0
    var hasNextPage: Boolean = false
    var hasPreviousPage: Boolean = false
    var isFirstPage: Boolean = false
    var isLastPage: Boolean = false
    /**
     * Starts as an empty list but is nullable, so callers must handle both null and empty.
     */
    var list: List<ListMediaInfoResponse>? = ArrayList()
    var navigateFirstPage: Int = 0
    var navigateLastPage: Int = 0
    var navigatePages: Int = 0
    var navigatepageNums: ArrayList<Int> = ArrayList()
    var nextPage: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
    var pages: Int = 0
    var prePage: Int = 0
    var size: Int = 0
    var startRow: Int = 0
    var total: Int = 0

}
