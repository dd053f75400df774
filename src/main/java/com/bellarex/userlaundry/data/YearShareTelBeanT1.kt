/*
 * Carries one page of YearShareTelBeanT2 entries with page numbers, sizes, row range and
 * navigation data.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.response.YearShareTelBeanT2

class YearShareTelBeanT1  :BaseRequest{
    var endRow: Int = 0

    /**
     * isFirstPage and isLastPage are private, so no JVM accessors are generated and
     * isFirstPage()/setFirstPage() and isLastPage()/setLastPage() below are the only access.
     */
    private var isFirstPage: Boolean = false

    private var isLastPage: Boolean = false
    var hasNextPage: Boolean = false
    var hasPreviousPage: Boolean = false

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
     * list may be null but starts as an empty ArrayList.
     */
    var list: List<YearShareTelBeanT2>? = ArrayList()
    var navigatepageNums: ArrayList<Int> = ArrayList()

    fun isFirstPage(): Boolean {
        return isFirstPage
    }

    fun setFirstPage(firstPage: Boolean) {
        isFirstPage = firstPage
    }

    fun isLastPage(): Boolean {
        return isLastPage
    }

    fun setLastPage(lastPage: Boolean) {
        isLastPage = lastPage
    }
}
