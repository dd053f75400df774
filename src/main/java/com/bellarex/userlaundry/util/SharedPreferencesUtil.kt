package com.bellarex.userlaundry.util

import android.content.Context

/**
 * String values the app keeps between starts (push token, cached version and advert, flags).
 */
object SharedPreferencesUtil {
    private const val FILE = "config"

    fun getStringParam(context: Context, key: String): String =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "") ?: ""

    fun setStringParam(context: Context, key: String, value: String?) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
