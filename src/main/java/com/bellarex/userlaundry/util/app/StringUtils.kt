/*
 * Shows toasts and reads string resources through MyAppLication.instance, so callers need no
 * Context of their own. An Activity is needed only for a custom layout or for the screen height.
 * The show overloads pass toast creation to ThreadUtil.onMainThread. The layout and showTop
 * methods build and show the toast inline on the calling thread. Every toast here uses
 * LENGTH_LONG.
 */
package com.bellarex.userlaundry.util.app

import android.app.Activity
import android.content.Context.LAYOUT_INFLATER_SERVICE
import android.content.pm.PackageManager
import android.support.annotation.StringRes
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.util.ThreadUtil

object StringUtils {

    /**
     * 显示消息
     *
     * @param str
     */
    fun show(str: String?) {
        // The toast is built inside the block given to ThreadUtil.onMainThread, not inline.
        ThreadUtil.onMainThread {
            Toast.makeText(
                    MyAppLication.instance, str,
                    Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 显示消息
     *
     * @param str
     */

    fun show(@StringRes str: Int) {
        ThreadUtil.onMainThread {
            Toast.makeText(
                    MyAppLication.instance, MyAppLication.instance.getText(str),
                    Toast.LENGTH_LONG).show()
        }
    }

    //根据id获取文字
    fun getString(@StringRes str:Int):String{
        return MyAppLication.instance.getString(str)
    }

    //根据文字和id联合获取
    fun getString(@StringRes resId: Int, vararg formatArgs:Any):String{
        return MyAppLication.instance.getString(resId, *formatArgs)
    }

    /**
     * 读取应用的meta-data信息后返回字符串资源
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getMetaDataString(@StringRes str:Int):String{
        val context = MyAppLication.instance.applicationContext
        val packageManager = context.packageManager
        val appInfo = packageManager.getApplicationInfo(MyAppLication.instance.applicationContext.packageName, PackageManager.GET_META_DATA)
        return MyAppLication.instance.getString(str)
    }

    /**
     * The Activity supplies only the LayoutInflater; the toast itself is created on the
     * application context.
     */
    fun ToastMessage(activivity: Activity){
        val inflater = activivity.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(
                R.layout.toast_have_max_pic_size,
                null)
        val toast = Toast(MyAppLication.instance.applicationContext)
        // Centered, then shifted 12 px horizontally and 20 px vertically.
        toast.setGravity(Gravity.CENTER, 12, 20)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout// 设置toast的View布局
        toast.show()
    }


    fun ToastNetMessage(activivity: Activity,y: Int){
        val inflater = activivity.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.toast_not_have_net, null)
        val toast = Toast(MyAppLication.instance.applicationContext)
        // y is a pixel offset below the top edge, chosen by the caller.
        toast.setGravity(Gravity.TOP, 0, y)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout// 设置toast的View布局
        toast.show()
    }

    fun showTop(activivity: Activity, @StringRes str: Int) {
        //获取屏幕的高度
        var windowManager = activivity.windowManager
        // The display height is in pixels; with 1920 the toast sits height/4 = 480 px below the
        // top.
        var height = windowManager.defaultDisplay.height
        val toast = Toast.makeText(
                MyAppLication.instance, MyAppLication.instance.getText(str),
                Toast.LENGTH_LONG)
        //在距离顶部屏幕的1/4位置显示
        toast.setGravity(Gravity.TOP,0,height/4)
        toast.show()
    }

    /**
     * Same placement as the resource overload, but shows the given text unchanged.
     */
    fun showTop(activivity: Activity, @StringRes str: String) {
        //获取屏幕的高度
        var windowManager = activivity.windowManager
        var height = windowManager.defaultDisplay.height
        val toast = Toast.makeText(MyAppLication.instance, str, Toast.LENGTH_LONG)
        //在距离顶部屏幕的1/4位置显示
        toast.setGravity(Gravity.TOP,0,height/4)
        toast.show()
    }
}
