/*
 * Sends HTTP requests through a shared OkHttp client and delivers each result to an ICallBack on
 * the Android main thread. The public verb methods log the call, turn the body string into a JSON
 * request body where the verb needs one, and hand off to the matching *Synchronized method. Each
 * *Synchronized method builds the request, adds the session cookie when a user is logged in, and
 * enqueues it. When the reply arrives, it is wrapped in an OKHTTP3Response and moved onto the main
 * thread with RxJava. There the body is parsed into a BaseReponseBean, and the failure code "404"
 * or "99999" is reported through ICallBack.onFailure. SessionManager.default must be set before
 * any request is made.
 */
package com.bellarex.userlaundry.mvp.model

import com.google.gson.Gson
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.OKHTTP3Response
import com.bellarex.userlaundry.manager.ErrorManager
import com.bellarex.userlaundry.manager.dataManager.MyOkHttp3Manager
import com.bellarex.userlaundry.manager.session.SessionManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import timber.log.Timber

/**
 * A singleton object, so every caller shares the same client and the same logging tag.
 */
object ModelNoCode {
    /**
     * Read once from MyOkHttp3Manager when the object is first used. Because it is a var,
     * assigning a new client affects every request made afterwards.
     */
    var client: OkHttpClient = MyOkHttp3Manager.mOkHttpClient

    /**
     * Returns at once. The result arrives later through the callback, on the main thread.
     */
    fun post(url: String, body: String, callback: ICallBack) {
        Timber.tag("Model")
        Timber.d("POST URL = $url body:$body")
        postSynchronized(url, getRequestBody(body), callback)
    }
    /**
     * Sends the same JSON body as post(), but with the PUT method.
     */
    fun put(url: String, body: String, callback: ICallBack) {
        Timber.tag("Model")
        Timber.d("POST URL = $url body:$body")
        putSynchronized(url, getRequestBody(body), callback)
    }

    /**
     * The body argument only appears in the log line, because the GET request is built without a
     * body.
     */
    fun get(url: String, body: String, callback: ICallBack) {
        Timber.tag("Model")
        Timber.d("GET URL = $url body:$body")
        getSynchronized(url, callback)
    }

    /**
     * Unlike get(), the body is sent along with the DELETE request.
     */
    fun delete(url: String, body: String, callback: ICallBack) {
        Timber.tag("Model")
        Timber.d("POST URL = $url body:$body")
        deleteSynchronized(url, getRequestBody(body), callback)
    }

    /**
     * 获取RequestBody
     * @param body String
     * @return RequestBody
     */
    fun getRequestBody(body: String): RequestBody {
        // Uses the inherited RequestBody.create(MediaType, String), which encodes the string in
        // the charset named in the media type (UTF-8 here). The server sees a JSON content type
        // even though the class is FormBody.
        return FormBody.create(MediaType.parse("application/json; charset=utf-8"), body)
    }

