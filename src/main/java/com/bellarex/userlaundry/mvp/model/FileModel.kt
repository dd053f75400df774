/*
 * Sends one file to a URL as a multipart form POST through a shared OkHttp client and reports the
 * outcome to an ICallBack. post wraps the file with getRequestBody and passes it to
 * postSynchronized, which adds the session cookie when a user is logged in and enqueues the call.
 * OkHttp runs both of its callbacks off the main thread, so each result is wrapped in an
 * OKHTTP3Response and re-emitted through RxJava onto the Android main thread before the ICallBack
 * runs. Response bodies are parsed with Gson into BaseReponseBean and routed by HTTP status.
 */
package com.bellarex.userlaundry.mvp.model

import com.google.gson.Gson
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.OKHTTP3Response
import com.bellarex.userlaundry.manager.ErrorManager
import com.bellarex.userlaundry.manager.dataManager.MyOkHttp3Manager
import com.bellarex.userlaundry.manager.session.SessionManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import timber.log.Timber
import java.io.File
import java.io.IOException

object FileModel {

    /**
     * Multipart content type for the whole request body built in getRequestBody.
     */
    private  val FROM_DATA = MediaType.parse("multipart/form-data")
    val re_login_Code = "403"
    /**
     * Passed to MyAppLication.reLogin when the server answers with HTTP 403.
     */
    val response_Code = "1"
    /**
     * Shared by every call from this object, so reassigning it changes the client for all later
     * uploads.
     */
    var client: OkHttpClient = MyOkHttp3Manager.getMOkHttpClient()


    fun post(url: String, body: File, callback: ICallBack) {
        Timber.tag("Model")
        Timber.d("POST URL = $url" + " body:" + body)
        postSynchronized(url, getRequestBody(body), callback)
    }

    fun getRequestBody(body: File): RequestBody {
        val body1 = RequestBody.create(MediaType.parse("application/octet-stream"), body)
        // The file goes into the form field "file" under the fixed filename "2.png", whatever the
        // file on disk is called.
        return MultipartBody.Builder().setType(FROM_DATA).addFormDataPart("file" ,"2.png" ,body1).build()
    }

    /**
     * Uploads the multipart body; results are delivered to the callback on the main thread.
     */

    private fun postSynchronized(url: String, body: RequestBody, callback: ICallBack) {
        val builder = Request.Builder().url(url).post(body)
        if (SessionManager.getDefault()!!.isLogin()) {
            // The session id is sent as the raw value of the Cookie header.
            builder.addHeader("Cookie", SessionManager.getDefault()!!.userToken!!.sessionId)
            Timber.d("builder USERID =" + SessionManager.getDefault()!!.user!!.userId)
        }
        val request = builder.build()
        Timber.d("builder url =" + url + " header = " + request.headers().names().toString())

        client.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                // Transport failures carry reqCode 0 and no body, and the IOException is not
                // passed on to the callback.
                Observable.just(OKHTTP3Response(call, 0, null, null, e, callback))
                    .subscribeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response ->
                        try {
                            // The callback always receives code "404" and ErrorManager's message
                            // for it here, with a null exception, even though no server reply was
                            // received.
                            response.callback!!.onFailure(response.call, null, "404", ErrorManager.getErrorMsg("404"))
                        } catch (e: Exception) {
                            Timber.e(e, "http error failure")
                        }
                    }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call?, response: Response) {

                val reqCode = response.code()
                // If reading the body throws, the failure path runs instead and the early return
                // stops the normal dispatch below.
                val result = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    onFailure(call!!, e)
                    return
                }
                // Headers come from the network response, not from a cached one.
                val headers = response.networkResponse()!!.headers()

                Observable.just(OKHTTP3Response(call!!, reqCode, result, headers, null, callback))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()
                    )
                    .subscribe { response ->

                        try {
                            Timber.d("onResponse URL = $url")
                            val str = response.response!!
                            Timber.d("onResponse URL = $url" + "  code = " + response.reqCode + " body:" + str)

                            // The body is parsed for every status, so the server's code and
                            // message reach onFailure on errors. A body that is not valid JSON, or
                            // a null code, throws and ends in the "99999" branch.
                            val b: BaseReponseBean = Gson().fromJson(str, BaseReponseBean::class.java)
                            b.response = response.response!!
                            response.reqCode = response.reqCode
                            b.headers = response.headers
                            if (response.reqCode == 200) {
                                response.callback!!.onResponse(response.call, b)
                            } else if (response.reqCode == 403) {
                                MyAppLication.instance.reLogin(response_Code)
                                response.callback!!.onFailure(response.call, null, b.code!!, b.message)
                            } else {
                                response.callback!!.onFailure(response.call, null, b.code!!, b.message)
                            }

                        } catch (e: Exception) {
                            // Exceptions thrown by the callback itself also land here and are
                            // reported again as "99999" with the exception text. The inner try
                            // stops a second exception from escaping subscribe.
                            Timber.e(e, "http error onResponse")
                            try {
                                Timber.d("onResponse onFailure URL = $url" + " respons:" + e)
                                response.callback!!.onFailure(response.call, null, "99999", e.toString())
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }

                        }

                    }
            }
        })
    }


}
