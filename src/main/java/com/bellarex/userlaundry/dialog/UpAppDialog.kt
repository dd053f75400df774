/*
 * Shows an app-update dialog built from an AppVersionBean passed in the fragment arguments,
 * letting the user open a web page, download the new package in-app, or re-run the install.
 * DownLoadFile callbacks write byte counts into shared fields, and the first loading callback
 * starts a handler loop that turns those fields into speed, size and progress text about once a
 * second. Completion stores the file path and launches InstallUtil, while either failure callback
 * swaps the progress panel for an error card. Forced updates hide the close button and make the
 * back key do nothing. Arguments must hold the bean before onCreateView runs, since version is
 * later dereferenced with !!.
 */
package com.bellarex.userlaundry.dialog

import android.app.DialogFragment
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.CardView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.AppVersionBean
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.util.DownLoadFile
import com.bellarex.userlaundry.util.InstallUtil
import com.bellarex.userlaundry.util.ThreadUtil
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.logutil.LogUtils

import kotlinx.android.synthetic.main.dialog_up_app.*

class UpAppDialog : DialogFragment(), DialogInterface.OnKeyListener {
    var install: InstallUtil? = null
    var version: AppVersionBean? = null
    var model: DownLoadFile = DownLoadFile()
    var appPath: String = ""
    // oldSize and startTime hold the byte count and time of the previous tick, so each tick
    // measures speed over the interval since the last one.
    var oldSize: Long = 0
    var myAppSize: Long = 0
    var myDownLoadSize: Long = 0
    var startTime: Long = 0
    // Used only as the Message.what code of the refresh tick, not as a duration.
    var DOWNLOADTIME: Int = 10000
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg!!.what) {
                DOWNLOADTIME -> {
                    // A tick arriving after the view is gone does nothing and schedules nothing,
                    // which ends the loop.
                    if (view == null) return
                    // Refresh speed, sizes and progress once a second while downloading
                    val currentTimeMillis = System.currentTimeMillis()
                    // For example, 500000 new bytes over 1000 ms gives 1000 * 500000 / 1000 =
                    // 500000 bytes per second; maxOf keeps the divisor at least 1 when two ticks
                    // fall in the same millisecond.
                    val curSpeed: Long = 1000 * (myDownLoadSize - oldSize) / maxOf(1L, currentTimeMillis - startTime)
                    oldSize = myDownLoadSize
                    startTime = currentTimeMillis
                    sudu_text.text = AppUtilKotlin.formatSize(curSpeed)
                    down_size.text = AppUtilKotlin.formatSpace(myDownLoadSize)
                    max_size.text = AppUtilKotlin.formatSpace(myAppSize)
                    // 3000000 of 12000000 bytes gives 25; an unknown size of 0 shows 0 instead of
                    // dividing by zero.
                    progress.progress = if (myAppSize > 0) (myDownLoadSize * 100 / myAppSize).toInt() else 0
                    // The loop reschedules only while bytes remain; complete and the failure
                    // callbacks also remove any pending tick.
                    if (myDownLoadSize < myAppSize) {
                        sendEmptyMessageDelayed(DOWNLOADTIME, 1000)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_up_app, null)
        if (arguments != null) {
            version = arguments!!.getParcelable(MainActivity.UPLOADBEAN)
        }

        // An isForce of "1" marks a forced update, so the close button is hidden and never wired.
        if (version!!.isForce == "1") {
            rootView.findViewById<ImageView>(R.id.delete).visibility = View.GONE
        } else {
            rootView.findViewById<ImageView>(R.id.delete).setOnClickListener {
                dismiss()
            }
        }
        rootView.findViewById<TextView>(R.id.title).text = version!!.updateHead
        // Literal backslash-n sequences in the log text become real line breaks.
        rootView.findViewById<TextView>(R.id.info).text = version!!.updateLog!!.replace("\\n", "\n")
        rootView.findViewById<TextView>(R.id.reload_app).setOnClickListener {
            AppUtilKotlin.jumpWeb(activity, version!!.webUrl!!)
        }
        rootView.findViewById<TextView>(R.id.re_up_app).setOnClickListener {
            // This button is made visible only by complete, after appPath is set; the InstallUtil
            // is kept in install so onActivityResult can forward results to it.
            install = InstallUtil(activity, appPath)
            install!!.install()
        }
        rootView.findViewById<TextView>(R.id.up_app).setOnClickListener {
            rootView.findViewById<TextView>(R.id.up_app).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.type2).visibility = View.VISIBLE
            // Callbacks may run off the main thread, so view changes go through
            // ThreadUtil.onMainThread; the last argument builds the file name from versionName.
            model.get(version!!.downloadUrl!!, object : DownLoadFile.DownloadListener {
                override fun loadfail(message: String) {
                    ThreadUtil.onMainThread(Runnable {
                        rootView.findViewById<RelativeLayout>(R.id.type1).visibility = View.GONE
                        rootView.findViewById<CardView>(R.id.type3).visibility = View.VISIBLE
                    })
                    handler.removeMessages(DOWNLOADTIME)
                }

                override fun complete(path: String) {
                    ThreadUtil.onMainThread(Runnable {
                        if (view == null) return@Runnable
                        progress.progress = 100
                        appPath = path
                        rootView.findViewById<TextView>(R.id.re_up_app).visibility = View.VISIBLE
                        InstallUtil(activity, path).install()
                    })
                    handler.removeMessages(DOWNLOADTIME)
                }

                override fun fail(errorCode: Int, message: String) {
                    ThreadUtil.onMainThread(Runnable {
                        rootView.findViewById<RelativeLayout>(R.id.type1).visibility = View.GONE
                        rootView.findViewById<CardView>(R.id.type3).visibility = View.VISIBLE
                    })
                    handler.removeMessages(DOWNLOADTIME)
                }

                override fun start(max: Long) {
                }

                override fun loading(count: Long, max: Long, current: Long) {
                    myAppSize = max
                    myDownLoadSize = current
                    LogUtils.d("myAppSize $myAppSize" + "myDownLoadSize $myDownLoadSize  ${handler.hasMessages(DOWNLOADTIME)}")
                    LogUtils.e("下载开始--myAppSize：$myAppSize--myDownLoadSize：$myDownLoadSize  ${handler.hasMessages(DOWNLOADTIME)}")
                    // Only the first progress report starts the tick; later ones just update the
                    // fields the pending tick will read.
                    if (!handler.hasMessages(DOWNLOADTIME)) {
                        handler.sendEmptyMessage(DOWNLOADTIME)
                    }
                }
            }, "ldx_app${version!!.versionName}")
        }
        return rootView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the InstallUtil from the reinstall button, if that button was
        // pressed.
        install?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onStart() {
        super.onStart()
        // Not cancelable, so an outside touch never closes the dialog; the back key is handled in
        // onKey instead.
        dialog.setCancelable(false)
        dialog.setOnKeyListener(this)
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed, but dismisses only when the update is not forced.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回
            if (version!!.isForce != "1") {
                dismiss()
            }
            return true
        }
        return false
    }

}
