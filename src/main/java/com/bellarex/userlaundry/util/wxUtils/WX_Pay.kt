/*
 * Starts a WeChat payment from an order prepared on the server. pay creates an IWXAPI handle,
 * registers the order's appId, copies the order's prepay fields and signature into a PayReq, and
 * sends the request to the WeChat client.
 */
package com.bellarex.userlaundry.util.wxUtils

import android.content.Context
import com.bellarex.userlaundry.data.WXPreOrderRequestBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WX_Pay(var context: Context){
    private var req : PayReq? = null
    fun pay(order : WXPreOrderRequestBean){
        //        API微信的id
        val APP_ID = "YOUR_WX_APP_ID"
        val iWXAPI : IWXAPI = WXAPIFactory.createWXAPI(context, APP_ID)
        iWXAPI.registerApp(order.appId)
        req = PayReq()
        req?.appId = order.appId
        req?.partnerId = order.partnerid
        req?.prepayId = order.prepayid
        req?.nonceStr = order.nonceStr
        req?.timeStamp = order.timeStamp
        // A fixed package value is sent with every request; it is not taken from the order.
        req?.packageValue = "Sign=WXPay"
        req?.sign = order.paySign
        iWXAPI.sendReq(req)
    }
}
