/*
 * Handles the postage reply. It hides the loading dialog, stores and shows the returned postage,
 * then adds it to presenter.price to get the total, which is kept in presenter.money and shown. A
 * failure hides the loading dialog and shows the server's message.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log

import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.util.app.StringUtils

import java.math.BigDecimal

import okhttp3.Call

class MoneyJudgeCallback(private val presenter: OrderConfirmActP) :
    ICallBack {

    override fun onResponse(call: Call?, response: BaseReponseBean) {

        presenter.implement {
            presenter.mvpView.loadingDialog(false)
        }
        presenter.postage = response.data.toString()
        Log.e("计算返回邮费", "返回邮费为:${presenter.postage}")

        presenter.implement {
            presenter.mvpView.setExpressMoney(presenter.postage!!)
        }

        // The postage string must be numeric or BigDecimal throws; e.g. price 12.5 with postage
        // "3.005" gives 15.505, which half-even rounds to 15.50.
        val s =
            presenter.price.add(BigDecimal(presenter.postage)).setScale(2, BigDecimal.ROUND_HALF_EVEN)
                .toString()
        presenter.money = s

        presenter.implement {
            presenter.mvpView.setAllMoney(s)
        }
    }

    override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
        presenter.implement {
            presenter.mvpView.loadingDialog(false)
        }
        StringUtils.show(retMsg)
    }


}
