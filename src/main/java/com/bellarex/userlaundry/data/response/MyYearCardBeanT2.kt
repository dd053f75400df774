package com.bellarex.userlaundry.data.response

import android.text.TextUtils

import com.bellarex.userlaundry.base.BaseRequest

class MyYearCardBeanT2 : BaseRequest {
    /**
     * Defaults to false and, like select, is never null, unlike the other fields.
     */
    var can: Boolean = false

    /**
     * updUserId : 对象修改人id
     * remark : 备注
     * endDate : 使用到期时间
     * invitationCode : 邀请码
     * updDate : 对象修改时间
     * powerend : 商家权限到期时间
     * creUserName : 对象添加人账号
     * earnings : 收益
     * id : 对象id
     * userId : 用户id
     * isdelete : 对象是否被删除
     * creDate : 对象添加时间
     * quantity : 数量
     * isbuyer : 是否作为买家使用商家年卡
     * ispaycard : 是否购买商家年卡
     * updUserName : 对象修改人账号
     * cardUsername : 商家名
     * ispowercard : 是否为商家
     * name : 卡名
     * isexperience : 是否体验卡
     * cardCategoryId : 年卡类别id
     * cardInfoId : 年卡详情表id
     */
    var buyallcount: Int? = null
    var powerend: String? = null
    var isexperience: String? = null
    var cardUsername: String? = null//商家名称
    var quantity: Int? = null//数量
    /**
     * The getter shapes only reads. Null reads as "", and every ".00" is removed, so "12.00" reads
     * as "12" while "12.50" stays as it is. The stored value is unchanged.
     */
    var earnings: String? = null
        //收益，去掉 ".00"
        get() {
            var earnings = field
            if (earnings != null) {
                var s = earnings.replace(".00", "")
                return s ?: ""
            }
            return ""
        }

    /**
     * extend0 : 扩展0
     * extend1 : 扩展1
     * extend2 : 扩展2
     * extend3 : 扩展3
     */
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null

    var updUserId: String? = null
    var remark: String? = null
    var endDate: String? = null
    var invitationCode: String? = null
    var updDate: String? = null
    var creUserName: String? = null
    var id: String? = null
    var userId: String? = null
    var isdelete: String? = null
    var creDate: String? = null
    var isbuyer: String? = null
    var ispaycard: String? = null
    var ispowercard: String? = null //是不是商家
    var updUserName: String? = null
    var name: String? = null//卡名字
    var cardCategoryId: String? = null//年卡类别id
    var cardInfoId: String? = null//年卡详情表id
    var creUserId: String? = null
    var select: Boolean = false
    /**
     * Null, empty or ".00" reads as "0", and "9.00" reads as "9"; the stored value is unchanged.
     */
    var unitPrice: String? = null
        // 去掉 ".00"，为空时返回 "0"
        get() {
            val s = field?.replace(".00", "")
            return if (TextUtils.isEmpty(s)) "0" else s
        }

}
