/*
 * Maps a Date to its weekday name. Calendar's DAY_OF_WEEK runs from 1 (Sunday) to 7, so
 * subtracting one indexes WEEK.
 */
package com.bellarex.userlaundry.util

import java.util.Calendar
import java.util.Date

object MathUtil {
    private val WEEK = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /** The weekday of date, e.g. "周一". */
    fun getWeek(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
