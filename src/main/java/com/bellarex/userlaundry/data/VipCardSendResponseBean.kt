/*
 * Holds a third-party recharge status flag, defaulting to "0", and a web URL.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class VipCardSendResponseBean : BaseRequest {
        var status: String?="0"//用是第三方充值:	0-状态查看，1-状态更改
        var weburl: String? = null

}
