package com.bellarex.userlaundry.data

/**
 * Plain holder for a session advert record whose fields are all nullable strings, unset until
 * assigned. Unlike the other beans, it does not implement `BaseRequest`.
 */
class SessionAdvert {
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null
    var id: String? = null
    var image: String? = null
    var status: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var webUrl: String? = null
}
