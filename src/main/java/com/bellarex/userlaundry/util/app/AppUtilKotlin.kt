/*
 * Holds helpers used across the app's screens: dp and pixel conversion, byte-size text, TextView
 * drawables and window alpha, launching other screens and system pages, clipboard and phone
 * actions, and saving images to shared storage. Most helpers act only on the Context or Activity
 * passed in. Several reach the application object through MyAppLication.instance, so that object
 * must be set up before they are called. Image saving runs url2bitmap → getLocalOrNetBitmap
 * (download through the private copy helper, then decode) → save2Album → onSaveSuccess, which asks
 * the media scanner to index the new file. formatSize and formatSpace share the mutable unit
 * strings and the KILO, MEGA and GIGA thresholds.
 */
package com.bellarex.userlaundry.util.app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.RequiresApi
import android.support.design.widget.TabLayout
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A Kotlin object, so every member is reached as AppUtilKotlin.x on one shared instance and
 * nothing is constructed.
 */
object AppUtilKotlin {


    //MB/S级
     var MEGABYTESSU: String = "MB/s"

    //KB/S级
    var KILOBYTESSU: String = "KB/s"

    //B/S级
    var BYTESSU: String = "b/s"

    //GB/S级
    var GIGABYTESSU: String = "GB/s"

    //MB级
    var MEGABYTES: String = "Mb"

    //KB级
    var KILOBYTES: String = "KB"

    //B级
    var BYTES: String = "B"

    //GB级
    var GIGABYTES: String = "GB"

    //定义常量
    var KILO = 1024L
     /**
      * MEGA and GIGA are computed from KILO once, when the object is initialised, so reassigning
      * KILO later leaves them as they are: 1024 * 1024 = 1,048,576, and 1,048,576 * 1024 =
      * 1,073,741,824.
      */
     var MEGA = KILO * 1024
     var GIGA = MEGA * 1024

    /**
     * 去除金额尾数的两个零
     * @param bd 原来的金额
     * @return
     */
    fun  forMtBigDecimal( bd:BigDecimal):BigDecimal {
        // The parameter is shadowed by a local var so that it can be replaced when the suffix is
        // stripped.
        var bd = bd
        var money = bd.toString()
        LogUtils.d("money = " + money.contains(".00"))
        // A trailing ".00" is removed and the rest is parsed again, so "12.00" becomes 12. A value
        // whose text does not end in ".00", such as "12.0" or "12.005", is returned unchanged.
        if (money.endsWith(".00")) {
            val newNmbStr = money.removeSuffix(".00")
            // BigDecimal(String) takes its scale from the text, so "1200" gives scale 0 and the
            // value prints as 1200.
            bd = BigDecimal(newNmbStr)
        }
        return bd
    }

    /**
     * 返回第一个指定字符的索引位置。没有返回-1
     */
    fun indexOf(set: Set<String>, element: String):Int{
        // The index follows the set's iteration order; for sets from setOf or mutableSetOf that is
        // insertion order. Matching uses ==, which compares string content.
        for ((index, value) in set.withIndex()) {
            if (element == value) {
                return index
            }
        }
        return -1
    }


    /**
     * 返回当前网络状态是否可用
     */
    fun isNetworkConnec(context: Activity):Boolean{
        // activeNetworkInfo is null when there is no default network, and that case is reported as
        // unavailable.
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        if (networkInfo != null) {
            return networkInfo.isAvailable
        }
        return false
    }

