/*
 * Presenter that posts a code to the coupon-code endpoint and reports the result to the view. The
 * caller's type value is never sent to the server. It is only echoed back through addPwdCouponS or
 * errorTip.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.request.AddCouponPwd
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.contract.ZbarActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import okhttp3.Call

class ZbarActP : BaseRxLifePresenter<ZbarActC.IView>(), ZbarActC.IPresenter {
    override fun disCode(code: String, type: String) {
        implement {mvpView.loadingDialog(true)}
        model.post(ApiManager.POST_COUPON_PWD_ALL, AddCouponPwd(code).toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // The loading dialog is hidden before the success callback, even though the
                // response body is only logged here and not inspected.
                implement {mvpView.loadingDialog(false)}
                Log.e("卡密兑换返回数据", Gson().toJson(response))
                implement {mvpView.addPwdCouponS(type)}
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                implement {mvpView.loadingDialog(false)}
                // Uses retMsg first, then the exception message, then an empty string, so errorTip
                // always gets a non-null String.
                implement {mvpView.errorTip(retMsg ?: e?.message.orEmpty(), type)}
            }
        })
    }

    private val model = Model

}
