/*
 * Holds a user's profile, such as phone, roles and auth statuses, plus an optional vipCard and a
 * coupon list. Most fields are read-only vals fixed at null here, so outside code can set only
 * nickName, userId, vipCard and laundryCoupons.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.response.VipCardRequestBean

class MyWardrobeRequestBean : BaseRequest {
    val birthday: String? = null
    val email: String? = null
    val enterpriseAuthStatus: String? = null
    val headPortrait: String? = null
    private lateinit var isInitialPassword: String
    val isVip: String? = null
    val lastLoginIp: String? = null
    val lastLoginTime: String? = null
    val name: String? = null
    var nickName: String? = null
    val personAuthStatus: String? = null
    val phone: String? = null
    val registerIp: String? = null
    val remarks: String? = null
    val roles: String? = null
    val sex: String? = null
    val skin: String? = null
    val source: String? = null
    val status: String? = null
    val type: String? = null
    var userId: String? = null
    val userName: String? = null
    var vipCard: VipCardRequestBean? = null
    var laundryCoupons: List<CouponRequestBean> = mutableListOf()
}
