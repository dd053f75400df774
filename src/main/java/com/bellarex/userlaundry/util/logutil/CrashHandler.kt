/*
 * Installs itself as the process-wide uncaught exception handler and writes each crash to a text
 * file under PATH on external storage before the process is ended. init must run first: it saves
 * the previous default handler, and uncaughtException branches on that saved handler. Each file
 * holds the crash time, the OS and device fields, the user id when a session is logged in, and the
 * stack trace. upLogFile later passes every file in that folder to UpLogHelper. Each reported
 * upload is recorded as a LogsListBean in DataSPManager and its file is deleted.
 */
package com.bellarex.userlaundry.util.logutil

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.data.request.LogsListBean
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.manager.session.SessionManager
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class CrashHandler : Thread.UncaughtExceptionHandler {

    companion object {
        /**
         * Returns the single eagerly created instance, so every caller shares one saved previous
         * handler.
         */
        fun getInstance(): CrashHandler = crashHandler

        private val crashHandler = CrashHandler()
    }

    /**
     * Crash folder, resolved once from the external storage root when the instance is built.
     */
    private val PATH = Environment.getExternalStorageDirectory().path + "/LDX/CrashInfo"
    private val FILE_NAME_SUFFIX = ".txt"
    /**
     * Handler that was the default before init; it stays null if there was none or if init never
     * ran.
     */
    private var defaultCrashHandler: Thread.UncaughtExceptionHandler? = null
    private val TAG = "CrashHandler"

    /**
     * Must be called early, because crashes before this call do not reach uncaughtException.
     */
    fun init() {
        defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    @SuppressLint("MissingPermission")
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        LogUtils.e("异常捕捉开始 $PATH",throwable)
        // The file is written before any kill call, so the trace reaches disk before the process
        // ends.
        dumpExceptionToSDCard(throwable)

        if (defaultCrashHandler != null) {
            // With a previous handler, API levels above ECLAIR_MR1 kill the process and exit.
            // Lower levels only ask ActivityManager to kill this package's background processes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                android.os.Process.killProcess(android.os.Process.myPid())    //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
                System.exit(0)
                val am = MyAppLication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                am.killBackgroundProcesses(MyAppLication.instance.packageName)
                defaultCrashHandler!!.uncaughtException(thread, throwable)
            } else {
                val am = MyAppLication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                am.killBackgroundProcesses(MyAppLication.instance.packageName)
            }
            LogUtils.e("异常应用 ")
        } else {
            LogUtils.e("异常关闭 ")
            // With no previous handler, the process is killed directly.
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    private fun dumpExceptionToSDCard(e: Throwable) {
        // If storage is not mounted, nothing is written and the crash goes only to LogUtils.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            LogUtils.e("TAG SD卡出错")
            return
        }

        val file = File("$PATH/")

        if (!file.exists()) {
            file.mkdirs()
        }

        val currentTime = System.currentTimeMillis()

        // 以当前时间创建log文件（作为文件名）
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(currentTime))
        // The file is named after the crash time to the second, so two crashes in the same second
        // share a name and FileWriter overwrites the first.
        val crashFile = File("$PATH/$time$FILE_NAME_SUFFIX")

        try {
            // Any failure while creating or writing the file is caught below, so a logging error
            // does not replace the original crash.
            val pw = PrintWriter(BufferedWriter(FileWriter(crashFile)))
            pw.println(time)

            dumpPhoneInfo(pw)

            pw.println()
            e.printStackTrace(pw)
            pw.close()

        } catch (exception: Exception) {
            exception.printStackTrace()
            LogUtils.e("TAG 记录Crash信息失败")
        }

    }

    /**
     * Writes lines such as "OS Version:<release>_<sdk>", then the vendor and the brand.
     */
    private fun dumpPhoneInfo(pw: PrintWriter) {

        pw.print("OS Version:")
        pw.print(Build.VERSION.RELEASE)
        pw.print("_")
        pw.println(Build.VERSION.SDK_INT)
        pw.print("Vendor:")
        pw.println(Build.MANUFACTURER)
        pw.print("Brand:")
        pw.println(Build.BRAND)
        // The user id line is added only while a session is logged in.
        if (SessionManager.getDefault()!!.isLogin()) {
            pw.print("userId:")
            pw.println(SessionManager.getDefault()!!.getUser()!!.userId)
        }
    }
    //上传日志文件，并记录返回的url
    fun upLogFile() {
        try {
            // This is the same folder dumpExceptionToSDCard writes to. Creating it lets listFiles
            // return an array even when nothing has crashed yet.
            var file = File("$PATH")
            Log.e("异常文件存储路径", "异常文件存储路径$file")
            if (!file.exists()) {
                file.mkdirs()
            }
            var pathList = ArrayList<String>()
            file.listFiles()
            file.listFiles().forEach {
                LogUtils.d("logfile 123${it.path}")
                pathList.add(it.path)
            }
            // Nothing is uploaded when the folder is empty.
            if (pathList.size > 0) {
                UpLogHelper.setListener(object : UpLogHelper.OnListener {
                    override fun onError(message: String) {
                        LogUtils.d("logfile error = $message")
                    }

                    // Each reported file becomes one entry: creDate is the file name (the crash
                    // time), logType is "0" and logUrl is the returned url. The file is deleted so
                    // a later run does not send it again.
                    override fun onSuccess(url: String, filePath: String) {
                        LogUtils.d("logfile url = $url filePath$filePath")
                        var file1 = File(filePath)
                        var logs = DataSPManager.getLogs()
                        var bean = LogsListBean()
                        bean.creDate = file1.name
                        bean.logType = "0"
                        bean.logUrl = url
                        if (SessionManager.getDefault()!!.isLogin()) {
                            bean.userId = SessionManager.getDefault()!!.getUser()!!.userId
                        }
                        if (file1.exists()) {
                            file1.delete()
                            LogUtils.d("logfile 删除图片地址$filePath")
                        }
                        // The stored list is read, appended and saved for each file, so entries
                        // from earlier uploads are kept.
                        logs.logs.add(bean)
                        DataSPManager.setLogs(logs)
                        LogUtils.d("logfile 记录日志上报内容" + logs.toJson())
                    }

                    override fun onSuccessAll() {
                        LogUtils.d("logfile onSuccessAll ")
                        UpLogHelper.postLog()
                    }
                }).upImages(pathList)
            }
        } catch (e: Exception) {
            // Any exception, such as a null result from listFiles, is logged and the upload
            // attempt stops.
            LogUtils.e("logfile", e)
        }

    }
}
