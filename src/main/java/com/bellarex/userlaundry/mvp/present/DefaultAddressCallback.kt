/*
 * Handles the default-address reply for the order-confirm presenter. It parses the response data
 * into an AddressResponseBean and stores it in the shared Ref holder and in presenter.addressOne,
 * then asks the view to show it. A failure only shows a fixed message and leaves both holders
 * unchanged.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log

import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.response.AddressResponseBean
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import kotlin.jvm.internal.Ref

import okhttp3.Call

class DefaultAddressCallback(
    private val presenter: OrderConfirmActP,
    private val address: Ref.ObjectRef<AddressResponseBean?>
) : ICallBack {


    override fun onResponse(call: Call?, response: BaseReponseBean) {
        address.element =
            JsonUtil.GsonToBean(response.data.toString(), AddressResponseBean::class.java)

        Log.e("默认地址返回数据", Gson().toJson(address.element))

        // Only a parsed, non-null address reaches the view; otherwise addressOne keeps its earlier
        // value.
        if (address.element != null) {
            presenter.addressOne = address.element

            presenter.implement {
                presenter.mvpView.showDefaultAddress(
                    presenter.addressOne!!
                )
            }
        }

    }

    override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
        StringUtils.show("获取默认地址出错")
    }

}
