/*
 * Shows one paged history of charges, picked by the "Type" extra as "vip", "year" or "recharger",
 * in a single RecyclerView. initChildView sets the title, asks the presenter for the first page
 * and builds the matching adapter over the list the presenter returns. Reaching the end of the
 * list calls the load-more listener, which asks for the next page. The presenter answers through
 * the show*Data and nextPage*Type callbacks, which refresh the adapter and set its load-more
 * state. Only the adapter for the chosen kind is created, so the callbacks for the other kinds
 * meet a null adapter and throw at `!!`.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.XiaoFeiRechargeAdapter
import com.bellarex.userlaundry.adapter.XiaoFeiVipAdapter
import com.bellarex.userlaundry.adapter.XiaoFeiYearAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.response.XiaoFeiRechargeBeanT2
import com.bellarex.userlaundry.data.response.XiaoFeiVipBeanT2
import com.bellarex.userlaundry.data.response.XiaoFeiYearBeanT2
import com.bellarex.userlaundry.mvp.contract.XiaoFeiActC
import com.bellarex.userlaundry.mvp.present.XiaoFeiActP
import kotlinx.android.synthetic.main.activity_xiaofei_info.*

class XiaoFeiAct : BaseBannerMvpActivity<XiaoFeiActC.IPresenter>(), XiaoFeiActC.IView {


    override fun registerPresenter(): Class<XiaoFeiActP> {
        return XiaoFeiActP::class.java
    }

    override fun initChildView() {
        // If the extra is missing or matches none of the three strings, no adapter is made and the
        // title stays as the layout sets it.
        when (intent.getStringExtra(TYPE)) {
            "vip" -> {
                main_title.text = "净享套餐消费记录"
                // The first request passes true, while the load-more listener passes false.
                presenter.getVipData(true)
                vipAdapter = XiaoFeiVipAdapter(
                        R.layout.item_xiaofei_vip,
                        presenter.getDateVipList() as ArrayList<XiaoFeiVipBeanT2>)
                rv_axi.layoutManager = GridLayoutManager(this, 1)
                // With no item animator, a full refresh redraws the rows without change
                // animations.
                rv_axi!!.itemAnimator = null
                rv_axi.adapter = vipAdapter
                vipAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        presenter.getVipData(false)
                    }
                }, rv_as_otheruse)
            }
            "year" -> {
                main_title.text = "年卡消费记录"
                presenter.getYearData(true)
                yearAdapter = XiaoFeiYearAdapter(
                        R.layout.item_xiaofei_year,
                        presenter.getDateYearList() as ArrayList<XiaoFeiYearBeanT2>)
                rv_axi.layoutManager = GridLayoutManager(this, 1)
                rv_axi!!.itemAnimator = null
                rv_axi.adapter = yearAdapter
                yearAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        presenter.getYearData(false)
                    }
                }, rv_as_otheruse)
            }
            "recharger" -> {
                main_title.text = "储值余额消费记录"
                presenter.getRechargeData(true)
                rechargeAdapter = XiaoFeiRechargeAdapter(
                        R.layout.item_xiaofei_recharge,
                        presenter.getDateRechargeList() as ArrayList<XiaoFeiRechargeBeanT2>)
                rv_axi.layoutManager = GridLayoutManager(this, 1)
                rv_axi!!.itemAnimator = null
                rv_axi.adapter = rechargeAdapter
                rechargeAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        presenter.getRechargeData(false)
                    }
                }, rv_as_otheruse)
            }
        }
    }

    override fun showYearData(list: MutableList<XiaoFeiYearBeanT2>, pagenum: Int) {
        // The passed list is not used; the adapter only shows rows that reach the list it was
        // built on. Page 1 skips the refresh, and later pages notify the adapter of the new rows.
        if (pagenum != 1) {
            yearAdapter!!.notifyDataSetChanged()
        }
    }

    override fun showVipData(list: MutableList<XiaoFeiVipBeanT2>, pagenum: Int) {
        if (pagenum != 1) {
            vipAdapter!!.notifyDataSetChanged()
        }
    }

    override fun showRechargeData(list: MutableList<XiaoFeiRechargeBeanT2>, pagenum: Int) {
        if (pagenum != 1) {
            rechargeAdapter!!.notifyDataSetChanged()
        }
    }

    override fun nextPageYearType(type: Int) {
        // Type 1 ends the load and turns load-more off if the rows do not fill the screen. Type 2
        // marks the last page, so no more requests follow. Type 3 ends a normal load, and type 4
        // shows the failed state so the user can retry. Any other value leaves the adapter as it
        // is.
        when (type) {
            1 -> {
                yearAdapter!!.loadMoreComplete()
                yearAdapter!!.disableLoadMoreIfNotFullPage()
            }
            2 -> {
                yearAdapter!!.loadMoreEnd()
            }
            3 -> {
                yearAdapter!!.loadMoreComplete()
            }
            4 -> {
                yearAdapter!!.loadMoreFail()
            }
        }
    }

    // Uses the same type codes as nextPageYearType, applied to the vip adapter.
    override fun nextPageVipType(type: Int) {
        when (type) {
            1 -> {
                vipAdapter!!.loadMoreComplete()
                vipAdapter!!.disableLoadMoreIfNotFullPage()
            }
            2 -> {
                vipAdapter!!.loadMoreEnd()
            }
            3 -> {
                vipAdapter!!.loadMoreComplete()
            }
            4 -> {
                vipAdapter!!.loadMoreFail()
            }
        }
    }

    // Uses the same type codes as nextPageYearType, applied to the recharge adapter.
    override fun nextPageRechargeType(type: Int) {
        when (type) {
            1 -> {
                rechargeAdapter!!.loadMoreComplete()
                rechargeAdapter!!.disableLoadMoreIfNotFullPage()
            }
            2 -> {
                rechargeAdapter!!.loadMoreEnd()
            }
            3 -> {
                rechargeAdapter!!.loadMoreComplete()
            }
            4 -> {
                rechargeAdapter!!.loadMoreFail()
            }
        }
    }

    // Shows or hides the base activity's loading indicator when the presenter asks.
    override fun loadingDialog(isShow: Boolean) {
        if (isShow) showLoad() else cancelLoad()
    }

    // At most one of these three adapters is set, matching the type read in initChildView.
    var yearAdapter: XiaoFeiYearAdapter? = null
    var vipAdapter: XiaoFeiVipAdapter? = null
    var rechargeAdapter: XiaoFeiRechargeAdapter? = null

    // The base title is left empty because initChildView writes the title into main_title.
    override fun titleName(): String {
       return ""
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_xiaofei_info
    }

    companion object {
        /**
         * id is stored under TYPE and must be "vip", "year" or "recharger" for the screen to show
         * a list.
         */
        fun startActivity(context: Context, id: String) {
            var intent = Intent(context, XiaoFeiAct::class.java)
            intent.putExtra(TYPE, id)
            context.startActivity(intent)
        }

        val TYPE = "Type"
    }
}
