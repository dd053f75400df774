/*
 * Holds one page of MyYearSendBeanT2 records along with counters for page number, size, total, row
 * range and navigation. Until values are assigned, numbers read 0, every boolean reads false and
 * both lists are empty.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.response.MyYearSendBeanT2

import java.util.ArrayList

//分页
class MyYearSendBeanT1 : BaseRequest {
    var endRow = 0
    var hasNextPage = false
    var hasPreviousPage = false
    var isFirstPage = false
    var isLastPage = false
    var navigateFirstPage = 0
    var navigateLastPage = 0
    var navigatePages = 0
    var nextPage = 0
    var pageNum = 0
    var pageSize = 0
    var pages = 0
    var prePage = 0
    var size = 0
    var startRow = 0
    var total = 0
    var list: MutableList<MyYearSendBeanT2>? = ArrayList()
    var navigatepageNums: ArrayList<Int> = ArrayList()

}
