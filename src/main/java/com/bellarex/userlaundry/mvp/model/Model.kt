/*
 * Sends the app's HTTP requests through one shared OkHttp client and reports the results to an
 * ICallBack on the Android main thread. The public methods log the URL and body. For POST, PUT and
 * DELETE they wrap the body as a JSON-typed RequestBody, then call a private worker. Each worker
 * adds the session Cookie when the user is logged in and enqueues the call. An asynchronous worker
 * reads the reply body on OkHttp's callback thread and packs the call, status, body, headers and
 * callback into an OKHTTP3Response. An RxJava Observable then moves handling to the main thread,
 * where the reply is turned into a BaseReponseBean and routed to onResponse or onFailure.
 * getSynchronization is the one blocking path and returns the bean directly.
 */
package com.bellarex.userlaundry.mvp.model

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.OKHTTP3Response
import com.bellarex.userlaundry.manager.ErrorManager
import com.bellarex.userlaundry.manager.dataManager.MyOkHttp3Manager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.util.logutil.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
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

object Model {
    /**
     * Every method here uses this client. It is a var, so assigning a new client changes all later
     * requests, while calls already created keep the client whose newCall made them.
     */
    var client: OkHttpClient = MyOkHttp3Manager.mOkHttpClient

    /**
     * Returns at once, before the server replies. The outcome arrives later through callback on
     * the main thread, as decided in postSynchronized.
     */
    fun post(url: String, body: String, callback: ICallBack) {
        Log.e("PostUrl", url + "\nUseBody:" + body)
        postSynchronized(url, getRequestBody(body), callback)
    }

    /**
     * Same flow as post but with the PUT method. See putSynchronized for how the reply is judged.
     */
    fun put(url: String, body: String, callback: ICallBack) {
        Log.e("PutUrl", url + "\nUseBody:" + body)
        putSynchronized(url, getRequestBody(body), callback)
    }

    /**
     * Declared as an operator, so Model[url, body, callback] works too. The body is only logged
     * and the GET carries no body, so any parameters must already be in url.
     */
    operator fun get(url: String, body: String, callback: ICallBack) {
        Log.e("GetUrl", url + "\nUseBody:" + body)
        getSynchronized(url, callback)
    }

    /**
     * The body is only logged, and the GET goes through getSynchronizedShareMap.
     */
    fun getShareMap(url: String, body: String, callback: ICallBack) {
        Log.e("GetUrl", url + "\nUseBody:" + body)
        getSynchronizedShareMap(url, callback)
    }

    /**
     * Unlike get, the reply is not parsed. getSynchronized1 hands the raw body text to the
     * callback in BaseReponseBean.response and uses its own failure codes.
     */
    fun get1(url: String, body: String, callback: ICallBack) {
        Log.e("Get1Url", url + "\nUseBody:" + body)
        getSynchronized1(url, callback)
    }

    /**
     * OkHttp's delete(body) sends the JSON string as the content of the DELETE request.
     */
    fun delete(url: String, body: String, callback: ICallBack) {
        Log.e("DelUrl", url + "\nUseBody:" + body)
        deleteSynchronized(url, getRequestBody(body), callback)
    }

    /**
     * Blocking counterpart of get. The body is ignored and the request runs on the caller's
     * thread, so this must not be called from the Android main thread, where network access is
     * rejected. An IOException from the call is not caught and reaches the caller.
     */
    fun getSynchronization(url: String, body: String): BaseReponseBean {
        return getSynchronization(url)
    }

    /**
     * RequestBody.create, reached through FormBody. The string is sent as is with a JSON media
     * type and is not form-encoded, so callers must pass JSON text.
     */
    private fun getRequestBody(body: String): RequestBody {
        return FormBody.create(MediaType.parse("application/json; charset=utf-8"), body)
    }

