package com.bellarex.userlaundry.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat's callback for login and share: keeps the last response (and a login's code) for the
 * screen that asked, which reads them in onResume, then closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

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
        if (baseResp is SendAuth.Resp && baseResp.code == null) return
        resp = baseResp
        code = (baseResp as? SendAuth.Resp)?.code
    }

    companion object {
        @JvmField
        var resp: BaseResp? = null
        @JvmField
        var code: String? = null
    }
}
