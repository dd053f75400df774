/*
 * Plain holder for an image, a status and a web URL, all nullable.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class PowerBean: BaseRequest {

    var image :String? = null
    var status :String? = null
    var webUrl :String? = null

}
