/*
 * Carries payment-method flags as text: each can* field starts as "可用" and each use* field as
 * "不用". An integer mustO2O starts at 0, and a top-up unit price sits alongside them.
 */
package com.bellarex.userlaundry.data.bean

import com.bellarex.userlaundry.base.BaseRequest

/**
 * 支付方式的可用/使用状态
 */
class PayTypeBeanF : BaseRequest {
    var mustO2O = 0 //是否需要质保卡 0：不需要  1：需要

    var canYearPay: String = "可用" //增值卡
    var useYearPay: String = "不用"

    var canVipPay: String = "可用" //会员卡
    var useVipPay: String = "不用"

    var canRechagerPay: String = "可用"//充值卡
    var useRechagerPay: String = "不用"

    var canWxPay: String = "可用"//微信支付
    var useWxPay: String = "不用"

    var canZfbPay: String = "可用"//支付宝
    var useZfbPay: String = "不用"
    /**
     * Stays 0.0 until a price is assigned.
     */
    var unitYearMoney: Double = 0.0 //增值卡冲值 单价
}
