package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import java.math.BigDecimal

/**
 * price is BigDecimal, so it keeps exact decimal digits. poundage and orderCategory are strings
 * even where their notes say decimal or int.
 */
class VipPayReponseBean: BaseRequest {
    // 	price	decimal  	价格		must
    var price: BigDecimal? = null
    // 	goodName	string	商品名	自定义	must	根据订单来自定义商品名
    var goodName: String? = null
    // 	relId	string	关联Id	自定义	must	根据status定标识: START为vipCardId，RENEW为用户vip卡userCardId
    var relId: String? = null
    // 	rltOdeNo	string	关联订单号		must
    var rltOdeNo: String? = null
    // 	orderCategory	int	预生成订单对应状态	must	前台传：status 开通会员New 充值会员Renew
    var orderCategory: String? = null
    // 	poundage	string	手续费		must
    var poundage: String? = null
    var expireTime: String? = null
}
