/*
 * Describes one coupon as nullable strings, including its amounts, validity dates, usage rules and
 * audit fields. No field has a default other than null.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class CouponReponseBean:BaseRequest {
    /**
     * Kept as text here, while CouponRequestBean holds amounts as Int, so moving values between
     * the two needs parsing.
     */
    var amount:String?=null
    var clothesType:String?=null//衣物类型
    var creDate:String?=null
    var creUserId:String?=null
    var creUserName:String?=null
    var effectiveDate:String?=null//生效日期
    var expirationDate:String?=null//失效日期
    var fullReductionAmount:String?=null//满减使用金额
    var id:String?=null
    var status:String?=null
    var type:String?=null
    var usageDescription:String?=null//使用规则描述
    var usageRule:String?=null//使用规则
    var useTime:String?=null
    var userId:String?=null
    var updDate:String?=null
    var updUserId:String?=null
    var updUserName:String?=null
    var useDesc:String?=null//被选择使用描述
}
