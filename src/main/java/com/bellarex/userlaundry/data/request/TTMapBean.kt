/*
 * Search request built from a keyword; region, key and region_fix get fixed defaults but stay
 * mutable.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean
import com.bellarex.userlaundry.manager.ApiManager

data class TTMapBean(
    var keyword: String
) : BaseRequestBean(){
    var region = "北京"
    var key = ApiManager.TTMAPKEY
    var region_fix = "1"
    override fun getBean(): BaseRequestBean { return this }
}
