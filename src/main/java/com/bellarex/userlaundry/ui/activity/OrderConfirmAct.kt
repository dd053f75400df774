/*
 * Drives an order confirmation screen in MVP style. The activity forwards user actions to
 * OrderConfirmActP and draws whatever the presenter pushes back through the OrderConfirmActC.IView
 * callbacks. initData hands the launching Intent to the presenter before the address load,
 * onResume refreshes data, and initView sets the default pickup time before wiring the listeners.
 * Chosen addresses return through onActivityResult, keyed by returnCode0 or returnCode1, and are
 * stored in the presenter before being drawn. Card and voucher choices are toggled in the
 * presenter and redrawn by ShowMoRen. Submitting can pass through a one-time agreement dialog and
 * a payment password fragment before startOrder opens the order detail and closes this screen.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.CommodityOrderListAdapter
import com.bellarex.userlaundry.adapter.CommodityWardrobeOrderListAdapter
import com.bellarex.userlaundry.adapter.ScrollBean
import com.bellarex.userlaundry.base.BaseMvpFragmentActivity
import com.bellarex.userlaundry.data.bean.PayTypeBeanT
import com.bellarex.userlaundry.data.bean.TimeBean
import com.bellarex.userlaundry.data.response.AddressResponseBean
import com.bellarex.userlaundry.data.response.MyYearCardBeanT2
import com.bellarex.userlaundry.dialog.DialogUtils
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.OrderConfirmActC
import com.bellarex.userlaundry.mvp.present.OrderConfirmActP
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import com.bellarex.userlaundry.util.app.ColorUtils
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.enterPwd.PayFragment
import com.bellarex.userlaundry.util.enterPwd.PayPwdView
import kotlinx.android.synthetic.main.activity_order_confirmation.*
import java.math.BigDecimal

/**
 * Serves as the presenter's view and as the PayPwdView.InputCallBack that receives the password
 * typed into the PayFragment.
 */
@SuppressLint("Registered")
class OrderConfirmAct : BaseMvpFragmentActivity<OrderConfirmActC.IPresenter>(), OrderConfirmActC.IView, PayPwdView.InputCallBack {

    /**
     * Rebuilt on every showLoopView call. The finish button's listener reads it through !!, which
     * works because build() assigns it before show() makes the button reachable.
     */
    var pvOptions: OptionsPickerView<Any>? = null
    /**
     * One PayFragment instance is reused for every password prompt: ShowPwdDialog shows this same
     * object again, and onInputFinish dismisses it.
     */
    val fragment: PayFragment = PayFragment()

    companion object {
        // Each code serves three roles: the request code, the ADDRESSTYPE extra, and the result
        // code that onActivityResult expects. The address screen must therefore set its result
        // with the same number, 11 for the first address slot and 12 for the second.
        var returnCode0 = 11
        var returnCode1 = 12 // requestCode

        const val ORDER_TYPE = "ORDER_TYPE"
        const val ORDER_LIST = "ORDER_LIST"
        // TYPE1 selects CommodityOrderListAdapter and the plain voucher dialog. Any other order
        // type, such as TYPE2, selects the wardrobe variants.
        const val TYPE1 = 1
        const val TYPE2 = 2
    }

    override fun registerPresenter(): Class<OrderConfirmActP> {
        return OrderConfirmActP::class.java
    }

    /**
     * The Intent goes to the presenter before the address request, so the order data is already
     * there when a default address arrives through showDefaultAddress.
     */
    override fun initData() {
        super.initData()
        presenter.getIntent(intent)
        presenter.getAddressData()
    }

    /**
     * Runs on every return to the foreground, for example after MyYearCardAct or MyVipCardAct, so
     * card availability is loaded again.
     */
    override fun onResume() {
        super.onResume()
        presenter.getData()
    }

