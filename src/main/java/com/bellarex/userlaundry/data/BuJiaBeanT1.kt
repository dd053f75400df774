/*
 * Holds one order record as nullable strings; poundage and price are the only fields with custom
 * getters, and those never return null.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class BuJiaBeanT1: BaseRequest {
    var expireTime:String?=null
    var goodName:String?=null
    var goodsTag:String?=null
    var orderCategory:String?=null
    /**
     * Getter strips every ".00" and turns null into "", so a stored "12.00" reads back as "12".
     */
    var poundage:String?=null
    get()=field?.replace(".00","")?:""
    var price:String?=null
    get()=field?.replace(".00","")?:""
    var relId:String?=null
    var rltOdeNo:String?=null//订单编号
    var tradeType:String?=null
}
