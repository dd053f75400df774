package com.bellarex.userlaundry.util.alUtils

/**
 * The result map that Alipay's PayTask.payV2 returns: resultStatus "9000" means paid.
 */
class PayResult private constructor(val resultStatus: String?, val result: String?, val memo: String?) {

    companion object {
        fun forPayResult(map: Map<String, String>): PayResult =
            PayResult(map["resultStatus"], map["result"], map["memo"])
    }
}