    override fun initView() {
        // The presenter answers through showMoRenTime, which fills tv_aoc_usetime and reports the
        // default slot back with setTalkDate.
        presenter.setMoRenTime()

        rl_aoc_tollbar_back.setOnClickListener {
            finish()
        }

        //我的年卡
        img_aoc_year_select_state.setOnClickListener {//选择年卡类型
            // "1" marks the year card and "2" the VIP card. choiceType passes the string to
            // presenter.ChoiceType unchanged.
            choiceType("1")
        }
        tv_aoc_year_first.setOnClickListener {
            startActivity(Intent(this, MyYearCardAct::class.java))
        }
        //我的会员卡
        img_aoc_vip_select_state.setOnClickListener {//选择会员类型
            choiceType("2")
        }
        tv_aoc_vip_first.setOnClickListener {
            startActivity(Intent(this, MyVipCardAct::class.java))
        }

        //关于同取同送、关于运费
        about_tt.setOnClickListener {
            DialogUtils.showMyDialog(this, StringUtils.getString(R.string.about_tt), StringUtils.getString(R.string.tt_shuoming)).show()
        }
        about_yf.setOnClickListener {
            DialogUtils.showMyDialog(this, StringUtils.getString(R.string.yunfei_shuoming), StringUtils.getString(R.string.yunfei_shuoming1)).show()
        }
        select_address1.setOnClickListener {
            // All four address buttons share one gate. A logged-in user with an empty phone is
            // sent to BindPhoneAct instead. A user who is not logged in goes straight to
            // AddressAct. The !! on user assumes a logged-in session has a user object.
            if (SessionManager.default!!.isLogin() && TextUtils.isEmpty(SessionManager.default!!.user!!.phone)) {
                startActivity(Intent(this, BindPhoneAct::class.java))
            } else {
                // select_address1 (the empty prompt) and select_address_ture1 (the filled card
                // drawn by setAddressInfo1) both open the first address slot.
                val intent = Intent(this, AddressAct::class.java)
                intent.putExtra(AddressAct.ADDRESSTYPE, returnCode0)
                startActivityForResult(intent, returnCode0)
            }
        }
        select_address2.setOnClickListener {
            if (SessionManager.default!!.isLogin() && TextUtils.isEmpty(SessionManager.default!!.user!!.phone)) {
                startActivity(Intent(this, BindPhoneAct::class.java))
            } else {
                val intent = Intent(this, AddressAct::class.java)
                intent.putExtra(AddressAct.ADDRESSTYPE, returnCode1)
                startActivityForResult(intent, returnCode1)
            }
        }
        select_address_ture1.setOnClickListener {
            if (SessionManager.default!!.isLogin() && TextUtils.isEmpty(SessionManager.default!!.user!!.phone)) {
                startActivity(Intent(this, BindPhoneAct::class.java))
            } else {
                val intent = Intent(this, AddressAct::class.java)
                intent.putExtra(AddressAct.ADDRESSTYPE, returnCode0)
                startActivityForResult(intent, returnCode0)
            }
        }
        select_address_ture2.setOnClickListener {
            if (SessionManager.default!!.isLogin() && TextUtils.isEmpty(SessionManager.default!!.user!!.phone)) {
                startActivity(Intent(this, BindPhoneAct::class.java))
            } else {
                val intent = Intent(this, AddressAct::class.java)
                intent.putExtra(AddressAct.ADDRESSTYPE, returnCode1)
                startActivityForResult(intent, returnCode1)
            }
        }

        //同取同送  同取同送按钮
        tongqutongsong.setOnClickListener {
            presenter.setOnClickTT()
        }

        //选择时间
        tv_aoc_time.setOnClickListener {
            presenter.showTimer()
        }
        //提交订单
        commit_order.setOnClickListener {
            // An empty "XIEYI" value routes submission through the warning dialog with "0".
            // Agreeing there stores the value and places the order, so later submissions skip the
            // dialog.
            if (SharedPreferencesUtil.getStringParam(this, "XIEYI") == "") {
                tipDialog("0")
            } else {
                presenter.PlaceOrder()
            }

        }

        //免洗卷
        have_card.setOnClickListener {
            // With TYPE1 the plain voucher dialog opens, otherwise the wardrobe one. In both,
            // cancel shows the one-voucher notice and commit asks the presenter to confirm voucher
            // payment.
            if (presenter.getOrderType() == TYPE1)
                DialogUtils.showVipCardDialog(this, presenter.getSelectLaundryList(), object : DialogUtils.DialogOrderLis {
                    override fun cancel() {
                        StringUtils.show(R.string.one_can_use_one)
                    }

                    override fun commit() {
                        presenter.isCommitSelectVipPay()
                    }
                })
            else
                DialogUtils.showWardrobeVipCardDialog(this, presenter.getSelectLaundryList(), object : DialogUtils.DialogOrderLis {
                    override fun cancel() {
                        StringUtils.show(R.string.one_can_use_one)
                    }

                    override fun commit() {
                        presenter.isCommitSelectVipPay()
                    }
                })
        }

        // Reuses tipDialog with "1". Its agree branch does nothing, so the dialog here only
        // informs.
        ll_aoc_xieyi_warning.setOnClickListener {//免责声明
            tipDialog("1")
        }
    }

