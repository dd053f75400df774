/*
 * Uploads local files to an object-storage bucket using temporary STS credentials fetched from the
 * app server, and separately posts stored logs to the server. upImage and upImages first request
 * credentials through ModelNoCode, copy the endpoint and bucket into shared fields, then on a new
 * thread build a client with getDefo and call uploadImage, which derives a per-user object key and
 * puts the file. Outcomes reach the registered OnListener through setSuccess, setSuccessAll or
 * setError, each of which hops to the Android main thread with RxJava. Callers set file and
 * listener through the chained setters before starting an upload; all of this state lives in the
 * singleton, so overlapping uploads share it.
 */
package com.bellarex.userlaundry.util.logutil

import android.text.format.DateFormat
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.data.AlYunOssBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.mvp.model.ModelNoCode
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.alOssUtil.HashUtil
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils.d
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import timber.log.Timber
import java.io.File
import java.util.Date

object UpLogHelper {
    /**
     * BUCKET_NAME and ENDPOINT start empty and are filled only from a successful credential
     * response, so getDefo and upload must run after that response.
     */
    var BUCKET_NAME = ""
    var ENDPOINT = ""
    /**
     * Path read by upImage and by the one-argument setSuccess; upImages takes its paths as an
     * argument instead.
     */
    var file: String? = null
    var listener: OnListener? = null
    /**
     * Replaced by a new client on every getDefo call.
     */
    var client: OSSClient? = null

    var model = ModelNoCode
    private var postModel = Model

    fun setFilePath(path: String): UpLogHelper {
        this.file = path
        return this
    }

    fun setListener(listener: OnListener): UpLogHelper {
        this.listener = listener
        return this
    }

