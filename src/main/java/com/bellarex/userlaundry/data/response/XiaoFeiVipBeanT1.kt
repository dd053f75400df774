/*
 * Holds one page of results, with rows in list and paging counters and flags that start at zero or
 * false until assigned.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class XiaoFeiVipBeanT1 : BaseRequest {
    var endRow = 0
    var hasNextPage = false
    var hasPreviousPage = false
    var isFirstPage = false
    var isLastPage = false
    /**
     * Starts empty but is nullable, so a reader may see either null or an empty list.
     */
    var list: List<XiaoFeiVipBeanT2>? = ArrayList()
    var navigateFirstPage = 0
    var navigateLastPage = 0
    var navigatePages = 0
    var navigatepageNums: ArrayList<Int> = ArrayList()
    var nextPage = 0
    var pageNum = 0
    var pageSize = 0
    var pages = 0
    var prePage = 0
    var size = 0
    var startRow = 0
    var total = 0
}