    /**
     * str decides what agreeing does: "0" stores the agreement flag and places the order, "1" does
     * nothing. The isPickup argument is not read.
     */
    private fun tipDialog(str: String) {
        DialogUtils.showWarningDialog(this, object : DialogUtils.Agreenment {
            override fun agreeContinue(isPickup: String) {
                if (str == "0") {
                    SharedPreferencesUtil.setStringParam(this@OrderConfirmAct, "XIEYI", "XIEYI")
                    presenter.PlaceOrder()
                } else if (str == "1") {
                }
            }
        }).show()
    }

    private fun choiceType(str: String) {
        presenter.ChoiceType(str)
    }

    @SuppressLint("ResourceAsColor")
    override fun ShowMoRen(payTypeBeanT: PayTypeBeanT, voucherSize: Int) {

        Log.e("展示--payTypeBeanT", Gson().toJson(payTypeBeanT))
        //免洗券
        when {
            payTypeBeanT.canMianPay == "不可用" -> {
                no_card.visibility = View.VISIBLE
                have_card.visibility = View.GONE
            }
            else -> {
                no_card.visibility = View.GONE
                have_card.visibility = View.VISIBLE
                when {
                    payTypeBeanT.useMianPay == "不用" -> {//不用免洗卷
                        have_card.text = getString(R.string.have_voucher_tips, voucherSize.toString())
                        have_card.setBackgroundResource(R.color.color_FF0000)
                        have_card.setTextColor(ColorUtils.getColor(R.color.color_ffffff))
                    }
                    payTypeBeanT.useMianPay == "用" -> {//已使用免洗卷
                        have_card.text = "已使用免洗券"
                        have_card.setBackgroundResource(R.color.color_999999)
                        have_card.setTextColor(ColorUtils.getColor(R.color.color_ffffff))
                    }
                }
            }
        }
        //年卡数据
        if (payTypeBeanT.canYearPay == "不可用") {
            if (payTypeBeanT.yearChongzhi == "") {
                tv_aoc_year_first.visibility = View.GONE
                img_aoc_year_select_state.visibility = View.VISIBLE
            } else {
                tv_aoc_year_first.visibility = View.VISIBLE
                img_aoc_year_select_state.visibility = View.GONE
            }
        } else {
            tv_aoc_year_first.visibility = View.GONE
            img_aoc_year_select_state.visibility = View.VISIBLE

            when {
                payTypeBeanT.useYearPay == "不用" -> {
                    img_aoc_year_select_state.setImageResource(R.drawable.order_icon_selected_false)
                }
                payTypeBeanT.useYearPay == "用" -> {
                    img_aoc_year_select_state.setImageResource(R.drawable.order_icon_selected_true)
                }
            }
        }

        //会员卡数据
        if (payTypeBeanT.canVipPay == "不可用") {
            if (payTypeBeanT.vipChongZhi == "") {
                tv_aoc_vip_first.visibility = View.GONE
                img_aoc_vip_select_state.visibility = View.VISIBLE
            } else {
                tv_aoc_vip_first.visibility = View.VISIBLE
                img_aoc_vip_select_state.visibility = View.GONE
            }

        } else {
            tv_aoc_vip_first.visibility = View.GONE
            img_aoc_vip_select_state.visibility = View.VISIBLE

            when {
                payTypeBeanT.useVipPay == "不用" -> {
                    img_aoc_vip_select_state.setImageResource(R.drawable.order_icon_selected_false)
                }
                payTypeBeanT.useVipPay == "用" -> {
                    img_aoc_vip_select_state.setImageResource(R.drawable.order_icon_selected_true)
                }
            }
        }
    }

