/*
 * Date helpers built on two private primitives. format renders a Date with a pattern in the
 * Chinese locale. parse reads yyyy-MM-dd strings and returns null instead of throwing. The public
 * methods combine these with the current time, or with addDays, which shifts the current time by
 * whole days through Calendar.
 */
package com.cylebex.tools;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，日期格式默认 yyyy-MM-dd
 */
public class DataUtils {

    /** 今天，yyyy-MM-dd */
    public static String getCurrentDate() {
        return getDateToString(new Date());
    }

    /** 今天，如 2016年04月05日 */
    public static String getCurrentDateCN() {
        return format("yyyy年MM月dd日", new Date());
    }

    /** 今天是星期几，如 星期二 */
    public static String getDataWeekCN() {
        return format("EEEE", new Date());
    }

    public static String getDataTomorrow() {
        return getDateToString(addDays(1));
    }

    public static String getYestarday() {
        return getDateToString(getYestardayDate());
    }

    public static Date getYestardayDate() {
        return addDays(-1);
    }

    /** 本月1号，yyyy-MM-01 */
    public static String getStartDate() {
        // "01" holds no pattern letters, so it is written literally, which gives the first day of
        // the current month.
        return format("yyyy-MM-01", new Date());
    }

    /** 毫秒转 HH:mm */
    public static String getlong2Day(long time) {
        return format("HH:mm", new Date(time));
    }

    public static String getDateToString(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String getDateToString(long time) {
        return getDateToString(new Date(time));
    }

    /** yyyy-MM-dd 转毫秒，不合法时为 0 */
    public static long getStringToDate2(String dateStr) {
        Date date = parse(dateStr);
        return date == null ? 0 : date.getTime();
    }

    /** 2016-4-5 或 2016-04-05 转 2016年04月05日 */
    public static String getDateIN2CN(String dateStr) {
        Date date = parse(dateStr);
        return date == null ? "" : format("yyyy年MM月dd日", date);
    }

    /** 该日期是星期几 */
    public static String getWeekByDateStr(String dateStr) {
        Date date = parse(dateStr);
        return date == null ? "" : format("EEEE", date);
    }

    public static void outLog(String msg) {
        Log.i("DataUtils", msg);
    }

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat is made on each call because instances of that class must not be
        // shared across threads. Locale.CHINA makes EEEE produce Chinese weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    // 日期为 null 时也返回 null
    private static Date parse(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        try {
            // Lenient by default: single-digit months and days are accepted, out-of-range fields
            // roll over (day 30 of month 02 lands in March), and text after the date is ignored.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Date addDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries over month and year boundaries, so adding 1 to the last day of a month
        // gives the first day of the next.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