    /**
     * Sends the logs held by DataSPManager as JSON to APPLOG, returning without a request when the
     * list is empty; the stored logs are cleared only in the success callback, so a failed send
     * leaves them for the next call.
     */
    fun postLog() {
        val logs = DataSPManager.getLogs()
        d("日志上报 ${logs.toJson()}")
        d("日志上报 ${logs.logs.size}")
        if (logs.logs.size <= 0) {
            return
        }
        postModel.post(ApiManager.APPLOG, logs.toJson(), object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                d("发送成功" + response.response)
                DataSPManager.setLogs(null)
            }

            override
            fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                d("发送失败" + retMsg)
            }
        })
    }

    /**
     * Uploads the single path in file: fetches credentials, then uploads on a background thread
     * and reports onSuccess(key, file) or onError.
     */
    fun upImage() {
        model.get(ApiManager.ALYUNOSS, "", object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean = JsonUtil.GsonToBean(response.response.toString(), AlYunOssBean::class.java)
                // Only the exact string "200" counts as success; any other status reports
                // select_pic_error1.
                if (bean.statusCode == "200") {
                    ENDPOINT = bean.endpoint!!
                    BUCKET_NAME = bean.bucketName!!
                    // putObject is a blocking OSS call, so the upload runs on its own thread.
                    Thread(Runnable {
                        try {
                            // A null credential field or a null file throws inside the try and
                            // ends up as the same select_pic_error1 message.
                            val url = getDefo(bean.accessKeyId!!, bean.accessKeySecret!!, bean.securityToken!!).uploadImage(file!!);
                            if (url != null) {
                                setSuccess(url)
                            } else {
                                setError(StringUtils.getString(R.string.select_pic_error1))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            setError(StringUtils.getString(R.string.select_pic_error1))
                        }
                    }).start()
                } else {
                    setError(StringUtils.getString(R.string.select_pic_error1))
                }
            }

            override
            fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                setError(retMsg!!)
            }
        })
    }

    /**
     * Uploads each path in turn with one credential fetch. A file whose upload returns null gets
     * onError but the loop continues, while an exception stops the loop and skips setSuccessAll.
     * For example, with three paths where the second upload returns null, the listener sees
     * onSuccess, onError, onSuccess, then onSuccessAll.
     */
    fun upImages(urls: ArrayList<String>) {
        model.get(ApiManager.ALYUNOSS, "", object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val bean = JsonUtil.GsonToBean(response.response.toString(), AlYunOssBean::class.java)
                if (bean.statusCode == "200") {
                    ENDPOINT = bean.endpoint!!
                    BUCKET_NAME = bean.bucketName!!
                    Thread(Runnable {
                        try {
                            for (file in urls) {
                                // getDefo builds a fresh client for every file, using the same
                                // credentials.
                                val url = getDefo(bean.accessKeyId!!, bean.accessKeySecret!!, bean.securityToken!!).uploadImage(file);
                                if (url != null) {
                                    setSuccess(url, file)
                                } else {
                                    setError(StringUtils.getString(R.string.select_pic_error1))
                                }
                            }
                            setSuccessAll()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            setError(StringUtils.getString(R.string.select_pic_error1))
                        }
                    }).start()
                } else {
                    setError(StringUtils.getString(R.string.select_pic_error1))
                }
            }

            override
            fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                setError(retMsg!!)
            }
        })
    }

    /**
     * Does nothing when no listener is set. In RxJava the subscribeOn nearest the source decides
     * the emitting thread, so the newThread one applies; observeOn then delivers onError on the
     * main thread.
     */
    fun setError(message: String) {
        if (listener != null) {
            Observable.just(message)
                    .subscribeOn(Schedulers.newThread())//新建新线程
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//主线程中更新ui
                    .subscribe(object : Consumer<String> {
                        @Throws(Exception::class)
                        override fun accept(msg: String) {
                            try {
                                // The listener is read again at delivery time; an exception thrown
                                // here is logged through Timber and not propagated.
                                listener!!.onError(msg)
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }
                        }
                    })
        }
    }

    /**
     * Pairs each returned key with the path that produced it, as upImages needs.
     */
    fun setSuccess(url: String, file: String) {
        if (listener != null) {
            Observable.just(url)
                    .subscribeOn(Schedulers.newThread())//新建新线程
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//主线程中更新ui
                    .subscribe(object : Consumer<String> {
                        @Throws(Exception::class)
                        override fun accept(msg: String) {
                            try {
                                listener!!.onSuccess(url, file)
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }
                        }
                    })
        }
    }

    /**
     * Emits a placeholder 0 only to get onSuccessAll onto the main thread.
     */
    fun setSuccessAll() {
        if (listener != null) {
            Observable.just(0)
                    .subscribeOn(Schedulers.newThread())//新建新线程
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//主线程中更新ui
                    .subscribe(object : Consumer<Int> {
                        @Throws(Exception::class)
                        override fun accept(i: Int?) {
                            try {
                                listener!!.onSuccessAll()
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }
                        }
                    })
        }
    }

    /**
     * Pairs the key with the shared file field, read when the callback runs rather than when the
     * upload finished.
     */
    fun setSuccess(url: String) {
        if (listener != null) {
            Observable.just(url)
                    .subscribeOn(Schedulers.newThread())//新建新线程
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//主线程中更新ui
                    .subscribe(object : Consumer<String> {
                        @Throws(Exception::class)
                        override fun accept(msg: String) {
                            try {
                                listener!!.onSuccess(url, file!!)
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }
                        }
                    })
        }
    }

    /**
     * Wraps the STS key id, secret and token in a credential provider and configures 15-second
     * connect and socket timeouts, at most 5 concurrent requests and 2 retries. It returns the
     * singleton so uploadImage can be chained.
     */
    fun getDefo(AccessKeyId: String, SecretKeyId: String, SecurityToken: String): UpLogHelper {
        val defo = OSSStsTokenCredentialProvider(AccessKeyId, SecretKeyId, SecurityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000; // 连接超时
        conf.socketTimeout = 15 * 1000; // socket超时
        conf.maxConcurrentRequest = 5; // 最大并发请求数
        conf.maxErrorRetry = 2; // 失败后最大重试次数
        // Uses whatever ENDPOINT holds at this moment, with the application instance as context.
        client = OSSClient(MyAppLication.instance, ENDPOINT, defo, conf)
        return this
    }

    /**
     * Returns the object key, not a full URL, on success, and null on any exception from
     * putObject.
     */
    fun upload(objectName: String, path: String): String? {
        val put = PutObjectRequest(BUCKET_NAME, objectName, path)
        try {
            val result = client!!.putObject(put)
            d("alimage_显示图片 返回" + result)
            return objectName
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Computes the key from the path and then uploads; the result is upload's key or null.
     */
    fun uploadImage(path: String): String? {
        val objectImageKey = getObjectImageKey(path)
        d("logfile = " + objectImageKey)
        return upload(objectImageKey, path)
    }

    /**
     * Today's date as an eight-digit year-month-day string; nothing in this object reads it.
     */
    val dateString: String
        get() = DateFormat.format("yyyyMMdd", Date()).toString()

    /**
     * For /sdcard/app/crash.log.txt, fileName is crash.log.txt, the part before the first dot is
     * crash, fileId becomes crash_ plus the getMD5String hash of the file, and fileType is txt,
     * taken after the last dot. The key is then log/android/customer/crash_<hash>.txt for a
     * logged-out user. A path with no dot gives a lastIndexOf of -1, so fileType becomes the whole
     * path.
     */
    fun getObjectImageKey(path: String): String {
        val fileName = path.substring(path.lastIndexOf("/") + 1)
        val fileId = fileName.split("\\.".toRegex()).toTypedArray()[0] + '_' + HashUtil.getMD5String(File(path))
        val fileType = path.substring(path.lastIndexOf(".") + 1)
        var user = "customer"
        // A logged-in user's id replaces "customer" in the key.
        if (SessionManager.default!!.isLogin) user = SessionManager.default!!.user!!.userId!!
        return String.format("log/android/%s/%s.%s", user, fileId, fileType)
    }


    /**
     * All three callbacks arrive on the main thread through the set* helpers.
     */
    interface OnListener {
        fun onSuccess(url: String, filePath: String)
        fun onSuccessAll()
        fun onError(message: String)
    }
}