    /**
     * The text is set, but both branches leave the divider and discount INVISIBLE. Nothing shows,
     * yet their layout space is kept.
     */
    override fun ShowZhekouS(zhekou: String) {
        tv_aoc_zhekou.text = zhekou
        if (zhekou == "") {
            tv_aoc_shuxian.visibility = View.INVISIBLE
            tv_aoc_zhekou.visibility = View.INVISIBLE
        } else {
            //折扣暂不显示
            tv_aoc_shuxian.visibility = View.INVISIBLE
            tv_aoc_zhekou.visibility = View.INVISIBLE
        }
    }

    /**
     * Passes str to OrderPayAct as the "OrderDetail" extra. This screen stays open underneath,
     * unlike startOrder.
     */
    override fun startIntent(str: String) {
        val intent = Intent(this, OrderPayAct::class.java)
        intent.putExtra("OrderDetail", str)
        startActivity(intent)
    }

    /**
     * An isbuyer of "0" or "1" sets the card label and returns early. Any other value falls
     * through to show the buy prompt instead of the selector, the same as showCardNull.
     */
    override fun showCardData1(myYearCardBeanT2: MyYearCardBeanT2) {
        when {
            myYearCardBeanT2.isbuyer == "0" -> {
                //共享年卡
                tv_aoc_year_card_name.text = "共享年卡支付"
                return
            }
            myYearCardBeanT2.isbuyer == "1" -> {
                //至尊年卡
                tv_aoc_year_card_name.text = "至尊年卡支付"
                return
            }
        }
        //如果没有请显示
        tv_aoc_year_first.visibility = View.VISIBLE
        img_aoc_year_select_state.visibility = View.GONE
    }

    override fun showCardNull() {
        tv_aoc_year_first.visibility = View.VISIBLE
        img_aoc_year_select_state.visibility = View.GONE
    }

    override fun yearDetail(str: String) {
        tv_aoc_year_detail.text = str
    }

