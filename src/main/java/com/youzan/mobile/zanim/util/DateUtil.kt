package com.youzan.mobile.zanim.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtil {
    /**
     * Shared formatter is not thread-safe.
     */
    private var sdf = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)

    fun getTime(lastUpdate: Long): String {
        val now = java.util.Calendar.getInstance()
        val messageTime = java.util.Calendar.getInstance()
        messageTime.time = java.util.Date(lastUpdate)
        // Whole local days between the two dates, counted from the epoch so year ends do not matter.
        val zone = now.timeZone
        val dayInterval = ((now.timeInMillis + zone.getOffset(now.timeInMillis)) / 86400000L - (lastUpdate + zone.getOffset(lastUpdate)) / 86400000L).toInt()
        return if (dayInterval > 1) {
            sdf.format(java.util.Date(lastUpdate))
        } else if (dayInterval == 1) {
            "昨天"
        } else {
            if (dayInterval == 0) {
                if (messageTime[java.util.Calendar.AM_PM] != java.util.Calendar.AM) {
                    // HOUR is 0-11, so the noon hour 0 is shown as 12.
                    String.format("下午%d:%02d", *arrayOf<Any>(if (messageTime[java.util.Calendar.HOUR] == 0) 12 else messageTime[java.util.Calendar.HOUR], messageTime[java.util.Calendar.MINUTE]))
                } else {
                    String.format("上午%d:%02d", *arrayOf<Any>(messageTime[java.util.Calendar.HOUR], messageTime[java.util.Calendar.MINUTE]))
                }
            } else {
                sdf.format(java.util.Date(lastUpdate))
            }
        }
    }

    fun unixTimestampToDate(unixTimestamp: Long): String {
        val DATE_FORMAT_SIMPLE = "yy/M/d aa H:mm:ss"
        val simpleDateFormat = java.text.SimpleDateFormat(DATE_FORMAT_SIMPLE, Locale.SIMPLIFIED_CHINESE)
        simpleDateFormat.timeZone = java.util.TimeZone.getDefault()
        return simpleDateFormat.format(java.util.Date(unixTimestamp))
    }
}
