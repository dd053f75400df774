package com.bellarex.userlaundry.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.UserOrderListAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.AdvertBean
import com.bellarex.userlaundry.data.BuJiaBeanT1
import com.bellarex.userlaundry.data.OrderAddressBean
import com.bellarex.userlaundry.data.response.OrderBean
import com.bellarex.userlaundry.data.response.OrderItemBean
import com.bellarex.userlaundry.dialog.DialogUtils
import com.bellarex.userlaundry.dialog.PayDialogUtils
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.mvp.contract.OrderInfoActC
import com.bellarex.userlaundry.mvp.present.OrderInfoActP
import com.bellarex.userlaundry.util.DateUtils
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.wxapi.WXPayEntryActivity

import kotlinx.android.synthetic.main.activity_order_info.*

/**
 * 订单详情
 */
class OrderInfoAct : BaseBannerMvpActivity<OrderInfoActC.IPresenter>(), OrderInfoActC.IView {

    companion object {
        val ORDERID = "ORDERID"          //订单号

        /**
         * flag is true when opened right after placing or paying the order; the screen shows the
         * same either way.
         */
        fun startActivity(context: Context, id: String, flag: Boolean) {
            val intent = Intent(context, OrderInfoAct::class.java)
            intent.putExtra(ORDERID, id)
            context.startActivity(intent)
        }
    }

    /** The order last shown; the action buttons read it. */
    private var order: OrderBean? = null
    /** The makeup advert is asked for once per screen, so a failed request (which reloads the order) can't loop. */
    private var adAsked = false
    private var goodsAdapter: UserOrderListAdapter? = null

    override fun registerPresenter() = OrderInfoActP::class.java

    override fun getChildLayoutId(): Int {
        return R.layout.activity_order_info
    }

    override fun titleName(): String {
        return "订单详情"
    }

    override fun initChildView() {
        presenter.setOrderId(intent.getStringExtra(ORDERID) ?: "")

        goodsAdapter = UserOrderListAdapter(R.layout.item_order_info_goods, ArrayList())
        rv_aoi_goods.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_aoi_goods.isNestedScrollingEnabled = false
        rv_aoi_goods.adapter = goodsAdapter

        // The money breakdown folds in and out.
        tv_aoi_money_title.setOnClickListener {
            presenter.setShowMoney()
            ll_aoi_money_detail.visibility = if (presenter.getShowMoney()) View.VISIBLE else View.GONE
        }

        tv_aoi_cancel.setOnClickListener {
            val o = order ?: return@setOnClickListener
            DialogUtils.showCancleOrderDialog(this, object : DialogUtils.CancleOrder {
                override fun confirmCancle(isPickup: String) {
                    // A picked-up order is cancelled with a reason; a waiting one directly.
                    if (o.status == "03") {
                        enterReason(isPickup)
                    } else {
                        presenter.cancelOrder()
                    }
                }

                override fun noQuJian(isPickup: String) {
                }
            }).show()
        }

        tv_aoi_pay.setOnClickListener {
            val o = order ?: return@setOnClickListener
            val intent = Intent(this, OrderPayAct::class.java)
            intent.putExtra("OrderDetail", o.id)
            startActivity(intent)
            // OrderPayAct opens a fresh detail page once paid.
            finish()
        }

        tv_aoi_evaluate.setOnClickListener {
            val o = order ?: return@setOnClickListener
            // "0" opens the form, any other type shows the evaluation already given.
            EvaluateAct.startEvaluateActivity(this, o.id!!, if (o.isEvaluated == "1") "1" else "0")
        }

        tv_aoi_bujia.setOnClickListener {
            presenter.buJia()
        }
    }

    override fun onResume() {
        super.onResume()
        // A WeChat payment of the price difference reports through this slot; it is cleared so no
        // other screen reads it again, and the reload shows the order's new state.
        WXPayEntryActivity.resp = null
        presenter.getOrderDetail()
    }

    private fun enterReason(isPickup: String) {
        val reasons = presenter.getReasonList()
        if (reasons.isEmpty()) {
            StringUtils.show("正在获取取消原因，请稍后再试")
            return
        }
        DialogUtils.EnterCancleReason(this, reasons, object : DialogUtils.CancleCommit {
            override fun commit(opText: String) {
                presenter.cancelOrder03(isPickup, opText)
            }
        })
    }

