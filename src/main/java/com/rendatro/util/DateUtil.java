/*
 * Formats dates with SimpleDateFormat; getTodayDate gives today as eight digits: year, month, day.
 */
package com.rendatro.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Desc: 日期工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
    public static String getTodayDate() {
        return formatDate(new Date(),"yyyyMMdd");
    }

    public static String formatDate(Date date,String pattern){
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }
}