    override fun vipDetail(str: String) {
        tv_aoc_vip_detail.text = str
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    /**
     * The adapter is created only on the first call, with that call's orderList. Later calls cast
     * the existing adapter and call notifyDataSetChanged, so their orderList argument is not
     * handed to it. The order type must not change between calls, or the cast fails.
     */
    override fun showOrderList(type: Int, orderList: ArrayList<ScrollBean.ScrollItemBean>) {
        if (type == TYPE1) {
            val adapter: CommodityOrderListAdapter
            if (order_laundry_list.adapter == null) {
                adapter = CommodityOrderListAdapter(R.layout.order_confirmation_item, orderList)
                order_laundry_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                order_laundry_list.adapter = adapter
                order_laundry_list.itemAnimator = null
                // plus and reduce ask the presenter to change the quantity at position, then
                // redraw only that row. Setting itemAnimator to null above makes notifyItemChanged
                // redraw without the default change animation.
                adapter.setOnItemChildClickListener { _, view, position ->
                    when (view.id) {
                        R.id.plus -> {
                            presenter.addOrSubOrderSize(position, true)
                            adapter.notifyItemChanged(position)
                        }
                        R.id.reduce -> {
                            presenter.addOrSubOrderSize(position, false)
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
            } else {
                adapter = order_laundry_list.adapter as CommodityOrderListAdapter
            }
            adapter.notifyDataSetChanged()
        } else {
            val adapter: CommodityWardrobeOrderListAdapter
            if (order_laundry_list.adapter == null) {
                adapter = CommodityWardrobeOrderListAdapter(R.layout.order_confirmation_wardrobe_item, orderList)
                order_laundry_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                order_laundry_list.adapter = adapter
                order_laundry_list.itemAnimator = null
                adapter.setOnItemChildClickListener { _, view, position ->
                    when (view.id) {
                        R.id.plus -> {
                            presenter.addOrSubOrderSize(position, true)
                            adapter.notifyItemChanged(position)
                        }
                        R.id.reduce -> {
                            presenter.addOrSubOrderSize(position, false)
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
            } else {
                adapter = order_laundry_list.adapter as CommodityWardrobeOrderListAdapter
            }
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * The result code must equal the request code for a slot to update. A null data Intent is
     * ignored. A missing ADDRESSBEAN extra yields null, which setAddressInfo1 or setAddressInfo2
     * draws as the empty prompt. The presenter is updated before the views.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == returnCode0) {
            if (requestCode == returnCode0 && data != null) {
                val addressResponseBean = data.getParcelableExtra<AddressResponseBean>(AddressAct.ADDRESSBEAN)
                presenter.setAddress1(addressResponseBean)
                setAddressInfo1(addressResponseBean)
            }
        }
        if (resultCode == returnCode1) {
            if (requestCode == returnCode1 && data != null) {
                val addressResponseBean = data.getParcelableExtra<AddressResponseBean>(AddressAct.ADDRESSBEAN)
                presenter.setAddress2(addressResponseBean)
                setAddressInfo2(addressResponseBean)
            }
        }
    }

    /**
     * true means the same address is used for pickup and delivery, so both second-address views
     * are hidden. false makes only the empty prompt visible and leaves select_address_ture2 as it
     * was. list is not read.
     */
    override fun showAddress1(show: Boolean, list: MutableList<AddressResponseBean>) {
        if (show) {
            tongqutongsong.setImageResource(R.drawable.order_icon_selected_true)
            select_address2.visibility = View.GONE
            select_address_ture2.visibility = View.GONE
        } else {
            tongqutongsong.setImageResource(R.drawable.invoice_icon_application_default)
            select_address2.visibility = View.VISIBLE
        }
    }

    /**
     * null shows the "select address" prompt. Otherwise the filled card shows the delivery address
     * joined with the house number, then addressee, sex and phone separated by spaces. gender must
     * be non-null because of !!.
     */
    private fun setAddressInfo1(address: AddressResponseBean?) {
        if (address == null) {
            select_address1.visibility = View.VISIBLE
            select_address_ture1.visibility = View.GONE
        } else {
            select_address_ture1.visibility = View.VISIBLE
            select_address1.visibility = View.GONE
            tv_aoc_address_info!!.text = address.deliveryAddress + address.houseNumber
            address_info_name!!.text = address.addressee + "   " + MyManager.getSex(address.gender!!) + "  " + address.phone
        }
    }

    private fun setAddressInfo2(address: AddressResponseBean?) {
        if (address == null) {
            select_address2.visibility = View.VISIBLE
            select_address_ture2.visibility = View.GONE
        } else {
            select_address_ture2.visibility = View.VISIBLE
            select_address2.visibility = View.GONE
            address_info2!!.text = address.deliveryAddress + address.houseNumber
            address_info_name2!!.text = address.addressee + "   " + MyManager.getSex(address.gender!!) + "  " + address.phone
        }
    }

    override fun setClothesMoney(money: String) {
        // The money string is parsed to BigDecimal and rounded half-even to two places, so
        // "12.345" gives "12.34" and "3" gives "3.00". A non-numeric string throws
        // NumberFormatException.
        clothes_money.text = getString(R.string.laundry_price, BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_EVEN).toString())
    }

    override fun setAllMoney(money: String) {
        text_all_money.text = getString(R.string.money, BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_EVEN).toString())
    }

    override fun setExpressMoney(money: String) {
        // Only the exact string "0" shows free shipping. "0.00" fails the comparison and is
        // formatted as "0.00".
        if (money == "0")
            express_money.text = getString(R.string.free_shipping)
        else
            express_money.text = getString(R.string.laundry_price, BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_EVEN).toString())
    }

    @SuppressLint("ResourceAsColor", "SetTextI18n")
    override fun showLoopView(options1Items: List<TimeBean>, options2Items: List<List<TimeBean>>, options3Items: List<List<List<TimeBean>>>) {//时间选择器
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, _ ->
            if (!options1Items[options1].isTime) {
                tv_aoc_usetime.text = StringUtils.getString(R.string.now_laundry)

            } else {
                val timeBean1 = options1Items[options1]
                val timeBean2 = options2Items[options1][option2]
                val timeBean3 = options3Items[options1][option2][options3]
                tv_aoc_usetime.text = timeBean1.timeStr + timeBean2.timeStr + timeBean3.timeStr
            }
            presenter.setTalkDate(options1Items[options1], options2Items[options1][option2], options3Items[options1][option2][options3])

        }).apply {
            // The custom layout's finish button calls returnData, which fires the
            // OnOptionsSelectListener above, and then closes the picker.
            setLayoutRes(R.layout.pickerview_custom_time, CustomListener { v ->
                v.findViewById<TextView>(R.id.tv_finish).setOnClickListener {
                    pvOptions!!.returnData()
                    pvOptions!!.dismiss()
                }
            })
            setDividerColor(Color.BLACK)
            setTextColorCenter(ColorUtils.getColor(R.color.color_333333))
            setTextColorOut(ColorUtils.getColor(R.color.color_999999))
            setContentTextSize(18)
            // The second setDividerColor call replaces the black set earlier, so white is the
            // color in effect.
            setDividerColor(ColorUtils.getColor(R.color.color_ffffff))
            setLineSpacingMultiplier(2f)
            isRestoreItem(false)
        }.build()
        pvOptions!!.setPicker(options1Items, options2Items, options3Items)
        pvOptions!!.show()
    }

    @SuppressLint("ResourceAsColor", "SetTextI18n")
    override fun showMoRenTime(options1Items: List<TimeBean>, options2Items: List<List<TimeBean>>, options3Items: List<List<List<TimeBean>>>) {
        if (options1Items[0].isTime) {
            tv_aoc_usetime.text = options1Items[0].timeStr + options2Items[0][0].timeStr + options3Items[0][0][0].timeStr
        } else {
            tv_aoc_usetime.text = StringUtils.getString(R.string.now_laundry)
        }
        presenter.setTalkDate(options1Items[0], options2Items[0][0], options3Items[0][0][0])
    }

    /**
     * Fills the first slot the same way a returned AddressAct result does, so a later manual pick
     * replaces it.
     */
    override fun showDefaultAddress(add: AddressResponseBean) {
        presenter.setAddress1(add)
        setAddressInfo1(add)
    }

    /**
     * The callback is registered again on every show, so the reused fragment always reports to
     * this activity.
     */
    override fun ShowPwdDialog() {
        val supportFragmentManager = supportFragmentManager
        fragment.setPaySuccessCallBack(this)
        fragment.show(supportFragmentManager, "Pay")
    }

    /**
     * The fragment is dismissed first. TextUtils.isEmpty is also true for null, so empty or null
     * input shows a prompt and returns without calling the presenter, and past the check result is
     * non-null. The user must submit again to get a new prompt.
     */
    override fun onInputFinish(result: String?) {
        fragment.dismiss()
        if (TextUtils.isEmpty(result)) {
            StringUtils.show("请输入密码")
            return
        }

        presenter.putPwd(result!!)

    }

    /**
     * finish() only schedules the close, so this activity can still start OrderInfoAct with s and
     * true.
     */
    override fun startOrder(s: String) {
        finish()
        OrderInfoAct.startActivity(this, s, true)
    }

    /**
     * retry opens the same password fragment again. forget sends the user to AuthenInfoAct when a
     * phone is bound, otherwise to BindPhoneAct, the same routing as goSetPwd.
     */
    override fun showPwdError() {
        val dialog = DialogUtils.showPwdErrorDialog(this, object : DialogUtils.DialogPwd {
            override fun retry() {
                ShowPwdDialog()
            }

            override fun forget() {
                if (!TextUtils.isEmpty(SessionManager.default!!.user!!.phone)) {
                    val startIntent = Intent(this@OrderConfirmAct, AuthenInfoAct::class.java)
                    startActivity(startIntent)
                } else {
                    startActivity(Intent(this@OrderConfirmAct, BindPhoneAct::class.java))
                }
            }
        })
        dialog.show()
    }

    override fun goSetPwd() {
        // A bound phone leads to AuthenInfoAct. An empty phone leads to BindPhoneAct first. The !!
        // assumes a user is present.
        if (!TextUtils.isEmpty(SessionManager.default!!.user!!.phone)) {
            startActivity(Intent(this, AuthenInfoAct::class.java))
        } else {
            startActivity(Intent(this, BindPhoneAct::class.java))
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_order_confirmation
    }


}
