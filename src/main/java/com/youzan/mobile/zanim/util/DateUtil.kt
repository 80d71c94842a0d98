/*
 * Formats epoch-millisecond timestamps as Chinese display strings in the device's default time
 * zone. getTime picks one of three forms from the count of local calendar days between now and the
 * timestamp: a date, "yesterday", or a 12-hour time. unixTimestampToDate always gives the full
 * date and time.
 */
package com.youzan.mobile.zanim.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {
    private var sdf = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)

    fun getTime(lastUpdate: Long): String {
        val now = Calendar.getInstance()
        val messageTime = Calendar.getInstance()
        messageTime.time = Date(lastUpdate)
        // Whole local days between the two dates, counted from the epoch so year ends do not matter.
        val zone = now.timeZone
        // With a UTC+8 offset, 01:00 today and 23:00 yesterday are only two hours apart, but they
        // fall on different local days, so the result is 1.
        val dayInterval = ((now.timeInMillis + zone.getOffset(now.timeInMillis)) / 86400000L - (lastUpdate + zone.getOffset(lastUpdate)) / 86400000L).toInt()
        return if (dayInterval > 1) {
            sdf.format(Date(lastUpdate))
        } else if (dayInterval == 1) {
            "昨天"
        } else {
            // A negative interval means the timestamp is on a future day, so it falls back to the
            // plain date.
            if (dayInterval == 0) {
                if (messageTime[Calendar.AM_PM] != Calendar.AM) {
                    // HOUR is 0-11, so the noon hour 0 is shown as 12.
                    String.format("下午%d:%02d", if (messageTime[Calendar.HOUR] == 0) 12 else messageTime[Calendar.HOUR], messageTime[Calendar.MINUTE])
                } else {
                    String.format("上午%d:%02d", messageTime[Calendar.HOUR], messageTime[Calendar.MINUTE])
                }
            } else {
                sdf.format(Date(lastUpdate))
            }
        }
    }

    fun unixTimestampToDate(unixTimestamp: Long): String {
        // "aa" adds the AM/PM marker even though H already gives the 0-23 hour.
        val DATE_FORMAT_SIMPLE = "yy/M/d aa H:mm:ss"
        val simpleDateFormat = SimpleDateFormat(DATE_FORMAT_SIMPLE, Locale.SIMPLIFIED_CHINESE)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(Date(unixTimestamp))
    }
}
