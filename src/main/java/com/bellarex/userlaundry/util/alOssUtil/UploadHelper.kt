/*
 * Uploads local files to an OSS bucket using temporary STS credentials that the app's own API
 * returns. upImage and upImages first ask for credentials through model.get. On a "200" status
 * they store the endpoint and bucket in ENDPOINT and BUCKET_NAME, and then, on a new thread,
 * getDefo builds the OSSClient in client and uploadImage sends each file. Results reach listener
 * through setError, setSuccess and setSuccessAll, which move the call onto the Android main
 * thread. getDefo must run after ENDPOINT is set, and upload after getDefo, because each reads the
 * shared fields the step before it writes.
 */
package com.bellarex.userlaundry.util.alOssUtil

import android.text.format.DateFormat
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.AlYunOssBean
import com.bellarex.userlaundry.base.BaseReponseBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.ModelNoCode
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import timber.log.Timber
import java.io.File
import java.util.ArrayList
import java.util.Date

class UploadHelper {
    /**
     * Assigned only by getDefo; upload dereferences it with !!, so getDefo must have run before
     * any upload.
     */
    var client: OSSClient? = null

    var ENDPOINT = ""
    var BUCKET_NAME = ""
    /**
     * Path sent by upImage and paired with the key in setSuccess(url); if it is unset, upImage's
     * !! throws inside the worker's try and the caller gets the generic error.
     */
    var file: String? = null
    /**
     * Every notifier checks only this for null; with no listener set, all results are dropped
     * without notice.
     */
    var listener: OnListener? = null
        set
    var model: ModelNoCode

    init {
        model = ModelNoCode
    }


    interface OnListener {
        fun onError(message: String)

        fun onSuccess(url: String, filePath: String)

        fun onSuccessAll()
    }

    /**
     * Returns this so calls chain, e.g. setFilePath(p).setListener(l).upImage().
     */
    fun setFilePath(path: String): UploadHelper {
        this.file = path
        return this
    }

    fun setListener(listener: OnListener): UploadHelper {
        this.listener = listener
        return this
    }