    /**
     * Fills the bean from the HTTP reply itself rather than from parsed JSON. reqCode gets the
     * status, response gets the body text for status 200 only, and headers get the network reply's
     * headers. For a 500 reply the bean has reqCode 500 and response left at its default.
     */
    private fun getSynchronization(url: String): BaseReponseBean {
        val builder = Request.Builder().url(url)
        // Requires SessionManager.default to be set. When it reports a login, userToken must also
        // be non-null, or the !! throws before any request is built. The sessionId string is used
        // as the whole Cookie header value.
        if (SessionManager.default!!.isLogin) {
            builder.addHeader("Cookie", SessionManager.default!!.userToken!!.sessionId)
        }
        val request = builder.build()
        // execute() blocks until the response headers arrive and throws IOException on a network
        // failure.
        val response = client.newCall(request).execute()
        var reBean = BaseReponseBean()
        reBean.reqCode = response.code()
        // Only a 200 reply's body is read. string() loads the whole body into memory and can be
        // called only once.
        if (response.code() == 200) {
            reBean.response = response.body()!!.string()
        }
        // Headers are taken from the network response, which the !! requires to be present.
        reBean.headers = response.networkResponse()!!.headers()
        // Closing releases the connection. It must come after string(), because a closed body
        // cannot be read.
        response.close()
        return reBean
    }

    /**
     * Asynchronous GET that passes the raw body to the callback without parsing it. Callers do
     * their own JSON mapping, and the server's success flag is never checked here.
     */
    private fun getSynchronized1(url: String, callback: ICallBack) {
        val builder = Request.Builder().url(url)
        if (SessionManager.default!!.isLogin) {
            builder.addHeader("Cookie", SessionManager.default!!.userToken!!.sessionId)
        }
        val request = builder.build()
        (client.newCall(request)).enqueue(object : Callback {
            // Any IOException, such as a timeout, no connection or a cancelled call, is reported
            // as code "404" with ErrorManager's message for that code. The exception is stored in
            // the OKHTTP3Response but is not passed to the callback.
            override fun onFailure(call: Call, e: IOException) {
                // In RxJava only the subscribeOn nearest the source takes effect, here newThread.
                // observeOn then moves the subscriber to the main thread, so the callback may
                // touch UI. The Disposable returned by subscribe is not kept, so this delivery
                // cannot be cancelled.
                Observable.just(
                        OKHTTP3Response(
                                call,
                                0,
                                null,
                                null,
                                e,
                                callback
                        ))
                        .subscribeOn(Schedulers.newThread())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe { it ->
                            try {
                                // Exceptions thrown by the caller's onFailure are logged and
                                // swallowed. Otherwise they would go into RxJava, where this
                                // subscribe has no error handler.
                                it.callback?.onFailure(it.call, null, "404", ErrorManager.getErrorMsg("404"))
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }
                        }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // The body is read here, on the OkHttp callback thread, before the switch to the
                // main thread. It can be consumed only once, and string() may block on the network
                // or throw IOException, which is handed to onFailure.
                val bodyString = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                Observable.just(
                        OKHTTP3Response(
                                call,
                                response.code(),
                                bodyString,
                                response.networkResponse()!!.headers(),
                                null,
                                callback
                        )
                )
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { it ->
                            try {
                                // it.response is the body text read before the thread switch, and
                                // string() never returns null.
                                val respons = it.response!!
                                val gson = Gson()
                                var reBean = BaseReponseBean()
                                val json = gson.toJson(reBean)
                                LogUtils.d("json = $json")
                                // The bean carries only the raw body. reqCode, headers and the
                                // JSON-mapped fields keep their defaults.
                                reBean.response = respons
                                // Any 200 reply counts as success whatever its JSON says, while a
                                // 404 or 500 takes the else branch.
                                if (it.reqCode == 200) {
                                    Log.e("get--START--${url}--START--", it.toString())
                                    it.callback?.onResponse(it.call, reBean)
                                } else {
                                    // Non-200 replies get the fixed code "99998" with the HTTP
                                    // status as the message. For example, a 500 reply becomes
                                    // onFailure(call, null, "99998", "500").
                                    it.callback?.onFailure(it.call, null, "99998", response.code().toString())
                                }
                            } catch (e: Exception) {
                                // This is also reached when the callback's own onResponse throws,
                                // so a callback can get onResponse followed by onFailure with
                                // "99999" and the exception text.
                                try {
                                    it.callback?.onFailure(it.call, null, "99999", e.toString())
                                } catch (e1: Exception) {
                                    Timber.e(e1, "http error failure")
                                }
                            }
                        }
            }
        })
    }

