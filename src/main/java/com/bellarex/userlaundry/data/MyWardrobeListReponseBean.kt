/*
 * Carries one page of wardrobe items with paging values; list starts empty but is nullable.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

import java.util.ArrayList

class MyWardrobeListReponseBean : BaseRequest {
    var endRow = 0
    var hasNextPage = false
    var pageNum = 0
    var list: List<MyWardrobeReponseBean>? = ArrayList()
}
