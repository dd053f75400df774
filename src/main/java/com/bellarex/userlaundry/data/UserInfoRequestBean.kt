/*
 * Holds a user's profile, login and coupon data. Most fields have private setters, so outside code
 * can only read them; only userId, nickName, isSetPassword, isFristLogin, isPlus, vipCard,
 * friendInvitation, laundryCoupons, freightCoupons and isMicrobusiness can be assigned from
 * outside.
 */
package com.bellarex.userlaundry.data

import com.google.gson.JsonElement
import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.response.CouponBean

class UserInfoRequestBean : BaseRequest {

    var userId: String? = null
    var userName: String? = null
        private set
    var name: String? = null
        private set
    var nickName: String? = null
    var sex: String? = null
        private set
    var birthday: String? = null
        private set
    var status: String? = null
        private set
    var skin: String? = null
        private set
    var phone: String? = null
        private set
    var email: String? = null
        private set
    var isSetPassword: String? = null
    var isFristLogin: String? = null
    var source: String? = null
        private set
    var type: String? = null
        private set
    var personAuthStatus: String? = null
        private set
    var isPlus: String? = null
    var headPortrait: String? = null
        private set
    /**
     * Kept as a raw Gson JsonElement, so callers must interpret its shape themselves.
     */
    var vipCard: JsonElement? = null

    var friendInvitation: JsonElement? = null

    var lastLoginIp: String? = null
        private set
    var roles: String? = null
        private set
    var registerIp: String? = null
        private set
    var lastLoginTime: String? = null
        private set
    private var isInitialPassword: String? = null
    var remarks: String? = null
        private set
    var enterpriseAuthStatus: String? = null
        private set

    /**
     * A read-only val initialised to an empty string, so Kotlin code cannot reassign it.
     */
    val isVip: String = ""

    var laundryCoupons: List<CouponRequestBean> = ArrayList()
    /**
     * Unlike laundryCoupons, which is non-null, this list may be null.
     */
    var freightCoupons: List<CouponBean>? = ArrayList()
    var isMicrobusiness: String? = null

}
