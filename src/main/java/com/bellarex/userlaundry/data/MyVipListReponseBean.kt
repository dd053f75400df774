/*
 * Holds one page of MyVipReponseBean items with only endRow, pageNum and hasNextPage of the paging
 * data, and the list starts empty.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class MyVipListReponseBean : BaseRequest {


    var endRow: Int = 0
    var pageNum: Int = 0
    var hasNextPage: Boolean = false
    var list: List<MyVipReponseBean>? = ArrayList<MyVipReponseBean>()

}