    /**
     * 跳转到应用市场应用评价页
     *
     * @param activity 跳转请求页面
     */
    fun startAppShop(activity: Activity) {
        try {
            // Any installed store app can handle the market: scheme. If none can, startActivity
            // throws ActivityNotFoundException, which the catch turns into the no-store message.
            val pktName = "market://details?id=${MyAppLication.instance.packageName}"
            val marketUri = Uri.parse(pktName)
            val intent1 = Intent(Intent.ACTION_VIEW, marketUri)
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent1)
        } catch (e: Exception) {
            StringUtils.show(R.string.you_donot_have_appshop)
            e.printStackTrace()
        }
    }

    /**
     * 跳转到其他页面
     * 使用完整包名
     * @param activity 当前页面
     * @param name 跳转页面
     */
    fun jumpActivity(activity: Activity, name: String) {
        // Class.forName throws ClassNotFoundException for an unknown name and nothing catches it
        // here, so callers must pass a fully qualified name of an existing Activity class.
        val activityClass = Class.forName(name)
        val intent = Intent(activity, activityClass)
        activity.startActivity(intent)
    }


    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(context: Context): Int {
        val outMetrics = DisplayMetrics()
        val wm = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.getDefaultDisplay().getMetrics(outMetrics)
        // Physical pixels for the display's current orientation, not dp.
        return outMetrics.widthPixels
    }

    fun getAppPageNme(context: Context): String {
        // Outside an incoming binder call, Binder.getCallingUid returns this process's own uid, so
        // the result is normally this app's package name, or the shared-user name if the uid is
        // shared.
        return context.getPackageManager().getNameForUid(Binder.getCallingUid())
    }


    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28. Negative values truncate toward zero
        // instead.
        return (dpValue * scale + 0.5f).toInt()


    }

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // The inverse of dip2px, with the same rounding: 100px at density 3 gives 33.33 + 0.5 =
        // 33.83, so 33.
        return (pxValue / scale + 0.5f).toInt()

    }

    /**
     * 设置窗口的背景透明度
     *
     * @param activity 当前activity
     * @param bgAlpha 透明度
     */
    fun setBackgroundAlpha(activity: Activity, bgAlpha: Float) {
        val lp = activity.window.attributes
        // alpha runs from 0.0 (fully transparent) to 1.0 (opaque). The changed attributes must be
        // assigned back to the window before it redraws with them.
        lp.alpha = bgAlpha
        activity.window.attributes = lp
    }

    /**
     * 通过资源Id获取dimens.xml下的尺寸(dp)
     *
     * @param context
     * @param id
     * @return
     */
    fun getDimens(context: Context, @DimenRes id: Int): Float {
        // getDimension always returns pixels, so dividing by density gives dp back: 16dp on a
        // density 2 screen gives 32 / 2 = 16.
        return context.resources.getDimension(id) / context.resources.displayMetrics.density
    }

    /**
     * dp转px
     *
     * @param context
     * @param dp
     * @return
     */
    fun dpToPx(context: Context, dp: Float): Int {
        // Same computation and rounding as dip2px.
        val scale = context.resources.displayMetrics.density
        //四舍五入取整
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * 设置Textview的右侧图片
     */
    fun setTextDraw(context: Context, text: TextView, @DrawableRes id: Int?) {
        // A null id clears all four compound drawables, not only the right one.
        if (id != null) {
            var drawable: Drawable
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.resources.getDrawable(id, null)
            } else {
                drawable = context.resources.getDrawable(id)
            }
            // setCompoundDrawables draws nothing unless bounds are set, so each drawable gets
            // bounds from its minimum size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            text.setCompoundDrawables(null, null, drawable, null) // 设置右图标
        } else {
            text.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * 设置Textview的左侧和右侧图片
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setTextRLDraw(context: Context, text: TextView, @DrawableRes lid: Int?, @DrawableRes rid: Int?) {
        var drawableRight: Drawable
        var drawableLeft: Drawable
        // Both lid and rid must be non-null; otherwise !! throws NullPointerException before the
        // TextView is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableRight = context.resources.getDrawable(rid!!, null)
            drawableLeft = context.resources.getDrawable(lid!!, null)
        } else {
            drawableRight = context.resources.getDrawable(rid!!)
            drawableLeft = context.resources.getDrawable(lid!!)
        }
        drawableRight.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
        drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
        // The top and bottom slots are set to null, so any drawables there are removed.
        text.setCompoundDrawables(drawableLeft, null, drawableRight, null) // 设置左右图标
    }

    /**
     * 反射来set  TabLayout指示器的宽度
     */
    fun reflex(tabLayout: TabLayout) {

        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(ReflexRunnable(tabLayout))

    }

    fun SwitchEditText(context: Context, editText: EditText) {
    }


    /**
     * 直接拨打电话
     */
    @SuppressLint("MissingPermission")
    fun callPhone(activity: Activity, phoneNum: String) {

        // ACTION_CALL starts the call at once, without showing the dialer, and needs the
        // CALL_PHONE permission granted at runtime; the lint check for that permission is
        // suppressed above.
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        activity.startActivity(intent)

    }

    /**
     * 复制文字到剪贴板
     *
     * @param str 复制的字符串
     */
    fun copyT(str: String) {
        // Uses the application context, so it works without an Activity. The label "text" is only
        // clip metadata; str is what gets pasted.
        val cmb = MyAppLication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("text", str))
    }

    /**
     * 是否安装微信  需要先注册appID
     * @param context
     * @return
     */
    fun isWXAppInstalledAndSupported(context: Context): Boolean {
        // A new API object is created on every call. Only isWXAppInstalled decides the result.
        val msgApi = WXAPIFactory.createWXAPI(context, null)
        msgApi.registerApp("com.bellarex.userlaundry")
        return msgApi.isWXAppInstalled
    }

    /**
     * 获取时间
     * 返回数据格式 ："2018-07-23 09:53:51"
     */
    fun getTime(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.time)
        // A new formatter is made on each call, because SimpleDateFormat must not be shared
        // between threads. It uses the default time zone, and HH is the 24-hour clock, so 9:53 PM
        // prints as 21:53:51.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val time = format.format(date)
        return time
    }

    /**
     * 保存图片
     */
    fun url2bitmap(url: String) {
        Log.e("保存图片URL",url)
        try {
            // This download opens a network connection. On the main thread Android throws
            // NetworkOnMainThreadException, which is not an IOException, so it passes through
            // getLocalOrNetBitmap and reaches the catch here.
            val bitmap2 = AppUtilKotlin.getLocalOrNetBitmap(url)
            // A null bitmap, from a failed download or from data that is not an image, is skipped
            // with no message.
            if (bitmap2!=null){
                AppUtilKotlin.save2Album(bitmap2)
            }
        } catch (e: java.lang.Exception) {
            LogUtils.e(e)
            StringUtils.show("保存图片错误")
        }
    }

    /**
     * 保存图片
     */
    fun save2Album(bitmap: Bitmap ) {
        // The folder sits directly under the shared external storage root. mkdir creates one level
        // only, and that is enough because the root already exists.
        val filePath = File(Environment.getExternalStorageDirectory(), "相册名称")
        if (!filePath.exists()) {
            filePath.mkdir()
        }

        // Names come from the current time, so two saves in the same millisecond get the same name
        // and the second overwrites the first.
        val file = File(filePath, System.currentTimeMillis().toString() + ".jpg")
        try {
            val stream: OutputStream? = FileOutputStream(file)
            // Quality 100 is the highest JPEG quality and gives the largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream!!.flush()
            stream.close()

            onSaveSuccess(file)
            StringUtils.show("保存图片成功")
        } catch (e: java.lang.Exception) {
            LogUtils.e(e)
            StringUtils.show("保存图片错误")
        }

    }

    fun onSaveSuccess(file: File)  {
        //这里需要通知图库更新，否则有可能你保存了图片但在本地相册中看不到保存的图片
        MyAppLication.instance.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        StringUtils.show("保存图片成功")
    }

    /**
     * 保存图片 兼容7.0 activity
     * 最简单方式
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {

        // 首先保存图片
        val appDir = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "dearxy")
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            // Quality 60 gives a smaller file with less detail. isSuccess is the value reported by
            // compress, and it is returned only after the stream is closed and the scan broadcast
            // is sent.
            val isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)

            fos.flush()
            fos.close()
            // 其次把文件插入到系统图库
            val uri = Uri.fromFile(file)
            // 最后通知图库更新
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            return isSuccess
        } catch (e: IOException) {

            e.printStackTrace()

        }

        // Reached only after an IOException while writing or closing; a partly written file may
        // stay on disk.
        return false
    }


    /**
     * 逐字节复制输入流到输出流，完成后关闭两个流
     */
    @Throws(IOException::class)
    private fun copy(input: InputStream, out: OutputStream) {
        // use closes both streams even when a read fails. Any Throwable is printed and not
        // rethrown, so the caller carries on with whatever bytes were copied.
        try {
            var bytesCopied = -1
            input.use { inStream ->
                out.use { output ->
                    while ({ bytesCopied = inStream.read(); bytesCopied }() != -1) {
                        output.write(bytesCopied)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 根据图片地址获取bitmap，失败返回null
     *
     * @return Bitmap
     */
    fun getLocalOrNetBitmap(url: String): Bitmap? {
        Log.e("即将转位Bitmap的网络图",url)
        try {
            // A string with no URL scheme makes URL throw MalformedURLException, which is an
            // IOException, so null is returned.
            val inputStream = BufferedInputStream(URL(url).openStream(), 1024)
            val out = ByteArrayOutputStream()
            // copy closes this wrapper, which flushes it into out. ByteArrayOutputStream keeps its
            // bytes after close, so toByteArray still returns the whole download.
            val contextWrapper = BufferedOutputStream(out, 1024)
            copy(inputStream, contextWrapper)
            contextWrapper.flush()
            val datas = out.toByteArray()
            // decodeByteArray returns null when the bytes are not an image, for example an HTML
            // error page.
            return BitmapFactory.decodeByteArray(datas, 0, datas.size)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * bitmap转byte[]
     *
     * @param bmp bitmap
     * @param needRecycle  是否需要去除
     * @return byte数组
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            // Recycling comes after compress has read the pixels; the bitmap must not be drawn or
            // used after this.
            bmp.recycle()
        }

        val result = output.toByteArray()
        try {
            // Closing a ByteArrayOutputStream does not touch its contents, so result is already
            // complete.
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * 跳转浏览器
     */
    fun jumpWeb(activity: Activity, url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Uri.parse does no validation. If no app can view the URI, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        intent.data = Uri.parse(url)//Url 就是你要打开的网址
        activity.startActivity(intent)
    }

    /**
     * 返回方便获知的带单位字节长度
     * @param pBytes
     * @return
     */
    fun formatSize(pBytes: Long): String {
        // Values below 1024 print as a whole number, e.g. 500 gives "500b/s".
        if (pBytes < KILO)
            return "$pBytes$BYTESSU"
        else if (pBytes < MEGA)
            // Two decimals: for example, 1536 bytes gives 1536 / 1024 = 1.5, printed as "1.50KB/s".
            // String.format uses the default locale, so the decimal separator can be a comma.
            return "${String.format("%.2f", (pBytes.toFloat() / KILO))}$KILOBYTESSU"
        else if (pBytes < GIGA)
            // 5,242,880 / 1,048,576 = 5.0, printed as "5.00MB/s".
            return "${String.format("%.2f", (pBytes.toFloat() / MEGA))}$MEGABYTESSU"
        else
            return "${String.format("%.2f", (pBytes.toFloat() / GIGA))}$GIGABYTESSU"
    }

    /**
     * 返回方便获知的带单位字节长度
     * @param pBytes
     * @return
     */
    fun formatSpace(pBytes: Long): String {
        // Same thresholds as formatSize, but with size units instead of rates: 2048 gives
        // "2.00KB", and 3,221,225,472 gives "3.00GB".
        if (pBytes < KILO)
            return "$pBytes$BYTES"
        else if (pBytes < MEGA)
            return "${String.format("%.2f", (pBytes.toFloat() / KILO))}$KILOBYTES"
        else if (pBytes < GIGA)
            return "${String.format("%.2f", (pBytes.toFloat() / MEGA))}$MEGABYTES"
        else
            return "${String.format("%.2f", (pBytes.toFloat() / GIGA))}$GIGABYTES"
    }


    /**
     * 跳转到App通知设置页
     */
    fun jumpNotification(activity: Activity) {
        val intent = Intent()
        try {
            // Both the android.provider.extra keys and the app_package/app_uid keys are set, so
            // whichever of them the settings screen reads are present.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", MyAppLication.instance.packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", MyAppLication.instance.applicationInfo.uid)
            intent.putExtra("app_package", MyAppLication.instance.packageName)
            intent.putExtra("app_uid", MyAppLication.instance.applicationInfo.uid)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            //将用户引导至应用详情设置页
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.putExtra("package", MyAppLication.instance.packageName)
            activity.startActivity(intent)
        }

    }
}
