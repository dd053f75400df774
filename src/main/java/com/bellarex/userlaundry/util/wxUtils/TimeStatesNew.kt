package com.bellarex.userlaundry.util.wxUtils

import com.bellarex.userlaundry.util.DateUtils

/**
 * Date texts of epoch-millisecond strings, on top of DateUtils.
 */
object TimeStatesNew {

    fun timedate(time: String?): String =
        if (time.isNullOrEmpty()) "" else DateUtils.dateToStrLong(time.toLong(), "yyyy-MM-dd")

    /** "刚刚", "5分钟前", "3小时前", "2天前", or the date for older times. */
    fun getStandardDate(time: String?): String {
        if (time.isNullOrEmpty()) return ""
        val minutes = (System.currentTimeMillis() - time.toLong()) / 60000
        return when {
            minutes < 1 -> "刚刚"
            minutes < 60 -> "${minutes}分钟前"
            minutes < 24 * 60 -> "${minutes / 60}小时前"
            minutes < 30 * 24 * 60 -> "${minutes / (24 * 60)}天前"
            else -> timedate(time)
        }
    }
}
