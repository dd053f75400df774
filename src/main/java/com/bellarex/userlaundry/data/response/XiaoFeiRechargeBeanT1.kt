/*
 * Holds one page of results: the page's counters, row bounds, navigation flags and page numbers,
 * plus the items in list. Unset numbers read as 0 and flags as false instead of null.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

import java.util.ArrayList

class XiaoFeiRechargeBeanT1 : BaseRequest {

    var endRow: Int = 0
    var hasNextPage: Boolean = false
    var hasPreviousPage: Boolean = false
    var isFirstPage: Boolean = false
    var isLastPage: Boolean = false
    var navigateFirstPage: Int = 0
    var navigateLastPage: Int = 0
    var navigatePages: Int = 0
    var nextPage: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
    var pages: Int = 0
    var prePage: Int = 0
    var size: Int = 0
    var startRow: Int = 0
    var total: Int = 0

    /**
     * Nullable but starts as an empty list, so it is empty rather than null until something
     * assigns it.
     */
    var list: List<XiaoFeiRechargeBeanT2>? = ArrayList()

    var navigatepageNums: ArrayList<Int> = ArrayList()
}
