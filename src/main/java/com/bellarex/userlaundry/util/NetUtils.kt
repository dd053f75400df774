/*
 * True only when the device has an active network and that network reports itself connected. With
 * no active network, the result is false.
 */
package com.bellarex.userlaundry.util

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {

    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
