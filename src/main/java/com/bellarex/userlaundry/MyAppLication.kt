/*
 * Sets up process-wide services when the app starts and offers helpers to the rest of the app.
 * onCreate runs in a fixed order: Umeng analytics and push registration, then the static instance,
 * a Timber tree, the SessionManager configuration, the crash handler and finally initNet. initNet
 * reads the session, so it must follow SessionManager.initWithConfig. Push callbacks read the same
 * session to decide whether to forward custom messages, and reLogin clears it before showing the
 * login choice screen.
 */
package com.bellarex.userlaundry

import android.annotation.SuppressLint
import android.app.Application
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.multidex.MultiDex
import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.data.SessionAdvert
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.SessionUserInfo
import com.bellarex.userlaundry.data.bus.UmengPush
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.ui.activity.LoginAct
import com.bellarex.userlaundry.ui.loginSelectActivity.LoginSelectActivity
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import com.bellarex.userlaundry.util.logutil.CrashHandler
import com.bellarex.userlaundry.util.logutil.FakeCrashLibrary
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.TreeMap

/**
 * 这个类用于管理全局变量
 *
 *
 * 并于程序初始化时同时初始化
 */
class MyAppLication : Application() {


    override fun onCreate() {
        super.onCreate()
        Log.e("增加唯一标示alias", "1")
        umengInit()
        Log.e("增加唯一标示alias", "2")
        // instance is assigned only after umengInit returns, so anything that reads it earlier
        // throws UninitializedPropertyAccessException.
        instance = this
        Timber.plant(CrashReportingTree())
        var mSessionConfig = SessionManager.ConfigBuilder()
            .context(applicationContext)
            .tokenClass(SessionToken())
            .userClass(SessionUserInfo())
            .userAdvert(SessionAdvert())
            .build()

        // initNet below reads the session and depends on this call having run first.
        SessionManager.initWithConfig(mSessionConfig)

        CrashHandler.getInstance().init()

        initNet()
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun umengInit() {

        UMConfigure.init(this, ApiManager.UMENGAPPKEY, "Umeng", 1, ApiManager.UMENGSECRET)
        UMConfigure.setLogEnabled(true)
        UMConfigure.setEncryptEnabled(false)
        val mPushAgent = PushAgent.getInstance(this)
        //获取消息推送代理示例
        mPushAgent.setResourcePackageName(applicationInfo.packageName);
        mPushAgent.notificationPlaySound = 0
        mPushAgent.notificationPlayLights = 0
        mPushAgent.notificationPlayVibrate = 0
        mPushAgent.onAppStart()
        // 选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String?) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志

                LogUtils.i("注册成功：deviceToken：-------->  $deviceToken")

                // Keeps the push device token in shared preferences under the key TOKEN so other
                // code can read it later.
                SharedPreferencesUtil.setStringParam(this@MyAppLication, "TOKEN", deviceToken);
            }

            override fun onFailure(s: String?, s1: String?) {
                LogUtils.e("注册失败：-------->  " + "s:" + s + ",s1:" + s1)
            }
        })
        mPushAgent.notificaitonOnForeground = false


        val notificationClickHandler = object : UmengNotificationClickHandler() {

            override fun launchApp(ctx: Context?, msg: UMessage?) {


                // The default launch from super is skipped only when openActivityForMessage
                // returns true; extras such as {"type": "1"}, or no extras at all, fall through to
                // super.launchApp.
                if (!openActivityForMessage(ctx!!, msg)) {
                    super.launchApp(ctx, msg)
                }
            }

            // 带有 extra 字段 type 为 "0" 的消息由应用自行处理
            @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
            private fun openActivityForMessage(ctx: Context, msg: UMessage?): Boolean {
                // It opens nothing itself and only decides: it returns true for extras whose type
                // is the exact string "0", and false for a null message, null or empty extras, or
                // a missing key.
                if (null == msg) {
                    return false
                }
                val extras = msg.extra
                if (extras == null || extras.isEmpty()) {
                    return false
                }
                return if (!extras.containsKey("type")) {
                    false
                } else extras["type"] == "0"
            }

            override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
                // 自定义消息点击事件
                LogUtils.e("fffffff", "zzzzzzzzzzzzzzzzzzzzz" + msg.toString())
            }

        }
        mPushAgent.notificationClickHandler = notificationClickHandler

        val msgHandler = object : UmengMessageHandler() {
            // Logs the message, then returns the default handler's notification unchanged.
            override fun getNotification(context: Context?, uMessage: UMessage?): Notification {
                Log.e("11pushiest1", Gson().toJson(uMessage))
                Log.e("22pushtest2", uMessage!!.display_type)
                Log.e("22pushtest2", uMessage.msg_id)
                return super.getNotification(context, uMessage)
            }

            override fun dealWithCustomMessage(context: Context?, uMessage: UMessage?) {
                super.dealWithCustomMessage(context, uMessage)
                Log.e("pushtest", "msgHandler")
                Log.e("pushtest", "$context" + "----" + Gson().toJson(uMessage))
                // The custom payload is wrapped in UmengPush and posted on the default EventBus
                // only while a user is logged in, so pushes received while logged out are only
                // logged.
                if (SessionManager.default!!.isLogin()) {
                    EventBus.getDefault().post(UmengPush(uMessage!!.custom))
                }

            }
        }
        mPushAgent.messageHandler = msgHandler

    }


    private fun initNet() {
        //主要是添加头部信息
        val map = TreeMap<String, String>()
        // When logged in, the token and its sessionId must both be non-null for the !! calls to
        // pass.
        if (SessionManager.default!!.isLogin())
            map["Cookie"] = SessionManager.default!!.userToken!!.sessionId!!
    }

    companion object {
        /**
         * Renames the JVM getter to instance() so it does not clash with the explicit
         * getInstance() function, which would otherwise have the same JVM signature.
         */
        @get:JvmName("instance")
        lateinit var instance: MyAppLication
            private set

        fun getInstance(): MyAppLication = instance
    }

    fun reLogin(str: String) {
        // The session is cleared before the screen check, so it is cleared even when a login
        // screen is already showing and nothing new is started.
        SessionManager.default!!.clear()
        Log.e("标记调用地点", "标记调用地点" + str)
        // The login choice opens only when neither login screen reports itself open.
        if (!LoginAct.isOpen && !LoginSelectActivity.isOpen) {
            //没有展示登录界面
            Log.e("需要立即登陆", "需要立即登陆")
            // FLAG_ACTIVITY_NEW_TASK is required because the Intent is started from the
            // Application context rather than from an Activity.
            startActivity(Intent(this, LoginSelectActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * 判断是否在调试模式
     */
    fun isApkInDebug(): Boolean {
        return try {
            // Tests one bit of the flags mask: flags with FLAG_DEBUGGABLE set give a non-zero AND
            // and so true; any exception gives false.
            val info = applicationInfo
            (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * Timber tree that forwards info, warning and error logs to FakeCrashLibrary
     */
    private class CrashReportingTree : Timber.Tree() {
        /**
         * Only ERROR and WARN forward a throwable, so a throwable logged at INFO is dropped;
         * exceptions from the library are caught so a failed report does not reach the caller.
         */
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return
            }
            try {
                // A null tag is sent as an empty string.
                FakeCrashLibrary.log(priority, tag ?: "", message)
                if (t != null) {
                    if (priority == Log.ERROR) {
                        FakeCrashLibrary.logError(t)
                    } else if (priority == Log.WARN) {
                        FakeCrashLibrary.logWarning(t)
                    }
                }
            } catch (e: Exception) {
                // ignore
            }

        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so MultiDex is installed before any
        // initialization code loads classes from secondary dex files.
        MultiDex.install(this)

    }

    /**
     * Looks up this app's own package and returns an empty string if the lookup throws
     * NameNotFoundException.
     */
    val versionName: String get() {
        var versionName = ""
        try {
            val pm = packageManager.getPackageInfo(packageName, 0)
            versionName = pm.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }

    /**
     * Same lookup as versionName, returning 0 when the package is not found.
     */
    fun getVersionCode(): Int {
        var versionCode = 0
        try {
            val pm = packageManager.getPackageInfo(packageName, 0)
            versionCode = pm.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }
}