    /**
     * Builds the request and reports connection failures the same way as getSynchronized.
     */
    private fun getSynchronizedShareMap(url: String, callback: ICallBack) {
        val builder = Request.Builder().url(url)
        if (SessionManager.default!!.isLogin) {
            builder.addHeader("Cookie", SessionManager.default!!.userToken!!.sessionId)
        }
        val request = builder.build()
        (client.newCall(request)).enqueue(object : Callback {
            // Connection failures reach the callback in the same "404" form as in the other
            // workers.
            override fun onFailure(call: Call, e: IOException) {
                Observable.just(
                        OKHTTP3Response(
                                call,
                                0,
                                null,
                                null,
                                e,
                                callback
                        ))
                        .subscribeOn(Schedulers.newThread())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe { it ->
                            try {
                                it.callback?.onFailure(it.call, null, "404", ErrorManager.getErrorMsg("404"))
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }
                        }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // The body is read before the thread switch, for the same one-shot reason as in
                // getSynchronized1. A read failure goes to onFailure.
                val bodyString = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                // Packs the status, body text and network headers into an OKHTTP3Response, as the
                // other workers do.
                Observable.just(
                        OKHTTP3Response(
                                call,
                                response.code(),
                                bodyString,
                                response.networkResponse()!!.headers(),
                                null,
                                callback
                        )
                )
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { }
            }
        })
    }

    /**
     * Main asynchronous GET. The reply body must be JSON that maps onto BaseReponseBean, and
     * success needs both HTTP 200 and the bean's success flag.
     */
    private fun getSynchronized(url: String, callback: ICallBack) {
        val builder = Request.Builder().url(url)
        if (SessionManager.default!!.isLogin) {
            builder.addHeader("Cookie", SessionManager.default!!.userToken!!.sessionId)
        }
        val request = builder.build()
        (client.newCall(request)).enqueue(object : Callback {
            // Connection failures are reported as code "404", the same as in getSynchronized1.
            override fun onFailure(call: Call, e: IOException) {
                Observable.just(
                        OKHTTP3Response(
                                call,
                                0,
                                null,
                                null,
                                e,
                                callback
                        ))
                        .subscribeOn(Schedulers.newThread())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe { it ->
                            try {
                                it.callback?.onFailure(it.call, null, "404", ErrorManager.getErrorMsg("404"))
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }
                        }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // If reading the body throws, onFailure is called directly, so a broken body
                // reports the same "404" failure as a connection error.
                val bodyString = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                Observable.just(
                        OKHTTP3Response(
                                call,
                                response.code(),
                                bodyString,
                                response.networkResponse()!!.headers(),
                                null,
                                callback
                        )
                )
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { it ->
                            try {
                                val respons = it.response!!
                                val gson = Gson()
                                // Gson maps the body onto the bean. A body that is not valid JSON
                                // throws, and the catch below reports an empty code with the
                                // exception text.
                                var reBean = gson.fromJson(respons, BaseReponseBean::class.java)
                                LogUtils.d("json = $respons")
                                // Examples: status 200 with success true calls onResponse. Status
                                // 200 with success false falls to the last branch and reports the
                                // server's code and message. Status 403 first calls reLogin.
                                if (it.reqCode == 200 && reBean.success) {
                                    Log.e("get--START--${url}--START--", it.toString())
                                    it.callback?.onResponse(it.call, reBean)
                                } else if (it.reqCode == 403) {
                                    // reLogin runs before the callback hears of the failure. Its
                                    // argument is the text "2" followed by the URL.
                                    MyAppLication.instance.reLogin("2$url")
                                    // reBean.code!! throws when the reply has no code field. The
                                    // catch then reports the exception text instead of the
                                    // server's message.
                                    it.callback?.onFailure(it.call, null, reBean.code!!, reBean.message)
                                } else {
                                    it.callback?.onFailure(it.call, null, reBean.code!!, reBean.message)
                                }
                            } catch (e: Exception) {
                                // Catches parse errors, missing fields and exceptions from the
                                // callback itself. A callback that throws inside onResponse
                                // therefore also receives onFailure.
                                Timber.e(e, "http error onResponse")
                                try {
                                    it.callback?.onFailure(it.call, null, "", e.toString())
                                } catch (e1: Exception) {
                                    Timber.e(e1, "http error failure")
                                }
                            }
                        }
            }
        })
    }

