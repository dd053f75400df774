/*
 * Holds one page of MsgTypeBeanT2 items together with paging counters and navigation flags.
 * Numbers start at zero and flags at false, so an unset field reads as zero or false rather than
 * null.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.response.MsgTypeBeanT2

class MsgTypeBeanT1 : BaseRequest {
    var total: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
    var startRow: Int = 0
    var endRow: Int = 0
    var pages: Int = 0
    var prePage: Int = 0
    var nextPage: Int = 0
    var isFirstPage: Boolean = false
    var isLastPage: Boolean = false
    var hasPreviousPage: Boolean = false
    var hasNextPage: Boolean = false
    var navigatePages: Int = 0
    var navigateFirstPage: Int = 0
    var navigateLastPage: Int = 0
    var size: Int = 0
    /**
     * Starts as an empty list but is nullable, so callers must still allow for null.
     */
    var list: List<MsgTypeBeanT2>? = ArrayList<MsgTypeBeanT2>()
    var navigatepageNums = ArrayList<Int>()


}
