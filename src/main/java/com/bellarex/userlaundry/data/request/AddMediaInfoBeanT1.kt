/*
 * Mutable request bean with a no-argument constructor, filled by assignment after creation: its
 * string fields start empty, while its two counts and its orders list start null; getBean returns
 * this same object.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class AddMediaInfoBeanT1: BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }

    var content: String = ""
    /**
     * Nullable, unlike the string fields, so an unset count stays null rather than zero.
     */
    var commentcount: Int? = null
    var extend0: String = ""
    var extend1: String = ""
    var extend2: String = ""
    var extend3: String = ""
    var isdelete: String = ""
    var latitude: String = ""
    var likecount: Int? = null
    var longitude: String = ""
    var mediaheight: String = ""
    var mediaimage: String = ""
    var mediashowurl: String = ""
    var mediatype: String = ""
    var mediaurl: String = ""
    var mediawidth: String = ""
    var myuserId: String = ""
    var remark: String = ""
    var stutas: String = ""
    var titlev: String = ""
    var userId: String = ""
    var orders: List<AddMediaInfoBeanT2>? = null

}
