/*
 * Runs the order confirmation screen. It reads the basket from the launching Intent and totals it,
 * refreshes the session user's coupons, VIP card and year cards, and decides which of three card
 * payments (voucher, year card, VIP card) can apply and which is in use. From that choice it
 * prices the order, builds the pickup-time picker data and finally submits the order. Data flows
 * getIntent → getData → getmyInfo → getYearInfo → payTypeJudge → MoneyJudge, and ChoiceType,
 * isCommitSelectVipPay and addOrSubOrderSize re-enter that chain when the user changes something.
 * All of these share orderList, payTypeBean and the counters that countOrder fills. PlaceOrder
 * needs setAddress1, setTalkDate and the pricing result before it can post or hand off to putPwd.
 */
package com.bellarex.userlaundry.mvp.present

import android.content.Intent
import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.ScrollBean.ScrollItemBean
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.base.BaseRxLifePresenter
import com.bellarex.userlaundry.data.CouponRequestBean
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.UserInfoRequestBean
import com.bellarex.userlaundry.data.bean.PayTypeBeanT
import com.bellarex.userlaundry.data.bean.TimeBean
import com.bellarex.userlaundry.data.bus.MainDrawerLayout
import com.bellarex.userlaundry.data.request.LaundryOrderItemBean
import com.bellarex.userlaundry.data.request.MeBean
import com.bellarex.userlaundry.data.request.NullBean
import com.bellarex.userlaundry.data.request.PlaceOrderBean
import com.bellarex.userlaundry.data.response.AddressResponseBean
import com.bellarex.userlaundry.data.response.MyYearCardBeanT2
import com.bellarex.userlaundry.data.response.VipCardRequestBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.OrderConfirmActC
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.ui.activity.OrderConfirmAct
import com.bellarex.userlaundry.util.DateUtils
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.MathUtil
import com.bellarex.userlaundry.util.app.StringUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

/**
 * Describe: 确认订单
 */
class OrderConfirmActP : BaseRxLifePresenter<OrderConfirmActC.IView>(), OrderConfirmActC.IPresenter {
    /**
     * Pickup address. PlaceOrder refuses to submit while it is null, and it also becomes the
     * delivery address when isTT is true.
     */
    internal var addressOne: AddressResponseBean? = null
    /**
     * Separate delivery address, read only when isTT is false; PlaceOrder stops with a prompt if
     * it is still null then.
     */
    private var addressTwo: AddressResponseBean? = null
    private var model = Model
    /**
     * pageNum and pageSize are appended to the year-card URL as "pageSize/pageNum", so the request
     * asks for "100/1".
     */
    private var pageNum = 1
    private var pageSize = 100
    /**
     * OrderConfirmAct.TYPE1 means each orderList entry carries its own piece count; any other type
     * makes addOrSubOrderSize edit the wardrobe list of orderList[0], and makes PlaceOrder merge
     * entries by bean id.
     */
    private var orderType: Int = 1
    override fun getOrderType(): Int {
        return orderType
    }

    private var paymentTYPE = PAYMENTTYPE.WXTYPE
    override fun getPayTpye(): PAYMENTTYPE {
        return paymentTYPE
    }

    /**
     * True means the same address is used for pickup and delivery (unifiedAddress "1"); false
     * requires addressTwo.
     */
    private var isTT = true
    /**
     * Flips the same-address mode and asks the view to redraw the address area with the current
     * addressList.
     */
    override fun setOnClickTT() {
        isTT = !isTT
        implement({
            mvpView.showAddress1(isTT, addressList)
        })

    }

    /**
     * The basket as received from the Intent. Quantity changes mutate it in place, and the voucher
     * commit copies select_card flags into it.
     */
    private var orderList: ArrayList<ScrollItemBean> = ArrayList()
    /**
     * Taken from the refreshed session user; PlaceOrder reads the first coupon of type "02" from
     * it.
     */
    private var laundryCoupons: List<CouponRequestBean> = ArrayList()
    private var AllOrderSize = 0
    /**
     * Number of coupons of type "02"; payTypeJudge treats any value above 0 as owning a voucher.
     */
    private var voucherSize = 0
    /**
     * "1" or "0" from the session user. Any other value, including null after a failed refresh,
     * matches no branch of payTypeJudge's VIP check, so the VIP flags keep whatever they held.
     */
    private var isVip: String? = null
    /**
     * Parsed only when isVip is "1"; its surplusQuantity is compared against fatherNum135.
     */
    private var vipCardRequestBean = VipCardRequestBean()
    private var AllOrderPrice = BigDecimal(0)
    /**
     * Goods amount to bill before postage, rebuilt by every MoneyJudge run.
     */
    internal var price = BigDecimal(0)
    /**
     * Shared payment state. can* fields hold "可用"/"不可用" and use* fields hold "用"/"不用";
     * payTypeJudge, ChoiceType, MoneyJudge and PlaceOrder all read and write these strings.
     */
    private var payTypeBean = PayTypeBeanT()
    private var addressList: ArrayList<AddressResponseBean> = ArrayList()
    /**
     * Three parallel picker levels: index i of options1Items is a day, options2Items[i] its hours,
     * and options3Items[i][h] the ten-minute slots for hour h, so all three must grow in step.
     */
    private var options1Items: MutableList<TimeBean> = ArrayList()
    private val options2Items: MutableList<MutableList<TimeBean>> = ArrayList()
    private val options3Items: MutableList<MutableList<MutableList<TimeBean>>> = ArrayList()
    internal var money = ""
    /**
     * Freight amount as text; MoneyJudge sets it to "0" whenever a year or VIP card is in use.
     */
    internal var postage: String? = null

    /**
     * Totals are counted anew by countOrder. ORDER_LIST must be present, or !! throws. For example, items 12.5 × 2 and 8 × 1 give AllOrderPrice 33.0
     * and AllOrderSize 3.
     */
    override fun getIntent(intent: Intent) {
        Log.e("首次记录", Gson().toJson(payTypeBean))
        orderList = intent.getParcelableArrayListExtra(OrderConfirmAct.ORDER_LIST)!!
        // A missing type falls back to TYPE1, the per-entry counting mode.
        orderType = intent.getIntExtra(OrderConfirmAct.ORDER_TYPE, OrderConfirmAct.TYPE1)
        Log.e("获取衣篓衣物", Gson().toJson(orderList))
        // Must run before the view calls below, since setClothesMoney shows the AllOrderPrice it
        // computes.
        countOrder()

        implement({
            mvpView.showOrderList(orderType, orderList)
        })

        implement({
            mvpView.setClothesMoney(AllOrderPrice.toString())
        })
    }

