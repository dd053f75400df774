/*
 * Holds one district's short name and its comma-joined full path, both nullable.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class TTMapDistrictCtdxBean: BaseRequest {
    /**
     * fullname : 北京市,北京市,朝阳区
     * name : 朝阳区
     */
    var name:String? = null
    var fullname: String? = null
}
