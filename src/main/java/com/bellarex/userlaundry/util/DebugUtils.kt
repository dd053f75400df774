/*
 * Provides runDebug, which takes a block and returns without calling it.
 */
package com.bellarex.userlaundry.util

object DebugUtils {
    fun runDebug(method: () -> Unit) {
    }
}
