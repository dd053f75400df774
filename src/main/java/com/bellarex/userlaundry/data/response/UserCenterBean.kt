/*
 * Holds a user's profile fields and counters, all nullable, so every field starts as null and
 * callers must handle that.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class UserCenterBean : BaseRequest {
    var remarks: String? = null
    var registerIp: String? = null
    var birthday: String? = null
    var lastLoginTime: String? = null
    var phone: String? = null
    /**
     * The counts use Int? rather than Int, so a missing count stays null instead of becoming 0.
     */
    var followcount: Int? = null
    var userId: String? = null
    var isfollow: String? = null
    var lastLoginIp: String? = null
    var sex: String? = null
    var nickName: String? = null
    var userTxt: String? = null
    var headPortrait: String? = null
    var fanscount: Int? = null
    var likecount: Int? = null
    var phonecount: Int? = null
    var likemediacount: Int? = null
    var mediacount: Int? = null
}
