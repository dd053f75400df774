package com.bellarex.userlaundry.manager

/**
 * Every server URL and SDK key the app reads. The server is a setting (system property
 * "laundry.server", default this machine); the paths are served by the local stub server.
 * A value ending in "/", "?" or "&" gets ids, paging ("size/page") or query text appended at the call site.
 */
object ApiManager {

    val BASE_URL: String = System.getProperty("laundry.server", "http://127.0.0.1:8080/")

    // SDK keys (settings, placeholders by default)
    val TTMAPKEY: String = System.getProperty("laundry.ttmap.key", "TTMAP_KEY")
    val UMENGAPPKEY: String = System.getProperty("laundry.umeng.appkey", "UMENG_APP_KEY")
    val UMENGSECRET: String = System.getProperty("laundry.umeng.secret", "UMENG_SECRET")

    // Map service (address search, districts), served by the same server under "ws/"
    val SELECTTTMAP: String = BASE_URL + "ws/place/suggest?"
    val TTDISTRICT: String = BASE_URL + "ws/district/list"
    val TTCHILDDISTRICT: String = BASE_URL + "ws/district/children"

    // Web pages
    val ROBOT: String = BASE_URL + "h5/robot.html"
    val add_partner: String = BASE_URL + "h5/add_partner.html"
    val join_Us: String = BASE_URL + "h5/join_us.html"
    val city_Agent: String = BASE_URL + "h5/city_agent.html"
    val sheQuTuanGou: String = BASE_URL + "h5/group_buy.html"
    val scope_services: String = BASE_URL + "h5/scope_services.html"
    val privacy_agreement: String = BASE_URL + "h5/privacy_agreement.html"
    val membership_agreement: String = BASE_URL + "h5/membership_agreement.html"
    // A field (no getter), so that getAgreement() below does not clash with it
    @JvmField
    val agreement: String = BASE_URL + "h5/agreement.html"

    fun getAgreement(): String = agreement

    // App config, ads, help
    val UPAPPDATE: String = BASE_URL + "app/version"
    val GET_START_GETHD: String = BASE_URL + "ad/start"
    val ROTATIONCHART: String = BASE_URL + "ad/banner"
    val GET_INDEX_IMG_NOLOGIN: String = BASE_URL + "ad/index-img/guest"
    val GET_INDEX_IMG_LOGIN: String = BASE_URL + "ad/index-img/user"
    val GET_INDEX_BOTTOM_GETHD: String = BASE_URL + "ad/index-bottom"
    /** The main screen's pop-up advert (AppAdBean), shown once per advert id. */
    val GET_INDEX_POPUP_GETHD: String = BASE_URL + "ad/popup"
    val GET_MYPAGE_GETHD: String = BASE_URL + "ad/mypage"
    val GET_INDEX_MAKEUP_GETHD: String = BASE_URL + "ad/makeup"
    val DICTIONARIES: String = BASE_URL + "dict?type=FEEDBACK_TYPE"
    val FEEDBACK: String = BASE_URL + "feedback"

    // Logs, device
    val DEVICEINFO: String = BASE_URL + "log/device"
    val APPLOG: String = BASE_URL + "log/app"

    // File storage credentials (raw body, no envelope)
    val ALYUNOSS: String = BASE_URL + "oss/sts"

    // Auth, user, account
    val SENDSMS: String = BASE_URL + "user/sms"
    val sendSMSToMe: String = BASE_URL + "user/sms/me"
    val LOGIN: String = BASE_URL + "user/login"
    val WXLOGIN: String = BASE_URL + "user/wxlogin"
    val GETME: String = BASE_URL + "user/me"
    val UPDATEUSER: String = BASE_URL + "user/me"
    val GETREALME: String = BASE_URL + "user/realname"
    val REALNAME: String = BASE_URL + "user/realname"
    val CHECKPHONEBIND: String = BASE_URL + "user/phone/check"
    val BINDPHONE: String = BASE_URL + "user/phone/bind"
    val changePhoneBindStepOne: String = BASE_URL + "user/phone/change/step1"
    val changePhoneBindStepTwo: String = BASE_URL + "user/phone/change/step2"
    val SETPAY_PASSWORD_STEPONE: String = BASE_URL + "user/paypassword/verify"
    val PUT_PAY_PASSWORD_SET: String = BASE_URL + "user/paypassword"