    /**
     * POST worker. It judges the reply like getSynchronized, but the bean also keeps the raw body
     * text and the response headers.
     */
    private fun postSynchronized(url: String, body: RequestBody, callback: ICallBack) {
        val builder = Request.Builder().url(url).post(body)
        if (SessionManager.default!!.isLogin) {
            builder.addHeader("Cookie", SessionManager.default!!.userToken!!.sessionId)
        }
        val request = builder.build()
        (client.newCall(request)).enqueue(object : Callback {
            // This parameter is named it. Inside subscribe, the lambda's own it shadows it and
            // means the OKHTTP3Response.
            override fun onFailure(it: Call, e: IOException) {
                Observable.just(
                        OKHTTP3Response(
                                it,
                                0,
                                null,
                                null,
                                e,
                                callback
                        ))
                        .subscribeOn(Schedulers.newThread())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe { it ->
                            try {
                                it.callback?.onFailure(it.call, null, "404", ErrorManager.getErrorMsg("404"))
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }
                        }

            }

            @Throws(IOException::class)
            override fun onResponse(call: Call?, response: Response) {
                    // call is declared nullable in this override, so it is passed on with !!.
                    val bodyString = try {
                        response.body()!!.string()
                    } catch (e: IOException) {
                        onFailure(call!!, e)
                        return
                    }
                    Observable.just(
                            OKHTTP3Response(
                                    call!!,
                                    response.code(),
                                    bodyString,
                                    response.networkResponse()!!.headers(),
                                    null,
                                    callback
                            )
                    )
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { it ->
                                try {
                                    // Mapped fields come from the JSON. Then response and headers
                                    // are set from the reply, so the callback can read the parsed
                                    // values, the raw text and the headers.
                                    var reBean = Gson().fromJson(it.response!!, BaseReponseBean::class.java)
                                    reBean.response = it.response!!
                                    it.reqCode = it.reqCode
                                    reBean.headers = it.headers
                                    val json = it.response
                                    LogUtils.d("json = $json")
                                    Log.e("it.reqCode", it.reqCode.toString())
                                    // Same decision as getSynchronized. Status 200 plus success
                                    // calls onResponse, 403 calls reLogin("3") and then onFailure,
                                    // and anything else reports the bean's code and message.
                                    if (it.reqCode == 200 && reBean.success) {
                                        it.callback?.onResponse(it.call, reBean)
                                    } else if (it.reqCode == 403) {
                                        MyAppLication.instance.reLogin("3")
                                        it.callback?.onFailure(it.call, null, reBean.code!!, reBean.message)
                                    } else {
                                        // Only this error branch logs the URL and the
                                        // OKHTTP3Response before reporting.
                                        Log.e("post--START--${url}--START--", it.toString())
                                        it.callback?.onFailure(it.call, null, reBean.code!!, reBean.message)
                                    }
                                } catch (e: Exception) {
                                    Timber.e(e, "http error onResponse")
                                    try {
                                        Timber.d("onResponse onFailure URL = $url respons:$e")
                                        // Parse and callback errors are reported with the fixed
                                        // code "99999" and the exception text.
                                        it.callback?.onFailure(it.call, null, "99999", e.toString())
                                    } catch (e1: Exception) {
                                        Timber.e(e1, "http error failure")
                                    }
                                }
                            }
            }
        })
    }

