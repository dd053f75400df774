/*
 * Holds nullable share text, link and image URL fields under wb and wx prefixes, with no getters
 * altering them.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class ShareBean: BaseRequest {

    var wbcontent : String? = null
    var wbweburl : String? = null
    var wxcontent : String? = null
    var wximageurl : String? = null
    var wxtitle : String? = null
    var wxweburl : String? = null

}
