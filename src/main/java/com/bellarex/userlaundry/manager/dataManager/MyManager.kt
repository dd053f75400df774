package com.bellarex.userlaundry.manager.dataManager

/**
 * App-wide keys, and the mapping of the server's status codes and the screens' tab indexes to the
 * texts and query values they show or send.
 */
object MyManager {

    /** WeChat open-platform app id (a setting; the WeChat app is not part of this build). */
    val wx_code: String = System.getProperty("laundry.wx.appid", "wx_laundry_app")

    /** Weibo app key (a setting). */
    val APP_KEY: String = System.getProperty("laundry.weibo.appkey", "weibo_laundry_app")

    /** Order status codes, as order rows carry them. */
    private val ORDER_STATUS = linkedMapOf(
        "00" to "待支付",
        "01" to "待取件",
        "03" to "已取件",
        "04" to "清洗中",
        "05" to "待送回",
        "06" to "已完成",
        "99" to "已取消"
    )

    /** The my-orders tabs: all, waiting for payment, waiting for the courier, washing, waiting for delivery, finished. */
    fun getOrderType(type: Int): String = when (type) {
        1 -> "00"
        2 -> "01"
        3 -> "04"
        4 -> "05"
        5 -> "06"
        else -> ""
    }

    fun getAllOrderTypeName(status: String): String = ORDER_STATUS[status] ?: status

    /** Voucher tabs: usable, used, expired. */
    fun getCouponType(type: Int): String = "0$type"

    fun getCounponType(type: String): String = when (type) {
        "01" -> "满减券"
        "02" -> "免洗券"
        else -> "优惠券"
    }

    /** Invoice application status of a paid order or card purchase: 00 applied, 01 invoiced, 02 refused, 03 not yet. */
    fun getInvoiceTypeString(i: Int): String = when (i) {
        0 -> "开票中"
        1 -> "已开票"
        2 -> "开票失败"
        else -> "开发票"
    }

    fun getInvoiceTypeType(type: Int): String = "0$type"

    /** Customer service phone number (a setting). */
    fun getPhoneNumber(): String = System.getProperty("laundry.service.phone", "4000000000")

    fun getSex(gender: String): String = if (gender == "0") "先生" else "女士"

    fun myRealName(status: String): String = when (status) {
        "01" -> "审核中"
        "02" -> "已认证"
        "03" -> "认证失败"
        else -> "未认证"
    }

    private val SPLASH_TEXT1 = arrayOf("上门取送", "专业洗护", "衣橱管理", "会员优惠")
    private val SPLASH_TEXT2 = arrayOf("一键下单，快递员上门取件", "分类清洗，全程可追踪", "洗过的衣物都在云衣橱", "年卡、净享卡更省钱")

    fun mySplashText1(position: Int): String = SPLASH_TEXT1[position % SPLASH_TEXT1.size]

    fun mySplashText2(position: Int): String = SPLASH_TEXT2[position % SPLASH_TEXT2.size]
}