    /**
     * PUT worker. It follows postSynchronized except for the HTTP method, the reLogin argument "4"
     * and logging only on success.
     */
    private fun putSynchronized(url: String, body: RequestBody, callback: ICallBack) {
        val builder = Request.Builder().url(url).put(body)
        if (SessionManager.default!!.isLogin) {
            builder.addHeader("Cookie", SessionManager.default!!.userToken!!.sessionId)
        }
        val request = builder.build()
        (client.newCall(request)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Observable.just(
                        OKHTTP3Response(
                                call,
                                0,
                                null,
                                null,
                                e,
                                callback
                        ))
                        .subscribeOn(Schedulers.newThread())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe { it ->
                            try {
                                it.callback?.onFailure(it.call, null, "404", ErrorManager.getErrorMsg("404"))
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }
                        }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call?, response: Response) {
                // A one-shot body read before the thread switch. A read error is reported as the
                // "404" failure.
                val bodyString = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    onFailure(call!!, e)
                    return
                }
                Observable.just(
                        OKHTTP3Response(
                                call!!,
                                response.code(),
                                bodyString,
                                response.networkResponse()!!.headers(),
                                null,
                                callback
                        )
                )
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { it ->
                            try {
                                // Builds the bean as postSynchronized does: parsed JSON, plus the
                                // raw body text and the response headers.
                                var reBean = Gson().fromJson(it.response!!, BaseReponseBean::class.java)
                                reBean.response = it.response!!
                                it.reqCode = it.reqCode
                                reBean.headers = it.headers
                                LogUtils.d("json = ${it.response}")
                                // Example: a 200 reply whose JSON has success false goes to
                                // onFailure with the server's code and message, not to onResponse.
                                if (it.reqCode == 200 && reBean.success) {
                                    Log.e("put--START--${url}--START--", it.toString())
                                    it.callback?.onResponse(it.call, reBean)
                                } else if (it.reqCode == 403) {
                                    // A 403 status calls reLogin with "4" before the failure is
                                    // passed to the callback.
                                    MyAppLication.instance.reLogin("4")
                                    it.callback?.onFailure(it.call, null, reBean.code!!, reBean.message)
                                } else {
                                    it.callback?.onFailure(it.call, null, reBean.code!!, reBean.message)
                                }
                            } catch (e: Exception) {
                                // A missing code field, bad JSON or an exception from the callback
                                // ends here and is reported as "99999".
                                Timber.e(e, "http error onResponse")
                                try {
                                    it.callback?.onFailure(it.call, null, "99999", e.toString())
                                } catch (e1: Exception) {
                                    Timber.e(e1, "http error failure")
                                }
                            }
                        }
            }
        })
    }

    /**
     * DELETE worker that follows the postSynchronized pattern, with reLogin("5") on a 403 status.
     */
    private fun deleteSynchronized(url: String, body: RequestBody, callback: ICallBack) {
        // delete(body) keeps the JSON content on the DELETE request.
        val builder = Request.Builder().url(url).delete(body)
        if (SessionManager.default!!.isLogin) {
            builder.addHeader("Cookie", SessionManager.default!!.userToken!!.sessionId)
        }
        val request = builder.build()
        (client.newCall(request)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Observable.just(
                        OKHTTP3Response(
                                call,
                                0,
                                null,
                                null,
                                e,
                                callback
                        ))
                        .subscribeOn(Schedulers.newThread())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe { it ->
                            try {
                                it.callback?.onFailure(it.call, null, "404", ErrorManager.getErrorMsg("404"))
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }
                        }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call?, response: Response) {
                // The body is read before the thread switch. An IOException goes to onFailure and
                // is reported as "404".
                val bodyString = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    onFailure(call!!, e)
                    return
                }
                Observable.just(
                        OKHTTP3Response(
                                call!!,
                                response.code(),
                                bodyString,
                                response.networkResponse()!!.headers(),
                                null,
                                callback
                        )
                )
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { it ->
                            try {
                                // The bean gets the parsed JSON, then the raw body and headers, as
                                // in putSynchronized.
                                var reBean = Gson().fromJson(it.response!!, BaseReponseBean::class.java)
                                reBean.response = it.response!!
                                it.reqCode = it.reqCode
                                reBean.headers = it.headers
                                LogUtils.d("json = ${it.response}")
                                // Success needs both HTTP 200 and the JSON success flag. A 200
                                // reply without success true is reported as a failure.
                                if (it.reqCode == 200 && reBean.success) {
                                    it.callback?.onResponse(it.call, reBean)
                                } else if (it.reqCode == 403) {
                                    MyAppLication.instance.reLogin("5")
                                    it.callback?.onFailure(it.call, null, reBean.code!!, reBean.message)
                                } else {
                                    it.callback?.onFailure(it.call, null, reBean.code!!, reBean.message)
                                }
                            } catch (e: Exception) {
                                Timber.e(e, "http error onResponse")
                                try {
                                    // Errors from parsing or from the callback's onResponse are
                                    // reported with the fixed code "99999".
                                    it.callback?.onFailure(it.call, null, "99999", e.toString())
                                } catch (e1: Exception) {
                                    Timber.e(e1, "http error failure")
                                }
                            }
                        }
            }
        })
    }
}
