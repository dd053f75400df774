/*
 * Runs a Runnable on the main thread: right away if already there, otherwise posted to the main
 * Looper's queue.
 */
package com.bellarex.userlaundry.util

import android.os.Handler
import android.os.Looper

object ThreadUtil {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun onMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }
}