    override fun showOrder(order: OrderBean) {
        this.order = order
        val status = order.status ?: ""
        tv_aoi_status.text = MyManager.getAllOrderTypeName(status)

        showAddress(order.takingAddressSnapshot, tv_aoi_taking_name, tv_aoi_taking_address)
        if (order.deliveryAddressSnapshot == null) {
            ll_aoi_delivery.visibility = View.GONE
        } else {
            ll_aoi_delivery.visibility = View.VISIBLE
            showAddress(order.deliveryAddressSnapshot, tv_aoi_delivery_name, tv_aoi_delivery_address)
        }

        goodsAdapter!!.setNewData(ArrayList<OrderItemBean>(order.items ?: ArrayList()))
        tv_aoi_item_size.text = getString(R.string.order_item_size, order.totalCommodity ?: "")

        tv_aoi_total_price.text = getString(R.string.laundry_price, (order.totalPrice ?: 0).toString())
        tv_aoi_freight.text = getString(R.string.laundry_price, (order.freight ?: 0).toString())
        // Both getters read "" when the order used no voucher or stored-value card.
        rl_aoi_coupon.visibility = if (TextUtils.isEmpty(order.couponPayPrice)) View.GONE else View.VISIBLE
        tv_aoi_coupon_price.text = "-" + getString(R.string.laundry_price, order.couponPayPrice)
        rl_aoi_gift.visibility = if (TextUtils.isEmpty(order.giftCardPayPrice)) View.GONE else View.VISIBLE
        tv_aoi_gift_price.text = getString(R.string.laundry_price, order.giftCardPayPrice)
        tv_aoi_final_price.text = getString(R.string.laundry_price, (order.finalPrice ?: 0).toString())

        tv_aoi_order_no.text = "订单编号：" + (order.orderNo ?: "")
        tv_aoi_cre_date.text = "下单时间：" + timeText(order.creDate)
        tv_aoi_taking_time.text = "取件时间：" + timeText(order.takingTime)

        // The presenter parsed the price difference before calling this.
        if (order.isRefundMoney == 1) {
            val buJia = presenter.getBuJiaDetail()
            ll_aoi_bujia.visibility = View.VISIBLE
            tv_aoi_bujia_money.text = getString(R.string.laundry_price, buJia.balance)
            tv_aoi_bujia_remark.text = buJia.remark ?: ""
            if (!adAsked) {
                adAsked = true
                presenter.getAdvert()
            }
        } else {
            ll_aoi_bujia.visibility = View.GONE
        }

        tv_aoi_pay.visibility = if (status == "00") View.VISIBLE else View.GONE
        // Waiting orders may always be cancelled; a picked-up one only while the server allows it.
        tv_aoi_cancel.visibility =
            if (status == "00" || status == "01" || (status == "03" && order.isCanCancelTheOrder == 1)) View.VISIBLE else View.GONE
        tv_aoi_evaluate.visibility = if (status == "06") View.VISIBLE else View.GONE
        tv_aoi_evaluate.text = if (order.isEvaluated == "1") "查看评价" else "评价"
    }

    private fun showAddress(address: OrderAddressBean?, name: TextView, detail: TextView) {
        name.text = (address?.addressee ?: "") + "  " + (address?.phone ?: "")
        detail.text = (address?.deliveryAddress ?: "") + (address?.houseNumber ?: "")
    }

    /** Order times come as epoch milliseconds; anything else is shown as sent. */
    private fun timeText(time: String?): String {
        val ms = time?.toLongOrNull() ?: return time ?: ""
        return DateUtils.dateToStrLong(ms)
    }

    /**
     * Runs after the session user is refreshed: shows what the membership card covered.
     */
    override fun showVip(bean: OrderBean) {
        if (bean.isUseMembershipCard == "1") {
            rl_aoi_vip.visibility = View.VISIBLE
            tv_aoi_vip_price.text = "-" + getString(R.string.laundry_price, (bean.vipFreeAmount ?: 0).toString())
        } else {
            rl_aoi_vip.visibility = View.GONE
        }
    }

    override fun cancelOrderSucceed() {
        StringUtils.show("订单已取消")
        presenter.getOrderDetail()
    }

    override fun refreshOrder() {
        presenter.getOrderDetail()
    }

    /**
     * The first advert pops up once ever: showBuJiaAdDialog marks its id as seen when it shows.
     */
    override fun showAdert(advertList: MutableList<AdvertBean>) {
        if (advertList.size == 0 || TextUtils.isEmpty(advertList[0].image)) {
            return
        }
        if (TextUtils.isEmpty(DataSPManager.getData(DataSPManager.ADID + advertList[0].id))) {
            DialogUtils.showBuJiaAdDialog(this, advertList[0], object : DialogUtils.AdClose {
                override fun close() {
                }
            })
        }
    }

    /**
     * The price difference is paid by WeChat or Alipay against its own relId. An Alipay success
     * reloads here; a WeChat result is seen in onResume.
     */
    override fun showBuJia(bean: BuJiaBeanT1) {
        PayDialogUtils(this, bean.relId ?: "", object : PayDialogUtils.Test {
            override fun wxPayBack() {
                presenter.getOrderDetail()
            }

            override fun alPayBack() {
                presenter.getOrderDetail()
            }
        }).showOrderDialog(bean.price ?: "")
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }
}
