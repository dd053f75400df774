/*
 * Handles the result of submitting an order for the OrderConfirmActP presenter, sending every
 * reaction through presenter.implement as a small action object. Both callbacks hide the loading
 * indicator first. Success then branches on the parsed order status, and failure branches on the
 * server message.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.response.OrderDetailBeanT1
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class StartPayCallback(internal val presenter: OrderConfirmActP) : ICallBack {
    override fun onResponse(call: Call?, response: BaseReponseBean) {
        Log.e("提交订单返回数据", response.data.toString())
        presenter.implement(StartPayResponseHideLoading(this))
        val t = JsonUtil.GsonToBean(response.data.toString(), OrderDetailBeanT1::class.java)
        // Status "00" (waiting for payment) opens the pay screen; any other status opens the order.
        when(t.status){
            "00" -> presenter.implement(StartPayResponseStartIntent(this,t))
            else -> presenter.implement(StartPayResponseStartOrder(this,t))
        }
    }

    override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
        presenter.implement(StartPayFailureHideLoading(this))
        // Only this exact message shows the password error. Any other message, including null,
        // goes to StringUtils.show.
        when(retMsg){
            "支付密码不正确400" ->  presenter.implement(StartPayFailureShowPwdError(this))
            else -> StringUtils.show(retMsg)
        }

    }
}
