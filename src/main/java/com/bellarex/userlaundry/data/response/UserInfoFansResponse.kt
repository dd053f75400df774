/*
 * Holds one entry's display fields, each defaulting to an empty string instead of null.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class UserInfoFansResponse : BaseRequest {

    var userHeadimage: String? = ""
    var userNikename: String? = ""
    var userTxt: String? = ""
    var isfollow: String? = ""
    var userId: String? = ""
}