    /**
     * DefaultAddressCallback stores the default address for PlaceOrder and shows it.
     */
    override fun getAddressData() {
        model.get(ApiManager.GET_GETDEFAULT, NullBean().toJson(), DefaultAddressCallback(this, Ref.ObjectRef()))
    }


    override fun getData() {

        getmyInfo()
    }

    /**
     * Refreshes the session user, then always continues to getYearInfo, even on failure; payTypeJudge
     * runs when the year cards arrive.
     */
    private fun getmyInfo() {
        implement({
            mvpView.loadingDialog(true)
        })
        // The empty MeBean body asks for the current user; both outcomes lead on to getYearInfo.
        model.get(ApiManager.GETME, MeBean("").toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val mMeBean = JsonUtil.GsonToBean(response.data.toString(), UserInfoRequestBean::class.java)
                Log.e("我的信息", Gson().toJson(mMeBean))
                // A fresh SessionUserInfo is filled field by field from the response and then
                // replaces the session user as a whole.
                val sessionUserInfo = SessionUserInfo()
                sessionUserInfo.enterpriseAuthStatus = mMeBean.enterpriseAuthStatus
                sessionUserInfo.birthday = mMeBean.birthday
                sessionUserInfo.email = mMeBean.email
                sessionUserInfo.headPortrait = mMeBean.headPortrait
                sessionUserInfo.lastLoginIp = mMeBean.lastLoginIp
                sessionUserInfo.name = mMeBean.name
                sessionUserInfo.lastLoginIp = mMeBean.lastLoginIp
                sessionUserInfo.isVip = mMeBean.isVip
                sessionUserInfo.isPlus = mMeBean.isPlus
                sessionUserInfo.nickName = mMeBean.nickName
                sessionUserInfo.personAuthStatus = mMeBean.personAuthStatus
                sessionUserInfo.phone = mMeBean.phone
                sessionUserInfo.sex = mMeBean.sex
                sessionUserInfo.userId = mMeBean.userId
                sessionUserInfo.type = mMeBean.type
                sessionUserInfo.roles = mMeBean.roles
                sessionUserInfo.status = mMeBean.status
                sessionUserInfo.source = mMeBean.source
                sessionUserInfo.userName = mMeBean.userName
                sessionUserInfo.vipCard = mMeBean.vipCard
                sessionUserInfo.laundryCoupons = mMeBean.laundryCoupons
                sessionUserInfo.isSetPassword = mMeBean.isSetPassword
                sessionUserInfo.isMicrobusiness = mMeBean.isMicrobusiness
                // Only a VIP user's vipCard is parsed, to store the remaining quantity as vipSize;
                // for other users vipSize is left unset.
                if (mMeBean.isVip == "1") {
                    val vipCardRequestBean = JsonUtil.GsonToBean(mMeBean.vipCard.toString(), VipCardRequestBean::class.java)
                    sessionUserInfo.vipSize = vipCardRequestBean.surplusQuantity
                }

                //刷新
                SessionManager.getDefault()!!.user = sessionUserInfo
                EventBus.getDefault().post(MainDrawerLayout(true))
                laundryCoupons = SessionManager.getDefault()!!.getUser()!!.laundryCoupons
                Log.e("查询我的免洗券返回数据", Gson().toJson(laundryCoupons))
                // Reset before counting so a repeated refresh does not add to the old count;
                // coupon types "02", "01", "02" give voucherSize 2.
                voucherSize = 0
                for (couponRequestBean in laundryCoupons) {
                    if (couponRequestBean.type == "02") {
                        voucherSize += 1
                    }
                }
                // vipCard is serialised back to JSON and parsed as VipCardRequestBean. For a
                // non-VIP user the previous vipCardRequestBean is kept.
                isVip = SessionManager.getDefault()!!.getUser()!!.isVip
                if (isVip == "1") {
                    vipCardRequestBean = JsonUtil.GsonToBean(Gson().toJson(
                            SessionManager.getDefault()!!.getUser()!!.vipCard), VipCardRequestBean::class.java)
                    Log.e("查询我的净享卡返回数据", Gson().toJson(vipCardRequestBean))
                }
                getYearInfo()
            }

            // On failure, voucherSize, isVip and laundryCoupons keep their earlier values, and the
            // year-card request is still sent.
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                StringUtils.show(retMsg)
                getYearInfo()
            }
        })
    }

    /**
     * Year cards returned for the account.
     */
    internal var yearCardList: List<MyYearCardBeanT2> = ArrayList()
    /**
     * Pages are not walked; a single request of up to pageSize cards is made.
     */
    private fun getYearInfo() {
        model.get(ApiManager.GET_YEARCARD_ME_CARDS2_PAY
                + pageSize.toString() + "/" + pageNum.toString(), NullBean().toJson(), YearCardCallback(this))
    }

    /**
     * Pieces whose fatherId is "011", "013" or "015". countOrder fills it, and every card rule in
     * payTypeJudge and MoneyJudge counts or prices these pieces.
     */
    internal var fatherNum135 = 0
    /**
     * Year card used for pricing and submit. Null makes payTypeJudge mark year pay unusable and
     * ask for recharge.
     */
    internal var yearCardUse: MyYearCardBeanT2? = null
    /**
     * Sets only the can* flags, the recharge hints and the year-card default from the current
     * counts. use* flags chosen earlier are kept while their method stays usable, and MoneyJudge
     * reads only those. A method needs
     * at least 3 pieces in the order, at least one piece whose fatherId is 011, 013 or 015, and a
     * remaining quantity covering those pieces. For example, 4 pieces with 2 matching and card
     * quantity 2 is usable; quantity 1 gives "需充值".
     */
    internal fun payTypeJudge() {

        Log.e("clickType", "onResume")
        // Recharge hints are cleared on each run so a hint from an earlier basket does not linger;
        // the branches below set them again where needed.
        payTypeBean.yearChongzhi = ""
        payTypeBean.vipChongZhi = ""
        //免洗券
        if (voucherSize > 0) {
            if (fatherNum135 > 0) {
                payTypeBean.canMianPay = "可用"//可用
            } else {
                payTypeBean.canMianPay = "不可用"//不可用
            }

        } else {
            payTypeBean.canMianPay = "不可用"//不可用
        }
        //年卡
        if (yearCardUse != null) {
            // quantity is unwrapped with !!, so a card with a null quantity throws here.
            if ((yearCardUse!!.quantity)!! > 0) {
                if (AllOrderSize >= 3 && fatherNum135 > 0) {
                    if (yearCardUse!!.quantity!! >= fatherNum135) {
                        // Year pay is switched on by default only when no method is in use, so a
                        // user's own choice survives later re-runs.
                        payTypeBean.canYearPay = "可用"//可用
                        //如果三种都没使用
                        if (payTypeBean.useMianPay == "不用" && payTypeBean.useYearPay == "不用" && payTypeBean.useVipPay == "不用") {
                            implement({
                                mvpView.yearDetail("此订单可用$fatherNum135" + "件")
                            })
                            //默认使用年卡
                            payTypeBean.useYearPay = "用"
                        }


                    } else {
                        // The card has quantity but not enough for the counted pieces; for
                        // example, 3 counted pieces with quantity 2 lands here.
                        payTypeBean.canYearPay = "不可用"//不可用
                        payTypeBean.yearChongzhi = "需充值"

                    }
                } else {
                    // Fewer than 3 pieces in total, or none counted, blocks the year card without
                    // a recharge hint.
                    implement({
                        mvpView.yearDetail("使用年卡支付需要满3件才可以使用")
                    })
                    payTypeBean.canYearPay = "不可用"//不可用
                }
            } else {
                // A quantity of 0 or less shows the same 3-piece notice and also asks for
                // recharge.
                implement({
                    mvpView.yearDetail("使用年卡支付需要满3件才可以使用")
                })
                payTypeBean.canYearPay = "不可用"//不可用
                payTypeBean.yearChongzhi = "需充值"

            }
        } else {
            // No year card at all: the view shows the promotion text instead.
            implement({
                mvpView.yearDetail("超值年卡，单件10元还包邮")
            })
            payTypeBean.canYearPay = "不可用"//不可用
            payTypeBean.yearChongzhi = "需充值"

        }
        //净享卡
        when (isVip) {
            "0" -> {
                // A non-VIP user always gets the VIP card marked unusable with a recharge hint.
                payTypeBean.canVipPay = "不可用"//不可用
                payTypeBean.vipChongZhi = "需充值"

                implement({
                    mvpView.vipDetail("净享套餐，衣服任洗")
                })
            }
            "1" -> {
                // The same thresholds as the year card, but measured against surplusQuantity
                // (unwrapped with !!). No method is chosen by default here.
                if (AllOrderSize >= 3 && fatherNum135 > 0) {
                    if (vipCardRequestBean.surplusQuantity!! >= fatherNum135) {
                        payTypeBean.canVipPay = "可用"//可用
                        implement({
                            mvpView.vipDetail("此订单可用$fatherNum135" + "件")
                        })
                    } else {
                        payTypeBean.canVipPay = "不可用"//不可用
                        payTypeBean.vipChongZhi = "需充值"

                    }
                } else {
                    payTypeBean.canVipPay = "不可用"//不可用
                    implement({
                        mvpView.vipDetail("净享套餐支付需要满3件才可以使用")
                    })
                }
            }
        }
        // Any method that became unusable is switched off; for example, cutting the basket to 2
        // pieces turns off a year card chosen earlier.
        if (payTypeBean.canMianPay == "不可用") payTypeBean.useMianPay = "不用"
        if (payTypeBean.canYearPay == "不可用") payTypeBean.useYearPay = "不用"
        if (payTypeBean.canVipPay == "不可用") payTypeBean.useVipPay = "不用"
        MoneyJudge()

    }

    /**
     * str "0" is the voucher, "1" the year card and "2" the VIP card. Picking an unusable method
     * returns early without repricing.
     */
    override fun ChoiceType(str: String) {
        Log.e("clickType", str)
        Log.e("payTypeBean1", Gson().toJson(payTypeBean))
        when (str) {
            "0" -> {
                // Choosing the voucher turns off both cards. Choosing it again while on changes
                // nothing; it is only turned off through isCommitSelectVipPay.
                when (payTypeBean.canMianPay) {
                    "不可用" -> {
                        return
                    }
                    "可用" -> {
                        when (payTypeBean.useMianPay) {
                            "用" -> {

                            }
                            "不用" -> {
                                payTypeBean.useMianPay = "用"
                                //免洗券不可与年卡、净享卡同时使用
                                payTypeBean.useVipPay = "不用"
                                payTypeBean.useYearPay = "不用"
                                implement({
                                    mvpView.yearDetail("年卡不可与免洗券同时使用")
                                })
                                implement({
                                    mvpView.vipDetail("净享卡不可与免洗券同时使用")
                                })
                            }

                        }

                    }

                }
            }
            "1" -> {
                when (payTypeBean.canYearPay) {
                    "不可用" -> {
                        return
                    }
                    "可用" -> {
                        // While the voucher is on, the year card cannot be picked at all.
                        when (payTypeBean.useMianPay) {
                            "用" -> {
                                return
                            }
                            "不用" -> {
                                // Year pay toggles; turning it on clears the other two, so only
                                // one method is in use after a click.
                                when (payTypeBean.useYearPay) {
                                    "用" -> {
                                        payTypeBean.useYearPay = "不用"
                                    }
                                    "不用" -> {
                                        payTypeBean.useYearPay = "用"
                                        payTypeBean.useVipPay = "不用"
                                        payTypeBean.useMianPay = "不用"
                                    }
                                }

                            }
                        }

                    }
                }
            }
            "2" -> {
                // The VIP card follows the same rules as the year card: blocked by the voucher,
                // toggled otherwise, exclusive when on.
                when (payTypeBean.canVipPay) {
                    "不可用" -> {
                        return
                    }
                    "可用" -> {
                        when (payTypeBean.useMianPay) {
                            "用" -> {
                                return
                            }
                            "不用" -> {
                                when (payTypeBean.useVipPay) {
                                    "用" -> {
                                        payTypeBean.useVipPay = "不用"
                                    }
                                    "不用" -> {
                                        payTypeBean.useVipPay = "用"
                                        payTypeBean.useYearPay = "不用"
                                        payTypeBean.useMianPay = "不用"
                                    }
                                }

                            }

                        }

                    }

                }
            }
        }
        // Reached for every path that did not return early, including an unknown str, so the price
        // and panel are redrawn.
        MoneyJudge()

    }

    /**
     * size counts the pieces still billed at normal price and is sent as the freight piece count.
     */
    private var size = 0
    private var voucherYouHuiMoney = BigDecimal(0)
    private var yearYouHuiMoney = BigDecimal(0)
    private var vipYouHuiMoney = BigDecimal(0)
    private var discountMoney = BigDecimal(0)
    private var discountMoneyS = ""//折扣展示
    private var voucherYouHuiNum = 0
    private var yearYouHuiNum = 0
    private var vipYouHuiNum = 0

    /**
     * Rebuilds price, size and discount from orderList and the current use* flags, then shows the
     * discount text and payment panel. The final total comes either from the card branch or from
     * the freight request.
     */
    private fun MoneyJudge() {
        Log.e("payTypeBean2", Gson().toJson(payTypeBean))
        // Everything is reset first so each run starts from zero and results never pile up across
        // clicks.
        size = 0
        price = BigDecimal(0)
        voucherYouHuiMoney = BigDecimal(0)
        yearYouHuiMoney = BigDecimal(0)
        vipYouHuiMoney = BigDecimal(0)
        discountMoney = BigDecimal(0)
        discountMoneyS = ""
        voucherYouHuiNum = 0
        yearYouHuiNum = 0
        vipYouHuiNum = 0
        money = ""
        // Voucher pricing: one piece of each selected item is free. For example, a selected item
        // 12.5 × 2 plus an unselected 8 × 1 gives price 20.5, size 2 and discount 12.5.
        if (payTypeBean.useMianPay == "用") {
            for (scrollItemBean in orderList) {
                if (scrollItemBean.bean!!.select_card) {
                    price = price.add(BigDecimal(scrollItemBean.bean!!.price).multiply(BigDecimal(scrollItemBean.bean!!.size - 1)))
                    size += scrollItemBean.bean!!.size - 1
                    // The discount is assigned, not added, so it holds the unit price of the
                    // selected item the loop reached last.
                    voucherYouHuiMoney = BigDecimal(scrollItemBean.bean!!.price!!)
                    voucherYouHuiNum = 1
                } else {
                    price = price.add(BigDecimal(scrollItemBean.bean!!.price)
                            .multiply(BigDecimal(scrollItemBean.bean!!.size)))
                    size += scrollItemBean.bean!!.size
                }
            }

            discountMoney = voucherYouHuiMoney
            discountMoneyS = "免洗券抵扣¥" + discountMoney
        }
        if (payTypeBean.useYearPay == "用") {
            // The year card prices counted pieces differently by isbuyer; uncounted pieces are
            // billed at their own price in both branches.
            when (yearCardUse!!.isbuyer) {
                "0" -> {
                    for (scrollItemBean in orderList) {
                        if (scrollItemBean.fatherId == "011" || scrollItemBean.fatherId == "013" || scrollItemBean.fatherId == "015") {
                            // With isbuyer "0", counted pieces cost the card's unitPrice and are
                            // not added to size. For example, unitPrice 10 with a counted 15 × 2
                            // and an other 8 × 1 gives price 28, discount 10 and size 1.
                            price = price.add(BigDecimal(yearCardUse!!.unitPrice)
                                    .multiply(BigDecimal(scrollItemBean.bean!!.size)))
                            yearYouHuiMoney =
                                yearYouHuiMoney.add(BigDecimal(scrollItemBean.bean!!.price).subtract(BigDecimal(
                                    yearCardUse!!.unitPrice)
                                ).multiply(BigDecimal(scrollItemBean.bean!!.size)))
                        } else {
                            price = price.add(BigDecimal(scrollItemBean.bean!!.price)
                                    .multiply(BigDecimal(scrollItemBean.bean!!.size)))
                            size += scrollItemBean.bean!!.size
                        }

                    }
                }
                "1" -> {
                    for (scrollItemBean in orderList) {
                        if (scrollItemBean.fatherId == "011" || scrollItemBean.fatherId == "013" || scrollItemBean.fatherId == "015") {
                            // With isbuyer "1", counted pieces are free, and the discount is
                            // unitPrice times their count, not their own price. For example, 2
                            // counted pieces at unitPrice 10 give discount 20.
                            yearYouHuiMoney =
                                yearYouHuiMoney.add((BigDecimal(yearCardUse!!.unitPrice)).multiply(BigDecimal(scrollItemBean.bean!!.size)))
                            yearYouHuiNum += scrollItemBean.bean!!.size

                        } else {
                            price = price.add(BigDecimal(scrollItemBean.bean!!.price)
                                    .multiply(BigDecimal(scrollItemBean.bean!!.size)))
                            size += scrollItemBean.bean!!.size
                        }

                    }
                }
            }

            discountMoney = yearYouHuiMoney
            discountMoneyS = "年卡抵扣¥" + discountMoney
        }
        if (payTypeBean.useVipPay == "用") {
            // VIP pricing makes counted pieces free and uses their full item price as the
            // discount; for example, 18 × 2 counted gives a discount of 36.
            for (scrollItemBean in orderList) {
                if (scrollItemBean.fatherId == "011" || scrollItemBean.fatherId == "013" || scrollItemBean.fatherId == "015") {
                    Log.e("price", scrollItemBean.bean!!.price)
                    Log.e("size", scrollItemBean.bean!!.size.toString())
                    vipYouHuiMoney =
                        vipYouHuiMoney.add((BigDecimal(scrollItemBean.bean!!.price)).multiply(BigDecimal(scrollItemBean.bean!!.size)))
                    vipYouHuiNum += scrollItemBean.bean!!.size

                } else {
                    price = price.add(BigDecimal(scrollItemBean.bean!!.price)
                            .multiply(BigDecimal(scrollItemBean.bean!!.size)))
                    size += scrollItemBean.bean!!.size
                }

            }
            Log.e("vipYouHuiMoney", vipYouHuiMoney.toString())
            discountMoney = vipYouHuiMoney
            discountMoneyS = "净享卡抵扣¥" + discountMoney
        }
        // With no method in use, the order is billed at the totals from countOrder.
        if (payTypeBean.useMianPay == "不用" && payTypeBean.useYearPay == "不用" && payTypeBean.useVipPay == "不用") {
            price = AllOrderPrice
            size = AllOrderSize
        }
        // A year or VIP card makes postage 0, and the total is settled here with HALF_EVEN.
        // Otherwise the freight is fetched for the billed pieces and price, and rounding is
        // HALF_EVEN (MoneyJudgeCallback). For example, price 33.0 and postage "6" give "39.00".
        if (payTypeBean.useVipPay == "用" || payTypeBean.useYearPay == "用") {
            postage = "0"
            implement({
                mvpView.setExpressMoney(postage!!)
            })
            val lastPayMoney = price.add(BigDecimal(postage)).setScale(2, RoundingMode.HALF_EVEN).toString()
            money = lastPayMoney
            implement({
                mvpView.setAllMoney(lastPayMoney)
            })
        } else {
            implement({
                mvpView.loadingDialog(true)
            })
            // Freight is asked for the billed piece count and the price rounded HALF_UP to 2
            // places; for example, 20.5 is sent as "20.50".
            model.get(ApiManager.COMPUTEFREIGHT + "piece=$size&totalPrice=" +
                    "${price.setScale(2, RoundingMode.HALF_UP)}",
                NullBean().toJson(), MoneyJudgeCallback(this))
        }
        // These two view calls run at once, before any freight response arrives.
        implement({
            mvpView.ShowZhekouS(discountMoneyS)
        })

        implement({
            mvpView.ShowMoRen(payTypeBean, voucherSize)
        })

    }

    /**
     * True when at least one basket item is marked select_card; PlaceOrder sends it as the coupon
     * flag.
     */
    private var isDiscountCard = false
    /**
     * Commits the voucher picker. Flags from the edited clones in orderSelectList are copied onto
     * orderList items with the same bean id, so getSelectLaundryList must have been called first.
     */
    override fun isCommitSelectVipPay() {
        for (scrollItemBean in orderList) {
            for (scrollItemBean1 in orderSelectList) {
                if (scrollItemBean.bean!!.id == scrollItemBean1.bean!!.id) {
                    scrollItemBean.bean!!.select_card = scrollItemBean1.bean!!.select_card
                }
            }
        }
        implement({
            mvpView.showOrderList(orderType, orderList)
        })
        // Recomputed from scratch so that unselecting every item clears the flag.
        isDiscountCard = false
        for (scrollItemBean in orderList) {
            if (scrollItemBean.bean!!.select_card) {
                isDiscountCard = true
            }
        }
        Log.e("免洗券使用情况", isDiscountCard.toString())
        // Any selection enables the voucher through ChoiceType. If canMianPay is unusable,
        // ChoiceType returns without repricing.
        if (isDiscountCard) {
            ChoiceType("0")
        } else {
            // With nothing selected, the voucher is turned off and availability and price are
            // judged again.
            payTypeBean.useMianPay = "不用"
            payTypeJudge()

        }
    }

    /**
     * Clones offered to the voucher picker, so edits there do not touch orderList until
     * isCommitSelectVipPay.
     */
    private var orderSelectList: ArrayList<ScrollItemBean> = ArrayList()
    override fun getSelectLaundryList(): ArrayList<ScrollItemBean> {
        // Cleared first so repeated calls do not add the same pieces twice.
        orderSelectList.clear()
        for (scrollItemBean in orderList) {
            if (scrollItemBean.fatherId == "011" || scrollItemBean.fatherId == "013" || scrollItemBean.fatherId == "015") {
                // Only pieces with fatherId "011", "013" or "015" can take a voucher, matching the
                // fatherNum135 count.
                orderSelectList.add(scrollItemBean.clone())
            }
        }
        return orderSelectList
    }

    /**
     * In TYPE1 mode, position indexes orderList, and an entry whose count drops to 0 is removed.
     */
    override fun addOrSubOrderSize(position: Int, isPlus: Boolean) {
        if (isPlus) {
            orderList[position].bean!!.size += 1
        } else {
            if (orderType == OrderConfirmAct.TYPE1) {
                orderList[position].bean!!.size -= 1
                if (orderList[position].bean!!.size <= 0)
                    orderList.removeAt(position)
            } else {
                // In the other mode, position indexes the wardrobe list of the first entry; that
                // entry's count drops by one, and the entry is removed at 0.
                orderList[0].bean!!.wardrobeList.removeAt(position)
                orderList[0].bean!!.size -= 1
                if (orderList[0].bean!!.size <= 0) {
                    orderList.removeAt(0)
                }
            }
        }
        // Totals are counted again before showing them, and payTypeJudge then rechecks
        // availability and reprices.
        countOrder()
        implement({
            mvpView.setClothesMoney(AllOrderPrice.toString())
        })
        payTypeJudge()
    }

    /**
     * Counts the pieces, their price and fatherNum135 from orderList anew.
     */
    private fun countOrder() {
        // Counters are zeroed before summing. If the 12.5 × 2 item has fatherId "013",
        // fatherNum135 ends at 2.
        AllOrderSize = 0
        AllOrderPrice = BigDecimal(0)
        fatherNum135 = 0
        for (scrollItemBean in orderList) {
            AllOrderSize += scrollItemBean.bean!!.size
            AllOrderPrice = AllOrderPrice.add(BigDecimal(scrollItemBean.bean!!.price)
                    .multiply(BigDecimal(scrollItemBean.bean!!.size)))
            if (scrollItemBean.fatherId == "011" || scrollItemBean.fatherId == "013" || scrollItemBean.fatherId == "015") {
                fatherNum135 += scrollItemBean.bean!!.size
            }
        }
    }


    /**
     * Stored only; PlaceOrder checks it.
     */
    override fun setAddress1(address: AddressResponseBean) {
        addressOne = address
    }

    override fun setAddress2(address: AddressResponseBean) {
        addressTwo = address
    }

    /**
     * Builds the picker data for "now", today, tomorrow and the day after, then hands it to
     * showLoopView.
     */
    override fun showTimer() {
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()


        val calendar = Calendar.getInstance()
        val hour: Int = calendar.get(Calendar.HOUR_OF_DAY) //当前小时
        val minute = calendar.get(Calendar.MINUTE) //当前分钟
        //营业时间内可选择现在取衣
        if ((8 <= hour && 17 >= hour) || hour == 18) {
            // Between 08:00 and 18:59, a "now" entry with isTime false comes first, with
            // one-element placeholder lists at index 0 of the other two levels to keep all three
            // aligned.
            var item0 = TimeBean()
            item0.isTime = false
            item0.timeStr = StringUtils.getString(R.string.now_laundry)
            options1Items.add(item0)
            val item2: MutableList<TimeBean> = mutableListOf()
            val item3: MutableList<TimeBean> = mutableListOf(TimeBean())
            val item4: MutableList<MutableList<TimeBean>> = ArrayList()
            item2.add(TimeBean())
            item4.add(item3)
            options2Items.add(item2)
            options3Items.add(item4)
        }

        val today = Date()
        val c = Calendar.getInstance()
        c.time = today
        var date = 0
        // Today is offered only before 18:00. date counts the dated days that need hour and minute
        // lists: 3 with today, 2 without.
        if (hour < 18) {
            val todayTimeBean = TimeBean()
            todayTimeBean.timeStr = StringUtils.getString(R.string.today) + MathUtil.getWeek(today)
            todayTimeBean.weekStr = MathUtil.getWeek(today)
            todayTimeBean.time = DateUtils.dateToStrLong(today)
            options1Items.add(todayTimeBean);
            date = 3
        } else {
            date = 2
        }

        val tomorrowTimeBean = TimeBean()
        // The same Calendar is advanced by one day twice, giving tomorrow and then the day after.
        c.add(Calendar.DATE, 1)
        tomorrowTimeBean.timeStr = StringUtils.getString(R.string.tomorrow) + MathUtil.getWeek(c.time)
        tomorrowTimeBean.time = DateUtils.dateToStrLong(c.time)
        tomorrowTimeBean.weekStr = MathUtil.getWeek(c.time)
        options1Items.add(tomorrowTimeBean);

        val todayAgoTimeBean = TimeBean()
        c.add(Calendar.DATE, 1)
        todayAgoTimeBean.timeStr = StringUtils.getString(R.string.the_day_after_tomorrow) + MathUtil.getWeek(c.time)
        todayAgoTimeBean.time = DateUtils.dateToStrLong(c.time)
        todayAgoTimeBean.weekStr = MathUtil.getWeek(c.time)
        options1Items.add(todayAgoTimeBean);

        // The loop adds date hour lists after any "now" placeholder, so options2Items ends with as
        // many entries as options1Items.
        for (i in 1..date) {
            val items: MutableList<TimeBean> = ArrayList()
            if (date == 3 && hour >= 18 && i == 1) {
                options2Items.add(mutableListOf(TimeBean()))
            } else {
                if (hour >= 8) {
                    // Today's hours start after the current hour; at 14:xx it offers 15 to 18, and
                    // at 17:xx only 18.
                    if (i == 1 && date == 3) {
                        for (i in hour + 1..18) {
                            val timeBeanSub = TimeBean()
                            timeBeanSub.time = "${i}"
                            timeBeanSub.timeStr = "${i}${StringUtils.getString(R.string.hour)}"
                            items.add(timeBeanSub)
                        }
                        options2Items.add(items)
                    } else {
                        for (i in 8..18) {
                            val timeBeanSub = TimeBean()
                            timeBeanSub.time = "${i}"
                            timeBeanSub.timeStr = "${i}${StringUtils.getString(R.string.hour)}"
                            items.add(timeBeanSub)
                        }
                        options2Items.add(items)
                    }
                } else {
                    // Before 08:00, today offers the full 8 to 18 range, like the later days.
                    for (i in 8..18) {
                        val timeBeanSub = TimeBean()
                        timeBeanSub.time = "${i}"
                        timeBeanSub.timeStr = "${i}${StringUtils.getString(R.string.hour)}"
                        items.add(timeBeanSub)
                    }
                    options2Items.add(items)
                }

            }
        }
        // Each dated day gets 12 identical minute lists, at least one per hour since a day has at
        // most 11 hours (8 to 18).
        for (i in 1..date) {
            val items: MutableList<MutableList<TimeBean>> = ArrayList()
            for (i in 0..11) {
                val itemSub: MutableList<TimeBean> = ArrayList()
                // Slot values 0 to 5 stand for tens of minutes, labelled 00 to 50; setTalkDate
                // multiplies them by 10.
                for (j in 0..5) {
                    val timeBeanSub = TimeBean()
                    timeBeanSub.time = "${j}"
                    timeBeanSub.timeStr = "${j}0${StringUtils.getString(R.string.f)}"
                    itemSub.add(timeBeanSub)
                }
                items.add(itemSub)
            }
            options3Items.add(items)
        }
        Log.e("11111", Gson().toJson(options1Items))
        Log.e("22222", Gson().toJson(options2Items))
        Log.e("33333", Gson().toJson(options3Items))
        implement({
            mvpView.showLoopView(options1Items, options2Items, options3Items)
        })
    }


    private var dataTimer: Date? = null

    /**
     * Sets the pickup time from the picker choice. The "now" entry (isTime false) takes the
     * current moment; otherwise day.time is parsed and hour and minute are set on it. For example,
     * hour "15" and slot "3" give 15:30.
     */
    override fun setTalkDate(day: TimeBean, hour: TimeBean, min: TimeBean) {
        if (!day.isTime) {
            dataTimer = Date()
        } else {
            val calendar: Calendar = Calendar.getInstance()
            calendar.time = DateUtils.strToDateLong(day.time!!)
            calendar.set(Calendar.HOUR_OF_DAY, hour.time!!.toInt())
            calendar.set(Calendar.MINUTE, min.time!!.toInt() * 10) //分钟
            dataTimer = calendar.time
        }

    }

    /**
     * Builds the same three lists as showTimer but delivers them to showMoRenTime.
     */
    override fun setMoRenTime() {
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()

        val calendar = Calendar.getInstance()
        val hour: Int = calendar.get(Calendar.HOUR_OF_DAY) //当前小时
        val minute = calendar.get(Calendar.MINUTE) //当前分钟
        //营业时间内可选择现在取衣
        if ((8 <= hour && 17 >= hour) || hour == 18) {
            var item0 = TimeBean()
            item0.isTime = false
            item0.timeStr = StringUtils.getString(R.string.now_laundry)
            options1Items.add(item0)
            val item2: MutableList<TimeBean> = mutableListOf()
            val item3: MutableList<TimeBean> = mutableListOf(TimeBean())
            val item4: MutableList<MutableList<TimeBean>> = ArrayList()
            item2.add(TimeBean())
            item4.add(item3)
            options2Items.add(item2)
            options3Items.add(item4)
        }

        val today = Date()
        val c = Calendar.getInstance()
        c.time = today
        var date = 0
        if (hour < 18) {
            val todayTimeBean = TimeBean()
            todayTimeBean.timeStr = StringUtils.getString(R.string.today) + MathUtil.getWeek(today)
            todayTimeBean.weekStr = MathUtil.getWeek(today)
            todayTimeBean.time = DateUtils.dateToStrLong(today)
            options1Items.add(todayTimeBean);
            date = 3
        } else {
            date = 2
        }

        val tomorrowTimeBean = TimeBean()
        c.add(Calendar.DATE, 1)
        tomorrowTimeBean.timeStr = StringUtils.getString(R.string.tomorrow) + MathUtil.getWeek(c.time)
        tomorrowTimeBean.time = DateUtils.dateToStrLong(c.time)
        tomorrowTimeBean.weekStr = MathUtil.getWeek(c.time)
        options1Items.add(tomorrowTimeBean);

        val todayAgoTimeBean = TimeBean()
        c.add(Calendar.DATE, 1)
        todayAgoTimeBean.timeStr = StringUtils.getString(R.string.the_day_after_tomorrow) + MathUtil.getWeek(c.time)
        todayAgoTimeBean.time = DateUtils.dateToStrLong(c.time)
        todayAgoTimeBean.weekStr = MathUtil.getWeek(c.time)
        options1Items.add(todayAgoTimeBean);

        for (i in 1..date) {
            val items: MutableList<TimeBean> = ArrayList()
            if (date == 3 && hour >= 18 && i == 1) {
                options2Items.add(mutableListOf(TimeBean()))
            } else {
                if (hour >= 8) {
                    if (i == 1 && date == 3) {
                        for (i in hour + 1..18) {
                            val timeBeanSub = TimeBean()
                            timeBeanSub.time = "${i}"
                            timeBeanSub.timeStr = "${i}${StringUtils.getString(R.string.hour)}"
                            items.add(timeBeanSub)
                        }
                        options2Items.add(items)
                    } else {
                        for (i in 8..18) {
                            val timeBeanSub = TimeBean()
                            timeBeanSub.time = "${i}"
                            timeBeanSub.timeStr = "${i}${StringUtils.getString(R.string.hour)}"
                            items.add(timeBeanSub)
                        }
                        options2Items.add(items)
                    }
                } else {
                    for (i in 8..18) {
                        val timeBeanSub = TimeBean()
                        timeBeanSub.time = "${i}"
                        timeBeanSub.timeStr = "${i}${StringUtils.getString(R.string.hour)}"
                        items.add(timeBeanSub)
                    }
                    options2Items.add(items)
                }

            }
        }
        for (i in 1..date) {
            val items: MutableList<MutableList<TimeBean>> = ArrayList()
            for (i in 0..11) {
                val itemSub: MutableList<TimeBean> = ArrayList()
                for (j in 0..5) {
                    val timeBeanSub = TimeBean()
                    timeBeanSub.time = "${j}"
                    timeBeanSub.timeStr = "${j}0${StringUtils.getString(R.string.f)}"
                    itemSub.add(timeBeanSub)
                }
                items.add(itemSub)
            }
            options3Items.add(items)
        }
        Log.e("11111", Gson().toJson(options1Items))
        Log.e("22222", Gson().toJson(options2Items))
        Log.e("33333", Gson().toJson(options3Items))
        implement({
            mvpView.showMoRenTime(options1Items, options2Items, options3Items)
        })
    }


    /**
     * Checks run in order: pickup address, pickup time, then a delivery address when isTT is
     * false. The first missing one shows its prompt and stops the submit.
     */
    override fun PlaceOrder() {
        if (addressOne == null) {
            StringUtils.show(R.string.select_talk_add)
            return
        } else if (dataTimer == null) {
            StringUtils.show(R.string.select_talk_timer)
            return
        } else {
            // bean is a field reused across calls, so putPwd can later finish the same request
            // after the password dialog.
            bean.takingAddressId = addressOne!!.id
            if (!isTT) {
                if (addressTwo == null) {
                    StringUtils.show(R.string.select_talk_send)
                    return
                } else {
                    bean.unifiedAddress = "0"
                    bean.deliveryAddressId = addressTwo!!.id
                }
            } else {
                bean.unifiedAddress = "1"
                bean.deliveryAddressId = addressOne!!.id
            }
        }
        Log.e("取衣时间", dataTimer.toString())
        // dataTimer is non-null here because the null case returned above.
        bean.takingTime = DateUtils.dateToStrLong(dataTimer!!)
        val items: MutableList<LaundryOrderItemBean> = ArrayList()
        val scrollItemBeanHashMap: MutableMap<String, ScrollItemBean> = LinkedHashMap()
        if (orderType == OrderConfirmAct.TYPE1) {
            // TYPE1 sends one item per basket entry with its own count and no wardrobe ids.
            for (scrollItemBean in orderList) {
                val data = LaundryOrderItemBean()
                data.amount = scrollItemBean.bean!!.size
                data.cleaningCategoryCode = scrollItemBean.bean!!.code
                data.cleaningCategoryName = scrollItemBean.bean!!.name
                data.image = scrollItemBean.bean!!.img
                if (scrollItemBean.bean!!.select_card) {
                    // Every voucher-selected item is sent with the first type "02" coupon's id.
                    data.couponIds = laundryCoupons.first { it.type == "02" }.id
                } else {
                    data.couponIds = ""
                }
                // Unit prices go out at 2 places HALF_DOWN, so 12.345 becomes 12.34 and 12.346
                // becomes 12.35.
                data.unitPrice = BigDecimal(scrollItemBean.bean!!.price).setScale(2, RoundingMode.HALF_DOWN)
                data.wardrobeIds = ""
                items.add(data)
            }
        } else {
            //同一衣物合并为一项
            for (scrollItemBean in orderList) {
                // Entries with the same bean id are merged: the first entry itself is stored and
                // changed in place, its count rising by one per duplicate while the wardrobe lists
                // are appended.
                val scrollId = scrollItemBean.bean!!.id
                if (scrollItemBeanHashMap.containsKey(scrollId)) {
                    scrollItemBeanHashMap[scrollId]!!.bean!!.size += 1
                    scrollItemBeanHashMap[scrollId]!!.bean!!.wardrobeList.addAll(scrollItemBean.bean!!.wardrobeList)
                } else {
                    // LinkedHashMap keeps the first-seen order of the merged items.
                    scrollItemBeanHashMap[scrollId!!] = scrollItemBean
                }
            }
            for (scrollItemBean in scrollItemBeanHashMap.values) {
                val data = LaundryOrderItemBean()
                data.amount = scrollItemBean.bean!!.size
                data.cleaningCategoryCode = scrollItemBean.bean!!.code
                data.cleaningCategoryName = scrollItemBean.bean!!.name
                if (scrollItemBean.bean!!.select_card) {
                    // As in TYPE1, first throws NoSuchElementException if a selected item meets a
                    // coupon list with no type "02".
                    data.couponIds = laundryCoupons.first { it.type == "02" }.id
                } else {
                    data.couponIds = ""
                }
                data.image = scrollItemBean.bean!!.img
                data.unitPrice = BigDecimal(scrollItemBean.bean!!.price).setScale(2, RoundingMode.HALF_DOWN)
                // Wardrobe ids are joined with commas and no trailing comma; three entries merged
                // into one give amount 3 and "a,b,c"-style ids.
                val wardrobesIds = StringBuilder()
                for ((index, wardrobeNumDataBean) in scrollItemBean.bean!!.wardrobeList.withIndex()) {
                    wardrobesIds.append(wardrobeNumDataBean.id)
                    if (index < scrollItemBean.bean!!.wardrobeList.size - 1) {
                        wardrobesIds.append(",")
                    }
                }
                data.wardrobeIds = wardrobesIds.toString()
                items.add(data)
            }
        }
        bean.items = items
        // The coupon flag follows the voucher picker result, not useMianPay.
        if (isDiscountCard) {
            bean.coupon = "1"
        } else {
            bean.coupon = "0"
        }
        if (payTypeBean.useYearPay == "用") {
            bean.useMembershipCard = "0"
            // isbuyer "0" sends the card as comYearCardId with comYearCard "1"; "1" sends it as
            // yearCardId with yearCard "1".
            when (yearCardUse!!.isbuyer) {
                "0" -> {
                    bean.yearCard = "0"
                    bean.comYearCard = "1"
                    bean.yearCardId = ""
                    bean.comYearCardId = yearCardUse!!.cardInfoId
                }
                "1" -> {
                    bean.yearCard = "1"
                    bean.comYearCard = "0"
                    bean.yearCardId = yearCardUse!!.cardInfoId
                    bean.comYearCardId = ""
                }
            }
        }
        // The voucher and the VIP card both clear the year-card flags; only the VIP card sets
        // useMembershipCard "1".
        if (payTypeBean.useMianPay == "用") {
            bean.useMembershipCard = "0"
            bean.yearCard = "0"
            bean.comYearCard = "0"
        }
        if (payTypeBean.useVipPay == "用") {
            bean.useMembershipCard = "1"
            bean.yearCard = "0"
            bean.comYearCard = "0"
        }
        // Without any card method, all three card flags go out as "0".
        if (payTypeBean.useYearPay == "不用" && payTypeBean.useMianPay == "不用" && payTypeBean.useVipPay == "不用") {
            bean.useMembershipCard = "0"
            bean.yearCard = "0"
            bean.comYearCard = "0"
        }
        //应付金额为0时走支付密码流程
        if (money.toDouble() == 0.0) {
            // A zero payable total needs the payment password. Without one set ("0") the user is
            // sent to set it; with one ("1") the dialog opens and putPwd continues. Any other
            // value does nothing.
            when (SessionManager.getDefault()!!.getUser()!!.isSetPassword) {
                "0" -> {//未设置支付密码
                    implement({
                        mvpView.goSetPwd()
                    })
                }
                "1" -> {//已设置支付密码
                    bean.payPassword = ""
                    implement({
                        mvpView.ShowPwdDialog()
                    })

                }
            }
        } else {
            // A non-zero total is posted at once with an empty password.
            bean.payPassword = ""
            startPay()
        }
    }

    var bean: PlaceOrderBean = PlaceOrderBean()
    /**
     * Stores the password typed in the dialog and posts the bean prepared by PlaceOrder.
     */
    override fun putPwd(result: String) {
        bean.payPassword = result
        startPay()
    }

    private fun startPay() {
        // The password is blanked only while logging and restored before posting, so the log never
        // shows it but the request still carries it.
        val payPassword = bean.payPassword
        bean.payPassword = ""
        Log.e("提交订单发送数据bean", Gson().toJson(bean))
        bean.payPassword = payPassword
        implement({
            mvpView.loadingDialog(true)
        })
        // StartPayCallback hides the loading dialog and opens payment (or the order) for the new order.
        model.post(ApiManager.POST_LAUNDRY_ORDER_V3_WAITING4_PAYMENT, bean.toJson(), StartPayCallback(this))
    }

    /**
     * Payment channel returned by getPayTpye; WXTYPE is the starting value.
     */
    enum class PAYMENTTYPE {
        WXTYPE,
        ZFBTYPE
    }
}
