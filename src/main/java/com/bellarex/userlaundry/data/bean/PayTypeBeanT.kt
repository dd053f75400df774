/*
 * Holds text flags for the free, 增值卡 and 会员卡 methods. Each can* field defaults to "可用" and each
 * use* field to "不用".
 */
package com.bellarex.userlaundry.data.bean

import com.bellarex.userlaundry.base.BaseRequest

/**
 * 支付方式的可用/使用状态
 */
class PayTypeBeanT : BaseRequest {

    var canMianPay: String = "可用" //免费
    var useMianPay: String = "不用"//免费

    var canYearPay: String = "可用" //增值卡
    var useYearPay: String = "不用"
    /**
     * Starts empty until a top-up amount is set.
     */
    var yearChongzhi: String ="" //增值卡充值

    var canVipPay: String = "可用" //会员卡
    var useVipPay: String = "不用"
    var vipChongZhi: String ="" //会员卡充值
}
