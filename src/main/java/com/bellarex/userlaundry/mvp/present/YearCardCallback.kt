/*
 * Handles the year-card query. It hides the loading dialog, stores the parsed card list in
 * presenter.yearCardList and pre-selects one card whose quantity covers fatherNum135. A
 * self-bought card ("1") is preferred over an issued one ("0"). The view then shows the card or
 * reports that there is none, and payTypeJudge runs last so that it sees the chosen yearCardUse.
 */
package com.bellarex.userlaundry.mvp.present

import android.util.Log

import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.MyYearCardBeanT1
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils

import okhttp3.Call

class YearCardCallback(private val presenter: OrderConfirmActP) :
    ICallBack {

    override fun onResponse(call: Call?, response: BaseReponseBean) {

        presenter.implement {
            presenter.mvpView.loadingDialog(false)
        }

        val myYearCardBeanT1 =
            JsonUtil.GsonToBean(response.data.toString(), MyYearCardBeanT1::class.java)

        val gson = Gson()

        // A missing list throws here, so payTypeJudge does not run.
        presenter.yearCardList = myYearCardBeanT1.list!!

        Log.e("查询我的年卡返回数据", gson.toJson(presenter.yearCardList))

        Log.e("fatherNum135", presenter.fatherNum135.toString())

        // Set once a card is picked; only issued cards check it, so a later self-bought card still
        // overrides an issued pick.
        var judge = ""

        for (yearCardData in presenter.yearCardList) {
            when (yearCardData.isbuyer) {
                "0" -> {//发的
                    if (judge != "use" && yearCardData.quantity!! >= presenter.fatherNum135) {//没有找到合适自己用的年卡
                        yearCardData.select = true
                        presenter.yearCardUse = yearCardData
                        judge = "use"
                    }
                }
                "1" -> {//自己买的
                    // Each fitting self-bought card unselects the previous pick and replaces it,
                    // so the last one wins; e.g. with fatherNum135=2, the cards [issued q=5,
                    // bought q=3, bought q=4] end on the q=4 card.
                    if (yearCardData.quantity!! >= presenter.fatherNum135) {//如果自己买的有合适的，优先使用自己买的
                        presenter.yearCardUse?.select = false
                        yearCardData.select = true
                        presenter.yearCardUse = yearCardData
                        judge = "use"
                    }
                }
            }
        }

        if (presenter.yearCardUse != null) {
            Log.e("首次展示使用的年卡", Gson().toJson(presenter.yearCardUse))
            presenter.implement {
                presenter.mvpView.showCardData1(
                    presenter.yearCardUse!!
                )
            }
        } else {
            presenter.implement {
                presenter.mvpView.showCardNull()
            }
            Log.e("没有可用的年卡", "没有可用的年卡")
        }

        // Runs on every successful reply, whether or not a card was chosen.
        presenter.payTypeJudge()

    }


    override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
        presenter.implement {
            presenter.mvpView.loadingDialog(false)
        }
        StringUtils.show(retMsg)
    }


}
