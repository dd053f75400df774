/*
 * Receives WeChat Pay's result: onCreate and onNewIntent both pass the Intent to handle. There an
 * IWXAPI built with MyManager.wx_code dispatches the Intent to onReq or onResp, and the activity
 * then finishes whether or not a response arrived.
 */
package com.bellarex.userlaundry.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat Pay's callback: keeps the payment's response for the paying screen, which reads it in
 * onResume, then closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        WXAPIFactory.createWXAPI(this, MyManager.wx_code, false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(baseResp: BaseResp?) {
        // Every response is kept, a null one included, overwriting any earlier response the paying
        // screen has not read yet.
        resp = baseResp
    }

    companion object {
        @JvmField
        var resp: BaseResp? = null
    }
}
