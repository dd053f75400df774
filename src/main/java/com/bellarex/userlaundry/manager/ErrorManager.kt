/*
 * Returns the same fixed message text for every error code passed in.
 */
package com.bellarex.userlaundry.manager

object ErrorManager {
    fun getErrorMsg(errorCode: String): String {
        val s = "error"

        return s
    }
}
