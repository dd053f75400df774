/*
 * Summary screen for the user's three kinds of card: year card, VIP card and recharge card.
 * initData asks the presenter for all three, and each result arrives through its own view
 * callback. showMyYearCard, refresh and showCardInfo each switch a pair of layouts between a
 * "none" state and a filled state. Each filled state shows counts, validity or balance. refresh
 * reads VIP state straight from SessionManager, not from presenter data. Tapping a section row
 * opens that card type's own detail screen.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.response.MyYearCardBeanT2
import com.bellarex.userlaundry.data.response.RechargeCardInfoBean
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.CardSummaryActC
import com.bellarex.userlaundry.mvp.present.CardSummaryActP
import com.bellarex.userlaundry.util.wxUtils.TimeStatesNew

import java.text.DecimalFormat

class CardSummaryAct : BaseBannerMvpActivity<CardSummaryActC.IPresenter>(), CardSummaryActC.IView {

    /**
     * The pattern has no fraction digits, and here it only turns the already-integer percentage
     * into text for Integer.valueOf.
     */
    private val df = DecimalFormat("#0")


    override fun registerPresenter(): Class<out CardSummaryActP> {
        return CardSummaryActP::class.java
    }

    override fun initChildView() {
        findViewById<RelativeLayout>(R.id.rl_asc_year).setOnClickListener {
            startActivity(Intent(SessionManager.Config.context, MyYearCardAct::class.java))
        }
        findViewById<RelativeLayout>(R.id.rl_asc_vip).setOnClickListener {
            startActivity(Intent(SessionManager.Config.context, MyVipCardAct::class.java))

        }
        findViewById<RelativeLayout>(R.id.rl_asc_recharg).setOnClickListener {
            startActivity(Intent(SessionManager.Config.context, MyRechargCardAct::class.java))
        }
    }

    override fun initData() {
        super.initData()
        getPresenter().getMyYearCard()
        getPresenter().getDate()
        getPresenter().getRechargeCardInfo()
    }

    override fun showMyYearCard(list: List<MyYearCardBeanT2>) {
        // An empty list leaves the layout in its default state.
        if (list.size == 0) {
            return
        }

        // Each self-bought card (isbuyer "1") writes into the same views, so with several such
        // cards the last one in the list is what stays on screen. Cards with isbuyer "0" change
        // nothing.
        for (myYearCardBeanT2 in list) {
            if (myYearCardBeanT2.isbuyer == "1") {
                SelfCard(myYearCardBeanT2)
            } else if (myYearCardBeanT2.isbuyer == "0") {

            }
        }
    }

    private fun SelfCard(myCard: MyYearCardBeanT2) {

        //自购年卡
        findViewById<RelativeLayout>(R.id.rl_amyc_myself1).visibility = View.GONE
        // Hides the placeholder layout and shows the filled card layout.
        findViewById<RelativeLayout>(R.id.rl_amyc_myself2).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_amyc_cardname_main).text = "至尊年卡"
        // Shows remaining over total, for example "剩余5/12". For the progress bar below,
        // 100*(12-5)/12 is 700/12, which the integer division truncates to 58. Any null count
        // throws here through !!.
        findViewById<TextView>(R.id.tv_amyc_num).text = "剩余${myCard.quantity!!}/${myCard.buyallcount!!}"
        findViewById<TextView>(R.id.tv_amyc_cardtime).text = "有效期至：" + TimeStatesNew.timedate(myCard.endDate)
        // integer division first, then formatted as a whole percentage
        findViewById<ProgressBar>(R.id.pb_amyc_jindu).progress =
            Integer.valueOf(df.format((100 * (myCard.buyallcount!! - myCard.quantity!!) / myCard.buyallcount!!).toDouble()))
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_summary_card
    }

    override fun refresh() {
        // The VIP block is filled only when a user is logged in and isVip is exactly "1". vipSize
        // is formatted into the surplus string resource.
        if (SessionManager.default!!.isLogin && SessionManager.default!!.user!!.isVip == "1") {
            findViewById<RelativeLayout>(R.id.rl_asc_vip1).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_asc_vip2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_asc_vipnum).text =
                getString(R.string.surplus, SessionManager.default!!.user!!.vipSize!!)

        } else {
            findViewById<RelativeLayout>(R.id.rl_asc_vip1).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_asc_vip2).visibility = View.GONE
        }
    }

    //充值卡
    @SuppressLint("SetTextI18n")
    override fun showCardInfo(rechargeCardInfoBean: RechargeCardInfoBean) {
        // The balance string is parsed as a number, and only an exact 0 counts as not recharged. A
        // non-numeric balance throws NumberFormatException.
        if (rechargeCardInfoBean.balance!!.toDouble() == 0.0) {
            //未充值
            findViewById<RelativeLayout>(R.id.rl_asc_recharge1).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_asc_recharge2).visibility = View.GONE
        } else {
            //已充值
            findViewById<RelativeLayout>(R.id.rl_asc_recharge1).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_asc_recharge2).visibility = View.VISIBLE
            // Shows the balance text exactly as received, without reformatting.
            findViewById<TextView>(R.id.tv_asc_recharger_num).text = "剩余金额：¥" + rechargeCardInfoBean.balance + "元"

        }
    }


    override fun titleName(): String {
        return "PLUS 会员"
    }
}
