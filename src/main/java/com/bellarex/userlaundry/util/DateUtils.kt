/*
 * Converts between Date, epoch milliseconds and text with SimpleDateFormat, using yyyy-MM-dd
 * HH:mm:ss as the default pattern, and turns a second count into a clock-style string. Each call
 * builds its own formatter, so no formatter is shared between threads. The one-argument Long
 * overload goes through a calendar to reach the Date overload.
 */
package com.bellarex.userlaundry.util

import android.annotation.SuppressLint

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar

object DateUtils {

    /**
     * String类型的日期转Date类型 date格式的字符串转为日期类型
     */
    @SuppressLint("SimpleDateFormat")
    fun strToDateLong(strDate: String): Date {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Parsing with a ParsePosition returns null instead of throwing on bad input, so an
        // unparseable string yields the current time.
        val pos = ParsePosition(0)
        return sdf.parse(strDate, pos) ?: Date()
    }

    /**
     * Date类型转字符串
     *
     * @param dateDate Date类型的
     */
    @SuppressLint("SimpleDateFormat")
    fun dateToStrLong(dateDate: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(dateDate)
    }

    /**
     * long类型的日期转字符串
     *
     * @param dateDate 日期类型long
     */
    fun dateToStrLong(dateDate: Long): String {
        val d = GregorianCalendar()
        d.timeInMillis = dateDate
        return dateToStrLong(d.time)
    }


    /**
     * long类型的日期转字符串
     *
     * @param dateDate 日期类型long
     * @param dataF 字符串类型的格式
     */
    fun dateToStrLong(dateDate: Long, dataF: String): String {

        val sdf = SimpleDateFormat(dataF)

        // DateFormat.format accepts a Number and treats it as epoch milliseconds.
        return sdf.format(dateDate)
    }

    /**
     * Date类型的日期转字符串
     *
     * @param dateDate 日期类型Date
     * @param dataF 字符串类型的格式
     */
    fun dateToStrLong(dateDate: Date, dataF: String): String {

        val sdf = SimpleDateFormat(dataF)

        return sdf.format(dateDate)
    }

    /**
     * 秒数格式化为 mm:ss 或 HH:mm:ss
     */
    fun formatDate(time: Long): String {
        val timex = time
        val text: String
        // Zero or negative seconds both give 00:00.
        if (timex <= 0) {
            text = "00:00"
        } else {
            // Under an hour it prints mm:ss, so 125 gives 02:05; otherwise 3725 gives hour 1,
            // minute 2, second 5, so 01:02:05.
            var minute = timex / 60
            if (minute < 60) {
                val second = timex % 60
                text = unitFormat(minute) + ":" + unitFormat(second)
            } else {
                val hour = minute / 60
                // Anything from 100 hours (360000 seconds) up is capped at 99:59:59.
                if (hour > 99)
                    return "99:59:59"
                minute %= 60
                val second = timex - hour * 3600 - minute * 60
                text = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second)
            }
        }
        return text
    }

    /**
     * Pads 0 to 9 with a leading zero so every field has at least two digits.
     */
    private fun unitFormat(i: Long): String {
        var retStr: String?
        if (0 <= i && i <= 9) {
            retStr = "0" + Integer.toString(i.toInt())
        } else {
            retStr = "" + i
        }
        return retStr
    }
}
