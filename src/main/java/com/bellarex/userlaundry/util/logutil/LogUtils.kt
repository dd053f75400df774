/*
 * Sends messages to android.util.Log under one fixed tag; one error overload takes its own tag
 * instead.
 */
package com.bellarex.userlaundry.util.logutil

import android.util.Log

object LogUtils {
    private const val TAG = "userlaundry"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    /**
     * The throwable's message, which may be null, becomes the log text, followed by the stack
     * trace.
     */
    fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun e(msg: String, t: Throwable) {
        Log.e(TAG, msg, t)
    }
}
