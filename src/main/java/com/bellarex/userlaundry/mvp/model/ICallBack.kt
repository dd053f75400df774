package com.bellarex.userlaundry.mvp.model

import com.bellarex.userlaundry.base.BaseReponseBean
import okhttp3.Call


/**
 * Result sink for requests. FileModel calls both methods on the Android main thread.
 */
interface ICallBack {
    /**
     * onResponse
     *
     * @param call     Call
     * @param response response
     */
    fun onResponse(call: Call?, response: BaseReponseBean): Unit
    /**
     * onFailure
     *
     * @param call     Call
     * @param e        Exception
     * @param retMsg   String
     */
    fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?): Unit
}