    // Delivery addresses
    val DELIVERYADDRESS: String = BASE_URL + "address"
    val GET_GETDEFAULT: String = BASE_URL + "address/default"

    fun getDELIVERYADDRESSLIST(): String = BASE_URL + "address/list"

    fun getDELIVERYADDRESS1(): String = BASE_URL + "address/"

    // Catalogue and laundry orders
    val CLEANINGCATEGORY: String = BASE_URL + "category"
    val GET_CLEANING_POSTER: String = BASE_URL + "category/poster"
    val COMPUTEFREIGHT: String = BASE_URL + "order/freight?"
    val POST_LAUNDRY_ORDER_V3_WAITING4_PAYMENT: String = BASE_URL + "order/place"
    val UPORDER: String = BASE_URL + "order/detail"
    val POST_LAUNDRY_ORDER_V3_PAYMENT: String = BASE_URL + "order/pay"
    val ORDERME: String = BASE_URL + "order/me/"
    val ORDERCOUNT: String = BASE_URL + "order/count"
    val CANCELORDER: String = BASE_URL + "order/cancel/"
    val GET_LAUNDRY_ORDER_OP: String = BASE_URL + "order/cancel-reasons"
    val POST_LAUNDRY_ORDER_OP_ADD: String = BASE_URL + "order/cancel-request"
    val POST_LAUNDRY_REMEDYORDER_ADD: String = BASE_URL + "order/remedy"
    val ORDEREVALUATION: String = BASE_URL + "order/evaluation"
    val LAUNDRYORDEREVALUATION: String = BASE_URL + "order/evaluation/"

    // Coupons
    val COUPON: String = BASE_URL + "coupon/me/"
    val COUPON_PASSWORD: String = BASE_URL + "coupon/redeem"
    val POST_COUPON_PWD_ALL: String = BASE_URL + "code/redeem"

    // VIP card
    val GETVIPLIST: String = BASE_URL + "vip/packages"
    val BUYVIP: String = BASE_URL + "vip/buy/"
    val MYVIPLIST: String = BASE_URL + "vip/me/records/"
    val GET_VIP_XIAOFEI: String = BASE_URL + "vip/me/usage/"

    // Year card
    val POST_YEAR_CARD: String = BASE_URL + "yearcard/price"
    val POST_YEARCARDCATEGORY: String = BASE_URL + "yearcard/categories"
    val GET_YEARCARD_ME_CARDS: String = BASE_URL + "yearcard/me/"
    val GET_YEARCARD_ME_CARDS2_PAY: String = BASE_URL + "yearcard/me/payable/"
    val POST_YEARCARD_PASSWORD: String = BASE_URL + "yearcard/redeem"
    val POST_YEARCARD_ADD: String = BASE_URL + "yearcard/buy"
    val POST_YEARCARD_PAY: String = BASE_URL + "yearcard/default/"
    val POST_YEARCARD_SENDLIST: String = BASE_URL + "yearcard/shared/"
    val GET_YEARCARD_URL_SHARE_INFO: String = BASE_URL + "yearcard/share/"
    val GET_YEAR_CHONGZHI: String = BASE_URL + "yearcard/me/records/"
    val GET_YEAR_XIAOFEI: String = BASE_URL + "yearcard/me/usage/"
    val GET_YEARCARDCOM_POWER_ISSHOW: String = BASE_URL + "yearcard/power"
    val PUT_YEARCARDINFO_TELEPHONE: String = BASE_URL + "yearcard/contacts/"
    /** Shares the year card with a registered contact: C + cardInfoId + "/" + phone, POST {}. */
    val POST_YEARCARD_SHARE_TELEPHONE: String = BASE_URL + "yearcard/share-to/"

