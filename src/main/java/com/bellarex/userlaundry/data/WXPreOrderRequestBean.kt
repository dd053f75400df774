package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

/**
 * 微信预订单的实体类
 *
 */
class WXPreOrderRequestBean : BaseRequest {

    //应用ID
    var appId: String? = null
    //微信支付分配的商户号
    var partnerid: String? = null
    //时间戳
    var timeStamp: String? = null
    //微信返回的支付交易会话ID
    var prepayid: String? = null
    //随机字符
    var nonceStr: String? = null
    //签名加密算法
    var signType: String? = null
    //签名
    var paySign: String? = null

}
