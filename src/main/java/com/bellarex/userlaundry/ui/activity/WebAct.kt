/*
 * Hosts a web page in an X5 WebView and connects it to native features: session state, WeChat and
 * Alipay payment, sharing, saving images and picking photos. initChildView creates the WebView
 * only after the layout is ready. It then applies settings, adds reqresource and the login token
 * to the URL, and exposes AndroidtoJs as "ldx" along with a "saveImage" bridge handler. Page calls
 * reach the activity as mHandler messages, which call returnPayResult in the page or answer the
 * pending file chooser. WeChat pay results arrive instead through WXPayEntryActivity.resp, which
 * onResume reads and clears. Pausing or paying switches the WebView to software rendering, and the
 * next scroll switches it back to hardware.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.CommodityOrderListAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.WXPreOrderRequestBean
import com.bellarex.userlaundry.data.bus.LaundryType
import com.bellarex.userlaundry.data.request.DeviceInfoBean
import com.bellarex.userlaundry.dialog.ImageDialogUtils
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.WebActC
import com.bellarex.userlaundry.mvp.present.WebActP
import com.bellarex.userlaundry.ui.myCouponActivity.MyCouponActivity
import com.bellarex.userlaundry.util.JsonUtil
import com.bellarex.userlaundry.util.alUtils.AlPayUtils
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.bellarex.userlaundry.util.wxUtils.WX_Pay
import com.bellarex.userlaundry.util.wxUtils.WxShareUtils
import com.bellarex.userlaundry.wbsdk.WbDataManager
import com.bellarex.userlaundry.widget.MyWebViewView
import com.bellarex.userlaundry.wxapi.WXEntryActivity
import com.bellarex.userlaundry.wxapi.WXPayEntryActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import org.greenrobot.eventbus.EventBus

import java.io.File

class WebAct : BaseBannerMvpActivity<WebActC.IPresenter>(), WebActC.IView {


    /**
     * Starts as the URL extra. initChildView then rewrites it to carry reqresource=2 and, when
     * logged in, tokenId, so after setup it no longer matches the extra.
     */
    var url: String? = null
    var my_webview: MyWebViewView? = null
    /**
     * Callback of an older-style file chooser (openFileChooser). It is held until onActivityResult
     * or the WEBVIEW_IMAGEDIALOG_FLAG message answers it and sets it back to null.
     */
    var uploadFile: ValueCallback<Uri>? = null
    /**
     * Callback of onShowFileChooser. It is answered with one Uri, or with an empty array on
     * cancel, and then cleared so the next chooser starts fresh.
     */
    var uploadFiles: ValueCallback<Array<Uri>>? = null
    var adapter: CommodityOrderListAdapter? = null
    /**
     * Set by the "saveImage" bridge handler. onActivityResult and onDestroy set it back to null.
     */
    var jsCallBack: CallBackFunction? = null


    var intentFlag = ""


    companion object {

        /**
         * Intent extra keys. startWebActivity writes them and initChildView reads them back.
         */
        val URL = "URL"
        val TITLE = "TITLE"

        /**
         * 支付宝支付
         */
        internal const val SDK_PAY_FLAG = 1
        /**
         * 关闭硬件加速
         */
        internal const val WEBVIEW_FLAG = 2

        /**
         * 图片选择对话框关闭
         */
        internal const val WEBVIEW_IMAGEDIALOG_FLAG = 3

        /**
         * Launches WebAct from any Context with a toolbar title and the page to load. Because
         * activity is a Context, starting from a non-Activity context relies on the caller's own
         * task flags.
         */
        fun startWebActivity(activity: Context, title: String, url: String) {
            val intent = Intent(activity, WebAct::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(URL, url)
            activity.startActivity(intent)
        }
    }

    /**
     * True while the WebView uses a software layer. It is set by onPause and by the WEBVIEW_FLAG
     * message, and the scroll listener clears it when it restores hardware rendering.
     */
    var ishareware: Boolean = false

    /**
     * Handler() takes the Looper of the thread that builds this field, which is the activity's own
     * thread. Bridge methods running on other threads therefore post here to touch the WebView.
     */
    @SuppressLint("HandlerLeak")
    internal val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {

            // msg.obj carries the Alipay outcome as a Boolean. The page receives
            // returnPayResult(0,1) on success and returnPayResult(0,0) on failure, where 0 marks
            // the Alipay path and onResume uses 1 for WeChat.
            if (msg.what == SDK_PAY_FLAG) {
                val callBack = msg.obj as Boolean
                LogUtils.d("支付宝支付--$callBack")
                if (callBack) {
                    if (my_webview != null) {
                        my_webview!!.evaluateJavascript("javascript: returnPayResult(0,1)") { LogUtils.d("支付宝支付--支付宝调用完成") }
                    }
                } else {
                    if (my_webview != null) {
                        my_webview!!.evaluateJavascript("javascript: returnPayResult(0,0)") { LogUtils.d("支付宝支付--支付宝调用完成") }
                    }
                }
            } else if (msg.what == WEBVIEW_FLAG) {
                LogUtils.d("关闭硬件加速")
                if (my_webview != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    my_webview!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    ishareware = true
                }
            } else if (msg.what == WEBVIEW_IMAGEDIALOG_FLAG) {
                if (uploadFile != null)
                    uploadFile!!.onReceiveValue(null)
                if (uploadFiles != null) {
                    val uris = arrayOf<Uri>()
                    uploadFiles!!.onReceiveValue(uris)
                }
                uploadFile = null
                uploadFiles = null
            }

        }
    }

    override fun registerPresenter(): Class<WebActP> {
        return WebActP::class.java
    }


    /**
     * Pushes the current session into the page on every resume, for example after returning from
     * login or phone binding. It is skipped while the WebView has not been created yet.
     */
    override fun onResume() {
        super.onResume()


        if (my_webview != null) {

            var showLoginSucceedPage = 0
            var sessionId = ""
            var showBindingPhonePage = 0
            var bindingPhoneToken = ""
            // AuthenIdentity gets flag 1 with the personAuthStatus text. It falls back to 0 with
            // an empty string when there is no user or no status.
            var showAuthenIdentityPage = 1
            var data = ""

            // A logged-in user with session "abc" produces Login(1,'abc'). A guest produces
            // Login(0,'').
            if (SessionManager.default!!.isLogin()) {
                showLoginSucceedPage = 1
                sessionId = SessionManager.default!!.getUserToken()!!.sessionId!!
            }

            Log.e("个人信息", Gson().toJson(SessionManager.default!!.getUser()))

            // The phone number itself is passed as the second argument of BindingPhone. Flag 1
            // means a phone is known.
            if (SessionManager.default!!.getUser() != null && SessionManager.default!!.getUser()!!.phone != null) {
                showBindingPhonePage = 1
                bindingPhoneToken = SessionManager.default!!.getUser()!!.phone!!
            }
            if (SessionManager.default!!.getUser() != null && SessionManager.default!!.getUser()!!.personAuthStatus != null) {
                data = SessionManager.default!!.getUser()!!.personAuthStatus!!
            } else {
                showAuthenIdentityPage = 0
            }



            my_webview!!.evaluateJavascript("javascript: Login($showLoginSucceedPage,'$sessionId')") { }
            my_webview!!.evaluateJavascript("javascript: BindingPhone($showBindingPhonePage,'$bindingPhoneToken')") { }
            my_webview!!.evaluateJavascript("javascript: AuthenIdentity($showAuthenIdentityPage,'$data')") { }
        }


        // WXPayEntryActivity.resp is set outside this class when WeChat returns. errCode 0 becomes
        // returnPayResult(1,1), and any other code becomes returnPayResult(1,0).
        if (null != WXPayEntryActivity.resp) {
            if (WXPayEntryActivity.resp!!.errCode != 0) {
                LogUtils.d("微信支付失败")
                if (my_webview != null) {
                    my_webview!!.evaluateJavascript("javascript: returnPayResult(1,0)") { LogUtils.d("微信调用完成") }
                }
            } else {
                LogUtils.d("微信支付成功")
                if (my_webview != null) {
                    my_webview!!.evaluateJavascript("javascript: returnPayResult(1,1)") { LogUtils.d("微信调用完成") }
                }
            }
        }

        // Clears the shared WeChat results even when the WebView is missing, so a later resume
        // does not report the same payment or login again.
        WXPayEntryActivity.resp = null
        WXEntryActivity.resp = null
        WXEntryActivity.code = null
    }

    /**
     * Drops to software rendering whenever the activity leaves the foreground. ishareware lets the
     * first scroll after returning restore the hardware layer.
     */
    override fun onPause() {
        super.onPause()

        LogUtils.d("关闭硬件加速")
        if (my_webview != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            my_webview!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            ishareware = true
        }


    }


    /**
     * Detaches the WebView from its parent before destroying it. It also turns off JavaScript and
     * removes the "ldx" interface so the page can no longer call AndroidtoJs on a finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()


        jsCallBack = null
        if (my_webview != null) {
            (my_webview!!.getParent() as ViewGroup?)?.removeView(my_webview!!)
            my_webview!!.stopLoading()
            my_webview!!.getSettings().javaScriptEnabled = false
            my_webview!!.removeJavascriptInterface("ldx")
            my_webview!!.clearHistory()
            my_webview!!.clearView()
            my_webview!!.removeAllViews()
            my_webview!!.destroy()
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initChildView() {
        // title is the activity's own title property. It is copied into the custom toolbar
        // TextView next.
        url = intent.getStringExtra(URL)
        LogUtils.d("webViewurl = $url")
        title = intent.getStringExtra(TITLE)
        val tvTitle = findViewById(R.id.main_title) as TextView
        tvTitle.text = title
        (findViewById(R.id.web_bg) as RelativeLayout).post(Runnable {
            if (my_webview == null) {
                my_webview = MyWebViewView(this@WebAct)
                val layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                (findViewById(R.id.web_bg) as RelativeLayout).addView(my_webview, 0, layoutParams)
            }
            // The first scroll after a switch to software rendering turns the hardware layer back
            // on. Later scrolls do nothing because ishareware is then false.
            my_webview!!.setOnWBScrollChangeListener(object : MyWebViewView.OnScrollChangeListener {
                override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {

                    if (ishareware) {
                        LogUtils.d("开启硬件加速")
                        my_webview!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        ishareware = false

                    }
                }

                override fun onPageTop(x: Int, y: Int, oldX: Int, oldY: Int) {

                }

                override fun onPageEnd(x: Int, y: Int, oldX: Int, oldY: Int) {

                }

                override fun srollToBottom() {

                }
            })
            // Runs after the enclosing runnable has finished, so the toolbar and long-click
            // listeners below are already set when the settings, clients and URL are applied.
            my_webview!!.post {
                val settings = my_webview!!.getSettings()
                settings.setSupportZoom(true)
                settings.builtInZoomControls = true
                settings.useWideViewPort = true
                settings.setSupportMultipleWindows(false)
                settings.loadWithOverviewMode = true


                settings.domStorageEnabled = true
                settings.useWideViewPort = true
                settings.setGeolocationEnabled(true)

                settings.javaScriptEnabled = true//    设置是否允许JavaScript运行，默认为false。设置为true即允许JavaScript运行
                settings.displayZoomControls = false//    设置缩放工具是否显示
                settings.javaScriptCanOpenWindowsAutomatically = true//    设置JS是否可以自动打开窗口
                settings.setAllowUniversalAccessFromFileURLs(false)//    设置是否允许通过file域加载的JS代码访问其他域的内容
                settings.allowFileAccess = true//    设置是否允许访问文件
                settings.setAllowFileAccessFromFileURLs(false)//    设置是否允许通过file域加载的JS代码访问file协议下的其他内容
                settings.blockNetworkImage = false//允许加载网络图片
                settings.cacheMode = WebSettings.LOAD_NO_CACHE//不使用缓存

                // API 21 and above only. The value 2 is applied as the mixed-content mode, as the
                // inline note says.
                if (Build.VERSION.SDK_INT > 20) {
                    settings.mixedContentMode = 2//兼容https和http混合
                }

                my_webview!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)

                // Exposes AndroidtoJs to page scripts as window.ldx. onDestroy removes it by the
                // same name, so both strings must change together.
                my_webview!!.addJavascriptInterface(AndroidtoJs(this@WebAct, mHandler), "ldx")
                my_webview!!.setVerticalScrollBarEnabled(false)
                my_webview!!.setHorizontalScrollBarEnabled(false)

                my_webview!!.isHapticFeedbackEnabled = true
                my_webview!!.webChromeClient = object : WebChromeClient() {
                    override fun onJsAlert(webView: WebView?, s: String?, s1: String?, jsResult: JsResult?): Boolean {

                        return super.onJsAlert(webView, s, s1, jsResult)
                    }

                    // Drives the progress bar from 0 to 100. onPageStarted resets it and
                    // onPageFinished hides it.
                    override fun onProgressChanged(webView: WebView?, i: Int) {
                        super.onProgressChanged(webView, i)
                        val web_progress = findViewById(R.id.web_progress) as ProgressBar
                        web_progress.progress = i
                    }

                    override fun onJsConfirm(webView: WebView?, s: String?, s1: String?, jsResult: JsResult?): Boolean {
                        return super.onJsConfirm(webView, s, s1, jsResult)
                    }

                    // Older chooser entry point. The Uri is delivered in onActivityResult under
                    // request code 188, or as null when the dialog closes unused.
                    override fun openFileChooser(valueCallback: ValueCallback<Uri>?, s: String?, s1: String?) {
                        super.openFileChooser(valueCallback, s, s1)
                        uploadFile = valueCallback
                        LogUtils.d("文件 获取 = $s   ||  $s1")


                        val imageDialogUtils = ImageDialogUtils(this@WebAct, object : ImageDialogUtils.ImageCallBack {
                            // A pick is answered in onActivityResult; finish answers only a dialog closed without one.
                            var picked = false

                            override fun finish() {
                                if (!picked && uploadFile != null) mHandler.sendEmptyMessage(WEBVIEW_IMAGEDIALOG_FLAG)
                            }

                            override fun isCamera(isCamera: Boolean) {
                                picked = true
                                if (isCamera) {
                                    PictureSelector.create(this@WebAct)
                                            .openCamera(PictureMimeType.ofImage())
                                            .forResult(188)
                                } else {
                                    // The gallery is limited to a single image, which matches
                                    // onActivityResult reading only the first selected item.
                                    PictureSelector.create(this@WebAct)
                                            .openGallery(PictureMimeType.ofImage())
                                            .selectionMode(0)
                                            .maxSelectNum(1)
                                            .compress(true)
                                            .sizeMultiplier(0.5f) // glide 加载图片大小 0~1之间
                                            .cropCompressQuality(1000)// 裁剪压缩质量
                                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                                            .isCamera(false)
                                            .forResult(188)
                                }
                            }
                        })
                        imageDialogUtils.showDialog()

                    }

                    // Returning true tells the WebView this code will answer filePathCallback
                    // itself. The answer comes from onActivityResult or from the handler's cancel
                    // message.
                    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                        uploadFiles = filePathCallback
                        LogUtils.d("文件 获取 = $webView   ||  $fileChooserParams")

                        val imageDialogUtils = ImageDialogUtils(this@WebAct, object : ImageDialogUtils.ImageCallBack {
                            // A pick is answered in onActivityResult; finish answers only a dialog closed without one.
                            var picked = false

                            override fun finish() {
                                if (!picked && uploadFiles != null) mHandler.sendEmptyMessage(WEBVIEW_IMAGEDIALOG_FLAG)
                            }

                            override fun isCamera(isCamera: Boolean) {
                                picked = true
                                if (isCamera) {
                                    PictureSelector.create(this@WebAct)
                                            .openCamera(PictureMimeType.ofImage())
                                            .forResult(188)
                                } else {
                                    PictureSelector.create(this@WebAct)
                                            .openGallery(PictureMimeType.ofImage())
                                            .selectionMode(0)
                                            .maxSelectNum(1)
                                            .compress(true)
                                            .sizeMultiplier(0.5f) // glide 加载图片大小 0~1之间
                                            .cropCompressQuality(1000)// 裁剪压缩质量
                                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                                            .isCamera(false)
                                            .forResult(188)
                                }
                            }

                        })
                        imageDialogUtils.showDialog()


                        return true
                    }


                }

                my_webview!!.webViewClient = object : WebViewClient() {
                    // After each page load, passes the serialized DeviceInfoBean to the page
                    // function DeviceInfo as a quoted string argument.
                    override fun onPageFinished(webView: WebView?, s: String?) {
                        super.onPageFinished(webView, s)
                        LogUtils.d("onPageFinished")
                        webView?.evaluateJavascript("javascript: DeviceInfo('" + Gson().toJson(DeviceInfoBean()) + "')") { }
                        val web_progress = findViewById(R.id.web_progress) as ProgressBar
                        web_progress.visibility = View.GONE
                    }

                    // Shows the progress bar and resets it to 0 for every navigation, including
                    // links followed inside the page.
                    override fun onPageStarted(webView: WebView?, s: String?, bitmap: android.graphics.Bitmap?) {
                        super.onPageStarted(webView, s, bitmap)

                        LogUtils.d("onPageStarted")
                        val web_progress = findViewById(R.id.web_progress) as ProgressBar
                        web_progress.visibility = View.VISIBLE
                        val web_progress2 = findViewById(R.id.web_progress) as ProgressBar
                        web_progress2.progress = 0
                    }
                }

                if (url == null) {
                    my_webview!!.loadUrl(url)
                } else {
                    if (!url!!.contains("?"))
                        url = url + "?reqresource=2"
                    else
                        url = "$url&reqresource=2"

                    // Logged-in loads also add "&tokenId=<sessionId>". The log line keeps only the
                    // text before "&tokenId=", so the session id is left out of it.
                    if (SessionManager.default!!.isLogin())
                        url += ("&tokenId=" + SessionManager.default!!.getUserToken()!!.sessionId)
                    LogUtils.d("weburl " + url!!.substringBefore("&tokenId="))
                    my_webview!!.loadUrl(url.toString())
                }
                // Page-invoked "saveImage" starts the download on a background thread and replies
                // "1" at once, before the image has been saved.
                my_webview!!.registerHandler("saveImage", object : BridgeHandler {
                    override fun handler(s: String, function: CallBackFunction) {
                        jsCallBack = function
                        LogUtils.d("fileUrl start save$s")
                        Thread { AppUtilKotlin.url2bitmap(s) }.start()
                        function.onCallBack("1")
                    }
                })

            }

            (findViewById(R.id.my_toolbar) as Toolbar).setNavigationOnClickListener {
                // The toolbar back arrow first walks back through WebView history. Only when no
                // history is left does it leave the page.
                if (my_webview!!.canGoBack()) {
                    my_webview!!.goBack()
                } else {
                    // With "WEBVIEWFLAG" this branch only starts MainActivity with "web_finish".
                    // Any other flag finishes the activity.
                    when (presenter.getBackFlag()) {
                        "WEBVIEWFLAG" -> {
                            MainActivity.startActivity(this@WebAct, "web_finish")
                        }
                        else -> {
                            finish()
                        }
                    }

                }


            }

            // Long press on an image, or on a linked image, saves the URL from hitTestResult.extra
            // on a background thread and consumes the event. Other targets, or any exception,
            // return false so default handling continues.
            my_webview!!.setOnLongClickListener(View.OnLongClickListener {
                try {
                    val hitTestResult = my_webview!!.hitTestResult
                    if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        Thread {
                            var extra = hitTestResult.extra
                            AppUtilKotlin.url2bitmap(extra)
                        }.start()
                        return@OnLongClickListener true
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
                false
            })

            my_webview!!.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        })

    }


    /**
     * Creates the cookie sync manager, asks CookieManager about cookie acceptance and syncs. Any
     * exception is printed and swallowed.
     */
    fun syncCookei(url: String) {
        try {
            CookieSyncManager.createInstance(this)
            val cookieManager = CookieManager.getInstance()
            cookieManager.acceptCookie()
            CookieSyncManager.getInstance().sync()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Back with WebView history goes back one page and consumes the key. Back without history
     * finishes the activity, first opening MainActivity when the presenter's flag is
     * "WEBVIEWFLAG". All other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (my_webview != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (my_webview!!.canGoBack()) {
                    my_webview!!.goBack()
                    return true
                }
            }

            if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
            when (presenter.getBackFlag()) {
                "WEBVIEWFLAG" -> {
                    MainActivity.startActivity(this@WebAct, "web_finish")
                    finish()
                }
                else -> {
                    finish()
                }
            }
            return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Delivers the PictureSelector result to whichever chooser callback is pending. On a non-OK
     * result, the callbacks get null or an empty array so the WebView stops waiting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        LogUtils.d("返回 isCamera" + (resultCode == Activity.RESULT_OK))
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                LogUtils.d("返回数量" + data!!.data)

                val selectList = PictureSelector.obtainMultipleResult(data)
                if (selectList.size > 0) {
                    val lm = selectList[0] as LocalMedia
                    val path = lm.path
                    val uri = Uri.fromFile(File(path))
                    LogUtils.d("androidPictureSelector start isCamera$uri")
                    if (uploadFile != null && uri != null)
                        uploadFile!!.onReceiveValue(uri)
                    if (uploadFiles != null && uri != null) {
                        val uris = arrayOf(uri)
                        uploadFiles!!.onReceiveValue(uris)
                    }
                }
            }
        } else {
            if (uploadFile != null)
                uploadFile!!.onReceiveValue(null)
            if (uploadFiles != null) {

                val uris = arrayOf<Uri>()

                uploadFiles!!.onReceiveValue(uris)
            }
        }

        // Clears every pending callback whatever the result was, so a late or duplicate result
        // cannot answer the same chooser twice.
        jsCallBack = null
        uploadFiles = null
        uploadFile = null
    }


    override fun getChildLayoutId(): Int = R.layout.activity_webview

    class AndroidtoJs(var activity: Activity, var handler: Handler) {

        /**
         * Known class names open their activities directly. Opening MainActivity also posts
         * LaundryType("012") on EventBus. Any other name is forwarded to jumpActivity only if it
         * starts with "com.bellarex.userlaundry.", and all else is ignored.
         */
        @JavascriptInterface
        fun jump(activityUrl: String) {


            LogUtils.d("activityName = $activityUrl")
            when (activityUrl) {
                "com.bellarex.userlaundry.ui.activity.LoginAct" ->
                    activity.startActivity(Intent(activity, LoginAct::class.java))
                "com.bellarex.userlaundry.ui.myCouponActivity.MyCouponActivity" ->
                    activity.startActivity(Intent(activity, MyCouponActivity::class.java))
                "com.bellarex.userlaundry.ui.activity.MainActivity" -> {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    EventBus.getDefault().post(LaundryType("012"))
                }
                "com.bellarex.userlaundry.ui.activity.BindPhoneAct" ->
                    activity.startActivity(Intent(activity, BindPhoneAct::class.java))
                "com.bellarex.userlaundry.ui.activity.RealNameAct" ->
                    activity.startActivity(Intent(activity, RealNameAct::class.java))
                else ->
                    if (activityUrl.startsWith("com.bellarex.userlaundry.")) AppUtilKotlin.jumpActivity(activity, activityUrl)
            }
        }

        /**
         * Lets the page close this activity. The result is the same as the non-WEBVIEWFLAG back
         * path.
         */
        @JavascriptInterface
        fun finishAndroid() {
            activity.finish()
        }

        /**
         * JSON form of the WeChat pay call. An empty string does nothing. The result comes back
         * later through WXPayEntryActivity.resp in onResume.
         */
        @JavascriptInterface
        fun wxPay(data: String) {
            LogUtils.d("微信pay调用 start$data")
            if (!TextUtils.isEmpty(data)) {
                val requestBean = JsonUtil.GsonToBean(data, WXPreOrderRequestBean::class.java)
                val pay = WX_Pay(activity)
                pay.pay(requestBean)
            }

        }

        /**
         * Positional form of the WeChat pay call. It fills a WXPreOrderRequestBean field by field,
         * starts payment, then asks the handler to switch the WebView to a software layer.
         */
        @JavascriptInterface
        fun wxPay(appId: String, timeStamp: String, nonceStr: String, signType: String, paySign: String, prepayid: String, partnerid: String) {
            LogUtils.d("微信pay调用 " + appId + " + " + timeStamp + " + " + nonceStr + " + " + signType + " + " + paySign + " + " + prepayid + " + " + partnerid + " + ")
            val preOrderRequestBean = WXPreOrderRequestBean()
            preOrderRequestBean.appId = appId
            preOrderRequestBean.timeStamp = (timeStamp)
            preOrderRequestBean.nonceStr = nonceStr
            preOrderRequestBean.signType = signType
            preOrderRequestBean.paySign = paySign
            preOrderRequestBean.prepayid = prepayid
            preOrderRequestBean.partnerid = partnerid
            val pay = WX_Pay(activity)
            pay.pay(preOrderRequestBean)

            // message.obj is ignored for WEBVIEW_FLAG. Only the what value matters to the handler.
            val message = handler.obtainMessage()
            message.what = WEBVIEW_FLAG
            message.obj = false
            handler.sendMessage(message)
        }

        /**
         * The Alipay outcome comes back through AlCallBack as SDK_PAY_FLAG with a Boolean. The
         * handler turns it into returnPayResult(0,1) or returnPayResult(0,0).
         */
        @JavascriptInterface
        fun alPay(orderId: String, alData: String) {
            LogUtils.d("支付宝支付--支付pay开始调用 $orderId")

            val alPay = AlPayUtils(activity, object : AlPayUtils.AlCallBack {
                override fun callBack(b: Boolean) {
                    val message: Message = handler.obtainMessage()
                    message.what = SDK_PAY_FLAG
                    message.obj = b
                    handler.sendMessage(message)
                }
            })

            alPay.showALPay(orderId,alData)
            val message = handler.obtainMessage()
            message.what = WEBVIEW_FLAG
            message.obj = false
            handler.sendMessage(message)
        }

        /**
         * isPYQ 0 calls sharePYQ, and any other value calls shareWeb. The image is fetched on a
         * background thread, and the share call then runs on the UI thread.
         */
        @JavascriptInterface
        fun share(isPYQ: Int, webUrl: String, title: String, info: String, imageUrl: String, message: String) {
            LogUtils.d("分享 isPYQ = $isPYQ+ $webUrl+ $title+ $info+ $imageUrl")
            if (isPYQ == 0)
                Thread(Runnable {
                    var bitmap = AppUtilKotlin.getLocalOrNetBitmap(imageUrl)
                    activity.runOnUiThread {
                        WxShareUtils.sharePYQ(activity, MyManager.wx_code, webUrl, title, info, bitmap,message)
                    }

                }).start()
            else
                Thread(Runnable {
                    var bitmap = AppUtilKotlin.getLocalOrNetBitmap(imageUrl)
                    activity.runOnUiThread {
                        WxShareUtils.shareWeb(activity, MyManager.wx_code, webUrl, title, info, bitmap,message)
                    }
                }).start()
        }

        /**
         * The page asks to save an image. The download and save run on a new background thread and
         * nothing is reported back to the page.
         */
        @JavascriptInterface
        fun saveImg(imgUrl:String) {
            Log.e("h5保存图片","h5保存图片$imgUrl")
            Thread{
                AppUtilKotlin.url2bitmap(imgUrl)
            }.start()
        }

        /**
         * Type "0" and "1" go to WeChat only when it is installed and supported, otherwise a toast
         * is shown. Type "2" goes to Weibo without that check, and other values are ignored.
         */
        @JavascriptInterface
        fun shareImg(type:String,imgUrl: String) {
            Log.e("h5分享图片","$type$imgUrl")
            when(type){
                "0"->{
                    if (AppUtilKotlin.isWXAppInstalledAndSupported(activity))
                        goShare(type,imgUrl)
                    else
                        StringUtils.show (R.string.not_have_wx)
                }
                "1"->{
                    if (AppUtilKotlin.isWXAppInstalledAndSupported(activity))
                        goShare(type,imgUrl)
                    else
                        StringUtils.show (R.string.not_have_wx)
                }
                "2"->{
                    goShare(type,imgUrl)
                }
            }



        }

        /**
         * The bitmap is fetched and the share is made on the same background thread. Unlike share,
         * nothing here switches to the UI thread.
         */
        private fun goShare(type: String,imgUrl: String) {
            var bitmap : Bitmap ? = null
            Thread {
                    bitmap = AppUtilKotlin.getLocalOrNetBitmap(imgUrl)
                Log.e("下单分享bitmap",bitmap.toString())
                when(type){
                    "0" ->//微信
                    {
                        WxShareUtils.imgFriendShare(activity, bitmap)
                    }
                    "1" ->//朋友圈
                    {
                        WxShareUtils.imgCircleShare(activity, bitmap)
                    }
                    "2" ->//微博
                    {
                        // The Weibo share installs the SDK with MyManager.APP_KEY, registers the
                        // handler and sends imgUrl as a webpage object. The fetched bitmap is not
                        // used for this type.
                        WbSdk.install(activity, AuthInfo(activity, MyManager.APP_KEY, "http://www.sina.com", ""))
                        val mShareHandler = WbShareHandler(activity)
                        mShareHandler.registerApp()
                        val weiboMessage = WeiboMultiMessage()
                        weiboMessage.mediaObject= WbDataManager.getWebpageObj(activity,"示例应用",imgUrl)
                        mShareHandler.shareMessage(weiboMessage, false)
                    }
                }

            }.start()
        }


    }


}
