/*
 * Holds one rotation banner entry for the XBanner view. It subclasses `SimpleBannerInfo` so the
 * banner can ask the entry for its image through `getXBannerUrl`.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.stx.xhb.xbanner.entity.SimpleBannerInfo

class RotationReponseBean : SimpleBannerInfo(), BaseRequest {

    var androidUrl: String? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var id: String? = null
    var iosUrl: String? = null
    var miniUrl: String? = null
    var sort: String? = null
    var status: String? = null
    var type: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var url: String? = null
    var webUrl: String? = null
    /**
     * Unlike the other fields, this one defaults to an empty string rather than null.
     */
    var webTitle: String? = ""

    override fun getXBannerUrl(): Any {
        // `url` must be set before the banner reads it, or the `!!` throws `NullPointerException`.
        return this.url!!
    }
}
