/*
 * Holds a contact entry's fields, each defaulting to an empty string; they can still be set to
 * null.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class UserInfoFriendsResponse : BaseRequest {
    var userHeadimage: String? = ""
    var userNikename: String? = ""
    var userTxt: String? = ""
    var isfollow: String? = ""
    var phone: String? = ""
    var userId: String? = ""
    var isuser: String? = ""
    var phoneName: String? = ""
    var stype: String? = ""
}
