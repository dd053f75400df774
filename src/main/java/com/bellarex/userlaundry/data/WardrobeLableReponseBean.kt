/*
 * Holds one label record tied to a wardrobe image: label, image, wardrobe and user ids plus audit
 * fields.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class WardrobeLableReponseBean :BaseRequest{
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var extend0: String? = null
    var extend1: String? = null
    var id: String? = null
    var imgId: String? = null
    var labelId: String? = null
    var showLabelName: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userId: String? = null
    var wardrobeId: String? = null

    //坐标
    var labelx:String?="0"
    var labely:String?="0"

}