    // Fetches STS credentials first, then uploads on a worker thread.
    fun upImage() {
        model.get(ApiManager.ALYUNOSS, "", object : ICallBack {
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                setError(retMsg!!)
            }

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                // The credentials arrive in response.response, which is turned into a string and
                // parsed with Gson into AlYunOssBean.
                val alBean = JsonUtil.GsonToBean(response.response.toString(), AlYunOssBean::class.java)
                // Only the exact string "200" counts as success; any other status goes to the
                // generic error.
                if (alBean.statusCode == "200") {
                    ENDPOINT = alBean.endpoint!!
                    BUCKET_NAME = alBean.bucketName!!
                    // putObject is synchronous, so the upload runs off the callback thread;
                    // results come back through setSuccess/setError, which post to the main
                    // thread.
                    Thread(Runnable {
                        try {
                            val uploadHelper = getDefo(alBean.accessKeyId!!, alBean.accessKeySecret!!, alBean.securityToken!!)
                            val filens = uploadHelper.uploadImage(file!!)
                            // uploadImage returns the object key on success and null when
                            // putObject threw, so null maps to the error path.
                            if (filens != null) {
                                setSuccess(filens)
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
        })
    }


    /**
     * Uploads every path in order on one worker thread, calling setSuccess(key, path) per file and
     * setSuccessAll after the loop. A failed upload reports an error but the loop continues and
     * setSuccessAll still fires: three paths with the second failing give onSuccess, onError,
     * onSuccess, onSuccessAll. An empty list gives onSuccessAll alone. An exception outside upload
     * ends the loop with one error and no onSuccessAll.
     */
    fun upImages(urls: ArrayList<String>) {
        model.get(ApiManager.ALYUNOSS, "", object : ICallBack {
            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
                setError(retMsg!!)
            }

            override fun onResponse(call: Call?, response: BaseReponseBean) {
                val alBean = JsonUtil.GsonToBean(response.response.toString(), AlYunOssBean::class.java)
                if (alBean.statusCode == "200") {
                    ENDPOINT = alBean.endpoint!!
                    BUCKET_NAME = alBean.bucketName!!
                    Thread(Runnable {
                        try {
                            for (i in urls.indices) {
                                // Rebuilds the client on each pass with the same credentials,
                                // replacing client every time.
                                val uploadHelper = getDefo(alBean.accessKeyId!!, alBean.accessKeySecret!!, alBean.securityToken!!)
                                val filens = uploadHelper.uploadImage(urls[i])
                                if (filens != null) {
                                    setSuccess(filens, urls[i])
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
        })
    }

    /**
     * Delivers message to listener.onError on the main thread; anything the listener throws is
     * logged with Timber and not rethrown.
     */
    fun setError(message: String) {
        if (this.listener != null) {
            // In RxJava only the first subscribeOn applies, so the emission starts on a new
            // thread; observeOn then moves the consumer to the main thread.
            Observable.just(message).subscribeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<String> {
                        @Throws(Exception::class)
                        override fun accept(s: String) {
                            try {
                                listener!!.onError(s)
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }

                        }
                    })
        }
    }

    /**
     * Form used by upImages; it passes the uploaded path next to its object key, so each callback
     * names its own file.
     */
    fun setSuccess(url: String, file: String) {
        if (this.listener != null) {
            Observable.just(url).subscribeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<String> {
                        @Throws(Exception::class)
                        override fun accept(s: String) {
                            try {
                                listener!!.onSuccess(url, file)
                            } catch (e: Exception) {
                                Timber.e(e, "http error failure")
                            }

                        }
                    })
        }
    }

    fun setSuccessAll() {
        if (this.listener != null) {
            // The 0 is a placeholder value; it is emitted only so the call can switch to the main
            // thread before onSuccessAll.
            Observable.just(0).subscribeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Int> {
                        @Throws(Exception::class)
                        override fun accept(s: Int?) {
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
     * Form used by upImage; it reads the file field when the callback runs, not when the upload
     * finished.
     */
    fun setSuccess(url: String) {
        if (this.listener != null) {
            Observable.just(url).subscribeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<String> {
                        @Throws(Exception::class)
                        override fun accept(s: String) {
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
     * Builds an OSSClient from the STS key id, secret and token, with 15 000 ms connect and socket
     * timeouts, at most 5 concurrent requests and 2 retries. It stores the client in client and
     * returns this. It reads ENDPOINT, so it must be called after that field is assigned.
     */
    fun getDefo(AccessKeyId: String, SecretKeyId: String, SecurityToken: String): UploadHelper {
        val credentialProvider = OSSStsTokenCredentialProvider(AccessKeyId, SecretKeyId, SecurityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        client = OSSClient(MyAppLication.instance, ENDPOINT, credentialProvider, conf)
        return this
    }

    /**
     * Puts the file at path into BUCKET_NAME under objectName and blocks until done. It returns
     * objectName on success and null on any exception, which is printed and not rethrown.
     */
    fun upload(objectName: String, path: String): String? {
        val put = PutObjectRequest(BUCKET_NAME, objectName, path)
        try {
            val result = client!!.putObject(put)
            LogUtils.d("alimage_显示图片 返回" + result.toString())
            return objectName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun uploadImage(path: String): String? {
        return upload(getObjectImageKey(path), path)
    }

    /**
     * Same as uploadImage but with the portrait key; uploadAudio below uses the audio key.
     */
    fun uploadPortrait(path: String): String? {
        return upload(getObjectPortraitKey(path), path)
    }

    fun uploadAudio(path: String): String? {
        return upload(getObjectAudioKey(path), path)
    }

    fun getDateString(): String {
        // yyyyMMdd gives the device-local date as eight digits with no separators, so files
        // uploaded on the same day share a folder.
        return DateFormat.format("yyyyMMdd", Date()).toString()
    }

    /**
     * Key layout is super/<userId>/<date>/<hash>.<ext>, with the hash taken from the file's
     * contents. A missing session user makes the !! throw, which upImage's worker reports as an
     * error.
     */
    fun getObjectImageKey(path: String): String {
        val hash = HashUtil.getMD5String(File(path))
        val date = getDateString()
        // Takes everything after the last dot, so "a/b/photo.png" gives "png". With no dot,
        // lastIndexOf is -1 and substring(0) returns the whole path.
        val ext = path.substring(path.lastIndexOf(".") + 1)

        return String.format("super/%s/%s/%s.%s", SessionManager.default!!.user!!.userId, date, hash, ext)
    }

    /**
     * Always ends in .jpg whatever the real extension, and has no user segment, so identical files
     * uploaded the same day map to the same key.
     */
    fun getObjectPortraitKey(path: String): String {
        val hash = HashUtil.getMD5String(File(path))
        val date = getDateString()

        return String.format("portrait/%s/%s.jpg", date, hash)
    }

    /**
     * Like the portrait key, but under audio/ with a fixed .mp3 extension.
     */
    fun getObjectAudioKey(path: String): String {
        val hash = HashUtil.getMD5String(File(path))
        val date = getDateString()

        return String.format("audio/%s/%s.mp3", date, hash)
    }
}
