/*
 * Holds one page of CouponReponseBean items with only the end row, next-page flag and page number.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class CouponListReponseBean: BaseRequest {
    var endRow:Int=0
    var hasNextPage:Boolean=false
    var pageNum:Int=0
    var list:List<CouponReponseBean>?= arrayListOf()
}
