/*
 * Holds the signed-in user's profile as mutable properties, most of them nullable strings, so a
 * JSON mapper can fill whichever fields arrive and leave the rest at their defaults.
 */
package com.bellarex.userlaundry.data

import com.google.gson.JsonElement

class SessionUserInfo{
    // 服务端返回的字段
    var type: String? = null
    var phone: String? = null
    var roles: String? = null
    /**
     * Kept as a raw Gson JsonElement, so its shape is not fixed here; readers must check whether
     * it is an object, array or JSON null before use.
     */
    var vipCard: JsonElement? = null // Vip卡信息
    var sex: String? = null
    var name: String? = null
    var remarks: String?= null
    var isMicrobusiness: String?= null //标记用户是否是个体工商户
    var email: String? = null
    var enterpriseAuthStatus: String? = null
    var skin: String? = null
    var userId: String?= null
    var status: String? = null
    var birthday: String? = null
    /**
     * Defaults to an empty string rather than null, so reads need no null check.
     */
    var isVip: String = ""  //是否是VIP
    var source: String? = null
    var timeoutExpress:String = ""  //加急费
    var isSetPassword: String? = null
    var isPlus: String? = null
    var nickName: String? = null
    /**
     * Private with no accessor, so only this class or reflection can read it.
     */
    private var isInitialPassword: String? = null
    var userName: String? = null
    var lastLoginIp: String? = null
    var registerIp:String? = null
    var headPortrait: String? = null
    var lastLoginTime: String? = null
    var personAuthStatus: String? = null
    var vipSize: Int? = 0
    /**
     * Starts as an empty list, so iterating it is fine even when the server sends no coupons.
     */
    var laundryCoupons: List<CouponRequestBean> = mutableListOf() //洗衣券
}
