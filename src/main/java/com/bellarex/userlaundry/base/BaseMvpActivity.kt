/*
 * Base for MVP activities with a shared loading dialog on top of the plain base's lifecycle:
 * onCreate sets the layout and calls init, initView and initData in order, with Umeng reporting on
 * resume and pause, overridable back handling and a fixed font scale. showLoad shows the dialog
 * and queues a one-minute timeout message on baseHandler. cancelLoad hides the dialog, either when
 * the caller calls it or when that message arrives. onDestroy drops the message and dismisses the
 * dialog so neither outlives the activity.
 */
package com.bellarex.userlaundry.base

import android.app.AlertDialog
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.bellarex.userlaundry.dialog.DialogUtils
import com.umeng.analytics.MobclickAgent

import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.view.MvpActivity

abstract class BaseMvpActivity<P : IPresenterContract> : MvpActivity<P>() {

    /**
     * Created on the first showLoad and reused for the rest of the activity's life.
     */
    var loadDialog: AlertDialog? = null
    /**
     * Message code for the loading timeout, shared by showLoad, handleMessage and onDestroy.
     */
    private val LOADING_OVER_TIME = 101
    /**
     * A Handler made without a Looper binds to the thread that creates it, here the main thread
     * the activity is built on, so the timeout's cancelLoad runs on the UI thread.
     */
    var baseHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == LOADING_OVER_TIME) {
                cancelLoad()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        init(savedInstanceState)
        initView()
        initData()
    }

    override fun onBackPressed() {
        onBack()
    }

    protected open fun onBack() {
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        // Clearing the queued timeout means no message reaches handleMessage after the activity is
        // gone.
        baseHandler.removeMessages(LOADING_OVER_TIME)
        // Dismissing before super.onDestroy keeps the dialog from staying attached to the
        // destroyed activity's window.
        if (loadDialog != null && loadDialog!!.isShowing) {
            loadDialog!!.dismiss()
        }
        super.onDestroy()
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources.configuration.fontScale != 1f) {
            val configuration = Configuration()
            configuration.setToDefaults()
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    protected open fun init(savedInstanceState: Bundle?) {

    }

    protected open fun initView() {}

    protected open fun initData() {}

    protected abstract fun getLayoutId(): Int


    /**
     * The dialog is created once and reused, and each call restarts the 60000 ms (one minute)
     * timeout.
     */
    fun showLoad() {
        if (loadDialog == null) {
            loadDialog = DialogUtils.getLoadingDialog(this)
        }
        loadDialog!!.show()
        // Clearing first means repeated calls leave a single pending timeout, not one per call.
        baseHandler.removeMessages(LOADING_OVER_TIME)
        baseHandler.sendEmptyMessageDelayed(LOADING_OVER_TIME, 60000)
    }

    fun cancelLoad() {
        // Only a dialog that exists, is showing and belongs to an activity that is not finishing
        // is cancelled; during teardown onDestroy dismisses it instead.
        if (loadDialog != null && loadDialog!!.isShowing && !isFinishing) {
            loadDialog!!.cancel()
        }
    }

}