    // Stored-value (gift) card
    val GET_GIFTCARDCATEGORY: String = BASE_URL + "giftcard/categories"
    val GET_GIFTCARDINFO_BUY: String = BASE_URL + "giftcard/buy/"
    val GET_GIFTCARDINFO_ME: String = BASE_URL + "giftcard/me"
    val GET_GIFTCARDCATEGORYORDER_ME: String = BASE_URL + "giftcard/me/records/"
    val GET_RECHARGER_XIAOFEI: String = BASE_URL + "giftcard/me/usage/"

    // Payments (pre-orders for a relId)
    val UNIFIEDAPP: String = BASE_URL + "pay/wechat"
    val ALUNIFIEDAPP: String = BASE_URL + "pay/alipay"

    // Invoices
    val INVOICE: String = BASE_URL + "invoice/title"
    val MYINVOICELIST: String = BASE_URL + "invoice/titles/"
    val INVOICELIST: String = BASE_URL + "invoice/orders/"
    val COMMITINVOICE: String = BASE_URL + "invoice/apply"
    val MYINVOICEAPPLICATIONLIST: String = BASE_URL + "invoice/applications/"
    val LAUNDRYORDERBYINVOICED: String = BASE_URL + "invoice/application-orders/"

    // Wardrobe and labels ("wId" and "imgid" in WARDROBEADDLABEL are replaced by the ids)
    val COUNTBYCLEANINGCATEGORYALL: String = BASE_URL + "wardrobe/count"
    val CLEANNINGCATIEGORYS: String = BASE_URL + "wardrobe/categories"
    val MYWARDROBE: String = BASE_URL + "wardrobe/list/"
    val MYTAGS: String = BASE_URL + "wardrobe/tags"
    val LABALE: String = BASE_URL + "wardrobe/item/"
    val clothesLabel: String = BASE_URL + "wardrobe/item/"
    val WARDROBEIMG: String = BASE_URL + "wardrobe/images/"
    val ADDWARDROBEIMAGE: String = BASE_URL + "wardrobe/image"
    val DELETEWARDROBEIMAGE: String = BASE_URL + "wardrobe/image/"
    val SETWARDROBEIMAGETOP: String = BASE_URL + "wardrobe/image-top/"
    val MOVEWARDROBETAG: String = BASE_URL + "wardrobe/image-labels"
    val WARDROBEADDLABEL: String = BASE_URL + "wardrobe/item/wId/image/imgid/label"
    val WARDROBESYSLABEL: String = BASE_URL + "wardrobe/labels/system"
    val MYCLOTHESLABEL: String = BASE_URL + "wardrobe/labels/mine"

    // Media, discover, social
    val GET_MEDIAINFO_page: String = BASE_URL + "media/feed/"
    val GET_MEDIAINFO_ME: String = BASE_URL + "media/user/"
    val GET_MEDIALIKE_MYLIKE: String = BASE_URL + "media/liked/"
    val POST_MEDIAINFO: String = BASE_URL + "media/post"
    val POST_MEDIALIKE: String = BASE_URL + "media/like/"
    val POST_MEDIACOMMENT_LIST: String = BASE_URL + "media/comments/"
    val POST_MEDIAUSERFOLLOW_ADD: String = BASE_URL + "social/follow/"
    val POST_MEDIAUSERFOLLOW_DLE: String = BASE_URL + "social/unfollow/"
    val GET_MEDIAUSERFOLLOW_FOLLOW: String = BASE_URL + "social/user/"
    val GET_MEDIAUSERTELEPHONE_TELEPHONE: String = BASE_URL + "social/contacts/"
    val GET_MEDIAUSERTELEPHONE_RECOMMEND: String = BASE_URL + "social/recommend/"
    val POST_MEDIAUSERTELEPHONE: String = BASE_URL + "social/contacts"

    // Messages
    val GET_TYPE_ALL_MSG: String = BASE_URL + "msg/list/"
    val PUT_READ_MSG: String = BASE_URL + "msg/read/"
    /** Marks all of the user's messages read (the message types screen's "clear"), PUT {}. */
    val PUT_CLEAR_MSG: String = BASE_URL + "msg/read-all"
    /** Unread messages per type ([UmengMsgBean]), for the main screen's badge and the message types screen. */
    val GET_NOREAD_MSG: String = BASE_URL + "msg/unread"
}
