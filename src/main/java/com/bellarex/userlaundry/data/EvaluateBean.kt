/*
 * Holds one evaluation of an order: text, images, star rating and audit fields, all nullable
 * strings.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class EvaluateBean:BaseRequest {

    var creDate:String?=null
    var creUserId:String?=null
    var creUserName:String?=null
    var desc:String?=null
    var id:String?=null
    var images:String?=null
    var orderId:String?=null
    /**
     * Rating is kept as text, so numeric use requires parsing.
     */
    var ratingStar:String?=null
    var updDate:String?=null
    var updUserId:String?=null
    var updUserName:String?=null
    var userId:String?=null
}
