package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

//用户领取优惠卷
class CouponBean : BaseRequest {
    var id: String? = null
    var creDate: String? = null//创建日期
    var creUserId: String? = null//创建人ID
    var creUserName: String? = null//创建人姓名
    var updDate: String? = null//修改日期
    var updUserId: String? = null//修改人ID
    var updUserName: String? = null//修改人姓名
    var usageDescription: String? = null//使用描述
    var status: String? = null//状态值
    /**用户Id */
    var userId: String? = null
    var type: String? = null //优惠类型
    var clothesType: String? = null //衣服类型
    var useTime: String? = null//使用时间
    /**
     * amount and fullReductionAmount are null when absent. Null-check them before comparing an
     * order total against either.
     */
    var amount: Int? = null
    var fullReductionAmount:Int? = null//满减多少
    /**
     * Both dates are kept as raw Strings and are never parsed here.
     */
    var expirationDate: String? = null //优惠卷过期时间
    var effectiveDate: String? = null //优惠卷生效时间
    var usageRule: String? = null //优惠卷使用规则
    var useDesc: String? = null //优惠卷使用说明

}
