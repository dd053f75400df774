/*
 * Holds one page of recharge records plus paging data: position counters, next and previous page
 * flags, and navigation page numbers.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.response.RechargeNotesBeanT2

class RechargeNotesBeanT1 : BaseRequest {
    var endRow: Int = 0
    var hasNextPage: Boolean = false
    var hasPreviousPage: Boolean = false
    var isFirstPage: Boolean = false
    var isLastPage: Boolean = false
    var navigateFirstPage: Int = 0
    var navigateLastPage: Int = 0
    var navigatePages: Int = 0
    var navigatepageNums = ArrayList<Int>()
    var nextPage: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
    var pages: Int = 0
    var prePage: Int =0
    var size: Int = 0
    var startRow: Int = 0
    var total: Int = 0
    /**
     * Starts as an empty list, but the type still allows a deserializer or caller to set null.
     */
    var list: MutableList<RechargeNotesBeanT2>? = ArrayList()
}
