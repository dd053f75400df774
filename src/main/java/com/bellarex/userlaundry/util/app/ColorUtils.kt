/*
 * Turns a color resource id into a color int through the application instance, picking the call by
 * platform level.
 */
package com.bellarex.userlaundry.util.app

import android.annotation.SuppressLint
import android.os.Build
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import com.bellarex.userlaundry.MyAppLication

object ColorUtils {
    @SuppressLint("ResourceType")
    fun getColor(@ColorInt color:Int):Int{
        val currentapiVersion = android.os.Build.VERSION.SDK_INT
        // From API 23 ContextCompat is used; lower levels call Resources.getColor directly.
        return if (currentapiVersion >= Build.VERSION_CODES.M) {
            ContextCompat.getColor(MyAppLication.instance,color)
        } else {
            MyAppLication.instance.resources.getColor(color)
        }
    }
}