    /**
     * Get 请求（异步）
     * 这个方法没有retrofit在ok网络请求
     *
     * @param url
     * @param callback
     */
    fun getSynchronized(url: String, callback: ICallBack) {
        // A Request.Builder defaults to GET, so no method call is needed here.
        val builder = Request.Builder().url(url)
        // Each `!!` throws on the caller's thread before anything is enqueued if the session
        // singleton, its token or its user is null while logged in.
        if (SessionManager.default!!.isLogin()) {
            // The sessionId is sent as the whole Cookie header value, with no name= prefix added
            // here.
            builder.addHeader("Cookie", SessionManager.default!!.getUserToken()!!.sessionId)
            Timber.d("builder USERID =" + SessionManager.default!!.getUser()!!.userId)
        }
        val request = builder.build()
        // 日志中不输出 Cookie
        Timber.d("builder url =" + url + " header = " + request.headers().newBuilder().removeAll("Cookie").build().toString())
        // enqueue runs the call on OkHttp's dispatcher threads. Both Callback methods therefore
        // run off the main thread, which is why each result is moved with observeOn.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Any transport failure (no network, timeout, DNS) is reported to the callback as
                // code "404", with reqCode 0 and no body or headers. Only the first subscribeOn in
                // a chain takes effect, so the newThread scheduler is the one used.
                Observable.just(OKHTTP3Response(call, 0, null, null, e, callback))
                    .subscribeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response ->
                        try {
                            // The callback's exceptions are caught here because this subscribe has
                            // no error handler. An escaping exception would otherwise go to
                            // RxJava's global error handler.
                            response.callback.onFailure(
                                response.call,
                                null,
                                "404",
                                ErrorManager.getErrorMsg("404"))
                        } catch (e: Exception) {
                            Timber.e(e, "http error failure")
                        }
                    }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // The status code is only carried along and logged. A 500 reply with a JSON body
                // still reaches onResponse rather than onFailure.
                val reqCode = response.code()
                val res = try {
                    // string() reads the whole body into memory and closes it, so it can be read
                    // only once. A read error is passed to onFailure above, so the caller sees
                    // "404".
                    response.body()!!.string()
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                // The headers come from the network response, not the cache-merged one, so they
                // are exactly what the server sent on this exchange.
                val headers = response.networkResponse()!!.headers()
                Observable.just(OKHTTP3Response(call, reqCode, res, headers, null, callback))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<OKHTTP3Response> {
                        override fun accept(response: OKHTTP3Response) {
                            try {
                                Timber.d("onResponse URL = $url")
                                val body = response.response!!
                                Timber.d("onResponse URL = $url  code = " + response.reqCode + " body:" + body)
                                // A body that is not JSON, such as an HTML error page, makes Gson
                                // throw. An empty body makes fromJson return null, which fails the
                                // non-null assignment. Both cases end in the catch below with code
                                // "99999".
                                val baseBean: BaseReponseBean = Gson().fromJson(body, BaseReponseBean::class.java)
                                // The raw text is kept on the bean so callers can parse fields
                                // that BaseReponseBean does not map.
                                baseBean.response = response.response!!
                                response.reqCode = response.reqCode
                                baseBean.headers = response.headers
                                // This call sits inside the try. If the callback's onResponse
                                // throws, the catch below also calls onFailure, so one request can
                                // reach both methods.
                                response.callback.onResponse(response.call, baseBean)
                            } catch (e: Exception) {
                                Timber.e(e, "http error onResponse")
                                try {
                                    Timber.d("onResponse onFailure URL = $url respons:" + e.toString())
                                    // "99999" marks errors in parsing or handling a reply that did
                                    // arrive, as opposed to the "404" used for transport failures.
                                    // The message is the exception's toString().
                                    response.callback.onFailure(response.call,
                                        null, "99999", e.toString())
                                } catch (e1: Exception) {
                                    // Logged only, so an exception from the failure handler cannot
                                    // escape the Rx consumer.
                                    Timber.e(e1, "http error failure")
                                }
                            }
                        }
                    })
            }
        })
    }

    /**
     * Post 请求（异步）
     * @param url
     * @param body
     * @param callback
     */
    fun postSynchronized(url: String, body: RequestBody, callback: ICallBack) {
        // post(body) sets the method to POST. The request is otherwise built exactly as in
        // getSynchronized.
        val builder = Request.Builder().url(url).post(body)
        if (SessionManager.default!!.isLogin()) {
            builder.addHeader("Cookie", SessionManager.default!!.getUserToken()!!.sessionId)
            Timber.d("builder USERID =" + SessionManager.default!!.getUser()!!.userId)
        }
        val request = builder.build()
        // 日志中不输出 Cookie
        Timber.d("builder url =" + url + " header = " + request.headers().newBuilder().removeAll("Cookie").build().toString())
        client.newCall(request).enqueue(object : Callback {
            // Same failure path as GET: any IOException becomes "404" on the main thread.
            override fun onFailure(call: Call, e: IOException) {
                Observable.just(OKHTTP3Response(call, 0, null, null, e, callback))
                    .subscribeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response ->
                        try {
                            response.callback.onFailure(
                                response.call,
                                null,
                                "404",
                                ErrorManager.getErrorMsg("404"))
                        } catch (e: Exception) {
                            Timber.e(e, "http error failure")
                        }
                    }
            }

            @Throws(IOException::class)
            override fun onResponse(
                call: Call?,
                response: Response) {
                // The Call parameter is declared nullable here. A null call throws inside OkHttp's
                // callback thread, and the ICallBack is not invoked.
                if (call == null)
                    throw NullPointerException()
                val reqCode = response.code()
                val res = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    // Also reached when the body stream fails partway through reading, not only
                    // when the connection fails.
                    onFailure(call, e)
                    return
                }
                val headers = response.networkResponse()!!.headers()
                Observable.just(OKHTTP3Response(call, reqCode, res, headers, null, callback))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<OKHTTP3Response> {
                        override fun accept(response: OKHTTP3Response) {
                            try {
                                Timber.d("onResponse URL = $url")
                                val body = response.response!!
                                Timber.d("onResponse URL = $url  code = " + response.reqCode + " body:" + body)
                                // Parsing happens on the main thread after observeOn, so a very
                                // large body is deserialized on the UI thread.
                                val baseBean: BaseReponseBean = Gson().fromJson(body, BaseReponseBean::class.java)
                                baseBean.response = response.response!!
                                response.reqCode = response.reqCode
                                baseBean.headers = response.headers
                                // The bean carries the raw body and the headers. The status code
                                // is not copied onto it.
                                response.callback.onResponse(response.call, baseBean)
                            } catch (e: Exception) {
                                Timber.e(e, "http error onResponse")
                                try {
                                    Timber.d("onResponse onFailure URL = $url respons:" + e.toString())
                                    response.callback.onFailure(response.call,
                                        null, "99999", e.toString())
                                } catch (e1: Exception) {
                                    Timber.e(e1, "http error failure")
                                }
                            }
                        }
                    })
            }
        })
    }

    /**
     * Put 请求（异步）
     * @param url
     * @param body
     * @param callback
     */
    fun putSynchronized(url: String, body: RequestBody, callback: ICallBack) {
        // put(body) requires a non-null body. The JSON string from put() always supplies one.
        val builder = Request.Builder().url(url).put(body)
        if (SessionManager.default!!.isLogin()) {
            builder.addHeader("Cookie", SessionManager.default!!.getUserToken()!!.sessionId)
            Timber.d("builder USERID =" + SessionManager.default!!.getUser()!!.userId)
        }
        val request = builder.build()
        // 日志中不输出 Cookie
        Timber.d("builder url =" + url + " header = " + request.headers().newBuilder().removeAll("Cookie").build().toString())
        client.newCall(request).enqueue(object : Callback {
            // Transport failures for PUT are reported the same way, as "404" with a null body.
            override fun onFailure(call: Call, e: IOException) {
                Observable.just(OKHTTP3Response(call, 0, null, null, e, callback))
                    .subscribeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response ->
                        try {
                            response.callback.onFailure(
                                response.call,
                                null,
                                "404",
                                ErrorManager.getErrorMsg("404"))
                        } catch (e: Exception) {
                            Timber.e(e, "http error failure")
                        }
                    }
            }

            @Throws(IOException::class)
            override fun onResponse(
                call: Call?,
                response: Response) {
                // The same explicit null guard on the Call as in the POST path.
                if (call == null) {
                    throw NullPointerException()
                }
                val reqCode = response.code()
                val res = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }

                // The headers are read before switching threads, so the consumer only touches
                // values already captured in OKHTTP3Response.
                val headers = response.networkResponse()!!.headers()

                Observable.just(OKHTTP3Response(call, reqCode, res, headers, null, callback))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<OKHTTP3Response> {
                        override fun accept(response: OKHTTP3Response) {
                            try {
                                Timber.d("onResponse URL = $url")
                                val body = response.response!!
                                Timber.d("onResponse URL = $url  code = " + response.reqCode + " body:" + body)
                                // Every reply is parsed into BaseReponseBean, whatever the
                                // endpoint, so the shape specific to each endpoint is left to the
                                // caller, which parses the raw response.
                                val baseBean: BaseReponseBean = Gson().fromJson(body, BaseReponseBean::class.java)
                                baseBean.response = response.response!!
                                response.reqCode = response.reqCode
                                baseBean.headers = response.headers
                                response.callback.onResponse(response.call, baseBean)
                            } catch (e: Exception) {
                                Timber.e(e, "http error onResponse")
                                try {
                                    Timber.d("onResponse onFailure URL = $url respons:" + e.toString())
                                    response.callback.onFailure(response.call,
                                        null, "99999", e.toString())
                                } catch (e1: Exception) {
                                    Timber.e(e1, "http error failure")
                                }
                            }
                        }
                    })
            }
        })
    }

    /**
     * Delete 请求（异步）
     *
     * @param url
     * @param body
     * @param callback
     */
    fun deleteSynchronized(url: String, body: RequestBody, callback: ICallBack) {
        // delete(body) attaches the JSON body to the DELETE request. OkHttp's no-argument delete()
        // would send an empty body instead.
        val builder = Request.Builder().url(url).delete(body)
        if (SessionManager.default!!.isLogin()) {
            builder.addHeader("Cookie", SessionManager.default!!.getUserToken()!!.sessionId)
            Timber.d("builder USERID =" + SessionManager.default!!.getUser()!!.userId)
        }
        val request = builder.build()
        // 日志中不输出 Cookie
        Timber.d("builder url =" + url + " header = " + request.headers().newBuilder().removeAll("Cookie").build().toString())

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Failure handling is identical to the other verbs: code "404" and the message
                // from ErrorManager.
                Observable.just(OKHTTP3Response(call, 0, null, null, e, callback))
                    .subscribeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response ->
                        try {
                            response.callback.onFailure(
                                response.call,
                                null,
                                "404",
                                ErrorManager.getErrorMsg("404"))
                        } catch (e: Exception) {
                            Timber.e(e, "http error failure")
                        }
                    }
            }

            @Throws(IOException::class)
            override fun onResponse(
                call: Call?,
                response: Response) {
                // The same null guard on the Call; without it, the later `call` uses would need
                // null handling.
                if (call == null)
                    throw NullPointerException()
                val reqCode = response.code()
                val res = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                // The networkResponse() value is null for a reply served only from cache, and this
                // line requires it to be present.
                val headers = response.networkResponse()!!.headers()
                Observable.just(OKHTTP3Response(call, reqCode, res, headers, null, callback))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<OKHTTP3Response> {
                        override fun accept(response: OKHTTP3Response) {
                            try {
                                Timber.d("onResponse URL = $url")
                                val body = response.response!!
                                Timber.d("onResponse URL = $url  code = " + response.reqCode + " body:" + body)
                                // Gson is created anew for each reply, so no parser state is
                                // shared between concurrent requests.
                                val baseBean: BaseReponseBean = Gson().fromJson(body, BaseReponseBean::class.java)
                                baseBean.response = response.response!!
                                response.reqCode = response.reqCode
                                baseBean.headers = response.headers
                                // Delivered on the main thread, so the callback may update views
                                // directly.
                                response.callback.onResponse(response.call, baseBean)
                            } catch (e: Exception) {
                                Timber.e(e, "http error onResponse")
                                try {
                                    Timber.d("onResponse onFailure URL = $url respons:" + e.toString())
                                    response.callback.onFailure(response.call,
                                        null, "99999", e.toString())
                                } catch (e1: Exception) {
                                    // This final catch ends the chain, so nothing thrown by either
                                    // callback method leaves the consumer.
                                    Timber.e(e1, "http error failure")
                                }
                            }
                        }
                    })
            }
        })
    }
}
