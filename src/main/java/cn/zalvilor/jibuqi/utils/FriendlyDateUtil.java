/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamps into short relative labels, using helpers that parse,
 * format and convert dates to Unix seconds in the device's default time zone.
 */
package cn.zalvilor.jibuqi.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FriendlyDateUtil {
    /**
     * For a time in another year, returns yyyy-MM-dd. For the same day it uses the gap in seconds:
     * 60 or less gives "刚刚", up to 3600 gives whole minutes, and under 86400 gives whole hours.
     * Yesterday gives "昨天 HH:mm", and any other day gives MM-dd HH:mm. For example, a gap of 150
     * seconds gives 150/60 = 2, so "2分钟前", and a gap of exactly 3600 gives "60分钟前". A later time
     * on the same day has a negative gap and so gives "刚刚".
     */
    public static String friendly_time(String time){
        Date time_date = getDateByStr(time, "yyyy-MM-dd HH:mm:ss");
        // getDateByStr returns null on a parse failure, so an unparseable string is shown as it is.
        if(time_date==null) return time;

        Calendar cal = Calendar.getInstance();
        String cYear = getStrByDate(cal.getTime(), "yyyy");
        String tYear = getStrByDate(time_date, "yyyy");
        if(!TextUtils.equals(cYear, tYear)){
            return getStrByDate(time_date, "yyyy-MM-dd");
        }else{
            String dateDay = getStrByDate(time_date, "yyyy-MM-dd");
            String cd = getStrByDate(cal.getTime(), "yyyy-MM-dd");
            if(TextUtils.equals(dateDay, cd)){
                int cSecond = getUnixByDate(cal.getTime());
                int tSecond = getUnixByDate(time_date);
                int des = cSecond - tSecond;
                if(des <= 60){ // 一分内
                    return "刚刚";
                }
                if(des <= 3600){ // 一小时内
                    return des/60 + "分钟前";
                }

                if(des < 3600*24){ // 今天
                    return des/60/60 + "小时前";
                }
            }else {
                // Moves the calendar back one day to get yesterday's date. A time on 31 December
                // seen on 1 January never gets here, because the year check already returned
                // yyyy-MM-dd for it.
                cal.add(Calendar.DATE, -1);
                String ysd = getStrByDate(cal.getTime(), "yyyy-MM-dd");
                if(TextUtils.equals(dateDay, ysd)){ // 昨天
                    return "昨天 " + getStrByDate(time_date, "HH:mm");
                }
                return getStrByDate(time_date, "MM-dd HH:mm");
            }
        }

        // Reached only when a same-day gap is 86400 seconds or more.
        return "";
    }


    /**
     * Returns null when parsing fails.
     */
    public static Date getDateByStr(String dateStr, String format){
        Date dt = null;
        try {
            dt = getFormat(format).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dt;
    }

    public static String getStrByDate(Date date, String format){
        return getFormat(format).format(date);
    }

    /**
     * A new formatter is built on every call, so callers never share a SimpleDateFormat instance.
     */
    private static SimpleDateFormat getFormat(String format){
        return new SimpleDateFormat(format);
    }

    /**
     * Milliseconds since the epoch become whole seconds, cut down to int.
     */
    public static int getUnixByDate(Date date){
        return (int) (date.getTime() / 1000);
    }
}
