/*
 * Holds one sent card: card id and name, usage count, buyer and paid-card flags, and the sender's
 * image and nickname.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class MyYearSendBeanT2 : BaseRequest {
    var cardInfoId:String?=null//年卡id
    var name:String?=null//年卡名称
    var usageCount:Int?=null//使用次数
    var isbuyer:String?=null
    var ispaycard:String?=null
    var userHeadimage:String?=null//送出者图片
    var userNikename:String?=null//送出者昵称
    var userId:String?=null
}
