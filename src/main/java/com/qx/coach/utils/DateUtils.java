/*
 * Formats and parses dates with a new SimpleDateFormat on each call, so no formatter is shared
 * between threads; the default locale and time zone apply. The helpers build on format2, and
 * isExpired combines formatMinute with hoursBetween.
 */
package com.qx.coach.utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtils implements Serializable {
    private static final long serialVersionUID = -3098985139095632110L;

    public static String getDate() {
        return format2(new Date(), "yyyy-MM-dd");
    }

    public static String getDateTime() {
        return format2(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getMonth() {
        return formatNow("MM");
    }

    public static String getCurrentDateTime() {
        return format2(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getYear() {
        return formatNow("yyyy");
    }

    public static Date parseDate(String source, String fmt) {
        // Parsing with a ParsePosition returns null on bad input instead of throwing.
        return new SimpleDateFormat(fmt).parse(source, new ParsePosition(0));
    }


    public static Date getCurrentDate() {
        GregorianCalendar localGregorianCalendar = new GregorianCalendar();
        return localGregorianCalendar.getTime();
    }

    /**
     * 计算startTime与endTime相差的小时数（startTime - endTime），解析失败时返回0
     */
    public static int hoursBetween(String startTime, String endTime) {
        long quot = 0;
        final SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            final Date date2 = ft.parse(startTime);
            final Date date1 = ft.parse(endTime);
            quot = date2.getTime() - date1.getTime();
            // Division truncates toward zero: 90 minutes gives 1 and -90 minutes gives -1. A parse
            // failure also returns 0, the same as a gap under one hour.
            quot = quot / 1000 / 60 / 60;
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return new Long(quot).intValue();

    }

    public static String formatNow(String fmt) {
        return format2(new Date(), fmt);
    }

    public static String formatDate(Date paramDate) {
        return format2(paramDate, "yyyy-MM-dd");
    }

    public static String format2(Date paramDate, String fmt) {
        return new SimpleDateFormat(fmt).format(paramDate);
    }

    /**
     * 给定时间(yyyyMMddHHmm, 按59秒计)比当前时间晚至少一小时时返回true
     */
    public static boolean isExpired(String str) {
        // The minute text has ":59" appended to match the seconds format; input that formatMinute
        // cannot parse ends as false.
        return hoursBetween(DateUtils.formatMinute(str) + ":" + 59, DateUtils.getDateTime()) > 0;
    }

    public static String formatMinute(String sourceDate) {
        // yyyyMMddHHmm 转为 yyyy-MM-dd HH:mm，解析失败返回空串
        final SimpleDateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final SimpleDateFormat oldFormat = new SimpleDateFormat("yyyyMMddHHmm");
        String result = "";
        try {
            result = inputformat.format(oldFormat.parse(sourceDate));
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
