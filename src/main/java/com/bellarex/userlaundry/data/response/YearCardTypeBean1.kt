package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

/**
 * Description:
 * 好友分享年卡--给好友支付的金额
 * comPrice	string	共用洗衣机金额
 * powerPrice	string	电金额
 */
class YearCardTypeBean1 : BaseRequest {
    /**
     * Both amounts arrive as strings; parse before doing any arithmetic.
     */
    var comPrice: String? = null
    var powerPrice: String? = null
}
