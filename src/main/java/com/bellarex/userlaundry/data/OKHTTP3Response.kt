/*
 * Carries one OkHttp call with its request code, response text, headers, exception and callback.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.mvp.model.ICallBack

import okhttp3.Call
import okhttp3.Headers

data class OKHTTP3Response(var call: Call, var reqCode: Int, var response: String?, var headers: Headers?, var e: Exception?, var callback: ICallBack)
