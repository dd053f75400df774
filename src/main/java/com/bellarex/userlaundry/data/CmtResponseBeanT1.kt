/*
 * Holds one page of CmtResponseBeanT2 items with the same paging counters and flags. Unset numbers
 * read as zero, unset flags as false and unset lists as empty.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.response.CmtResponseBeanT2

class CmtResponseBeanT1: BaseRequest {
    var endRow:Int=0
    var hasNextPage:Boolean=false
    var hasPreviousPage:Boolean=false
    var isFirstPage:Boolean=false
    var isLastPage:Boolean=false
    var navigateFirstPage:Int=0
    var navigateLastPage:Int=0
    var navigatePages:Int=0
    var navigatepageNums:ArrayList<Int> = arrayListOf()
    var nextPage:Int=0
    var pageNum:Int=0
    var pageSize:Int=0
    var pages:Int=0
    var prePage:Int=0
    var size:Int=0
    var startRow:Int=0
    var total:Int=0
    /**
     * Mutable, so items can be added to or removed from this page in place. It is still nullable
     * despite the empty default.
     */
    var list:MutableList<CmtResponseBeanT2>?=arrayListOf()
}
