/*
 * Carries coupon fields to send, with amount and the threshold amount held as nullable Int and
 * everything else as nullable strings.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class CouponRequestBean:BaseRequest {
    var amount:Int?=null
    var clothesType:String?=null
    var creDate:String?=null
    var creUserId:String?=null
    var creUserName:String?=null
    var effectiveDate:String?=null
    var expirationDate:String?=null
    /**
     * Named fullReductionAmoun here but fullReductionAmount in CouponReponseBean, so copying
     * fields by name will not match them.
     */
    var fullReductionAmoun:Int?=null//满减使用金额
    var id:String?=null
    var status:String?=null
    var type:String?=null
    var usageDescription:String?=null
    var usageRule:String?=null
    var useTime:String?=null
    var updDate:String?=null
    var updUserId:String?=null
    var updUserName:String?=null
    var userId:String?=null

}
