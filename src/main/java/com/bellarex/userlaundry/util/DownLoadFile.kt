/*
 * Downloads a URL over the shared OkHttp client and streams the body to a file named with an .apk
 * suffix in the external storage root, reporting through DownloadListener. The request is
 * enqueued, so the listener methods run on OkHttp's worker thread rather than the caller's. A run
 * ends in fail, loadfail or complete. Fail covers network or HTTP errors and loadfail covers
 * exceptions while writing; otherwise the order is start, then loading once per chunk, then
 * complete.
 */
package com.bellarex.userlaundry.util

import android.os.Environment

import com.bellarex.userlaundry.manager.dataManager.MyOkHttp3Manager
import com.bellarex.userlaundry.util.logutil.LogUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownLoadFile {

    interface DownloadListener {
        fun start(max: Long)

        fun loading(progress: Long, appSize: Long, downLoadSize: Long)

        fun complete(path: String)

        fun loadfail(message: String)

        fun fail(code: Int, message: String)
    }

    var client: OkHttpClient = MyOkHttp3Manager.mOkHttpClient

    /**
     * 下载文件到外部存储根目录，保存为 fileNmae.apk
     * @param address 请求网址
     * @param callback 回调
     */
    fun get(address: String, callback: DownLoadFile.DownloadListener, fileNmae:String) {
        //创建一个Request
        val body = FormBody.Builder().build()
        val request = Request.Builder()
            .url(address)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.fail(0, e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx status reports the HTTP code and message through fail, before any file
                // is created.
                if (!response.isSuccessful) {
                    response.close()
                    callback.fail(response.code(), response.message())
                    return
                }
                var `is`: InputStream? = null
                var os: FileOutputStream? = null
                try {
                    `is` = response.body()!!.byteStream()
                    // contentLength is -1 when the server sends no length, and start still
                    // receives it as max.
                    val max: Long = response.body()!!.contentLength()
                    callback.start(max)
                    LogUtils.d("SettingPresenteronResponse: 不为空")
                    // FileOutputStream truncates any existing file with this name, so a repeat
                    // download overwrites it.
                    val file = File(Environment.getExternalStorageDirectory(), fileNmae+".apk")
                    os = FileOutputStream(file)
                    val buf = ByteArray(1024)
                    var len = 0
                    var progress: Long = 0//下载总进度
                    while (len != -1) {
                        len = `is`!!.read(buf)
                        if (len == -1) {
                            break
                        } else {
                            progress += (len)
                            os!!.write(buf, 0, len)
                            // Progress is a whole percentage: with max 2048, the first 1024-byte
                            // chunk reports 50; with an unknown length it stays 0.
                            callback.loading(if (max > 0) 100 * progress / max else 0, max, progress)
                        }
                    }
                    os!!.flush()

                    os!!.close()
                    val path = File(Environment.getExternalStorageDirectory(), fileNmae+".apk").path
                    callback.complete(path)

                } catch (e: Exception) {
                    callback.loadfail(e.localizedMessage ?: e.toString())
                    LogUtils.e(e.toString())
                } finally {
                    // Streams are closed here on every path, and close errors are ignored so they
                    // cannot replace the earlier callback.
                    try {
                        `is`?.close()
                    } catch (e: IOException) {
                    }

                    try {
                        os?.close()
                    } catch (e: IOException) {
                    }

                }
            }
        })

    }
}
