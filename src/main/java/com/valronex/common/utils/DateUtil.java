/*
 * Turns timestamps into display text: transForDate applies a caller-chosen pattern, transForVideo
 * renders a millisecond length as minutes and seconds, and both showDate methods compare a time
 * with the current clock to build a relative label. showDate reads calendar fields back out of its
 * own Y_M_D_H_M_S output by fixed character offsets.
 */
package com.valronex.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats millisecond timestamps with SimpleDateFormat patterns and builds relative labels for
 * display. Formatting uses the default time zone and locale; durations are formatted in UTC.
 */
public class DateUtil {
    /**
     * showDate takes the year from indexes 0-3 of this layout, the month from 5-6, the day from
     * 8-9, the hour from 11-12 and the minute from 14-15.
     */
    public static final String Y_M_D_H_M_S = "yyyy-MM-dd HH:mm:ss";
    public static final String M_D_H_M = "MM-dd HH:mm";
    public static final String H_M = "HH:mm";
    public static final String M_S = "mm:ss";


    /**
     * 时间戳转换时间
     *
     * @param timeStamp 时间戳
     * @param type      时间格式
     * @return
     */
    public static String transForDate(long timeStamp, String type) {
        // Each call builds its own SimpleDateFormat, so no instance of that class, which holds
        // mutable state while formatting, is shared between threads.
        SimpleDateFormat sf = new SimpleDateFormat(type);
        return sf.format(new Date(timeStamp));
    }

    public static String transForDate(Date date, String type) {
        SimpleDateFormat sf = new SimpleDateFormat(type);
        return sf.format(date);
    }

    public static String transForDate(String timeStamp, String type) {
        // "".endsWith(timeStamp) is true only for an empty argument, so null and empty both return
        // ""; other non-numeric text makes Long.parseLong throw NumberFormatException.
        if (timeStamp == null || "".endsWith(timeStamp)) return "";
        SimpleDateFormat sf = new SimpleDateFormat(type);
        return sf.format(new Date(Long.parseLong(timeStamp)));
    }

    /**
     * splitTime is a length in milliseconds, and UTC adds no zone offset, so "95000" gives
     * "01:35". Minutes wrap each hour, so "3725000" (62 min 5 s) gives "02:05". A null or
     * non-numeric value is caught and leaves "00:00".
     */
    public static String transForVideo(String splitTime) {
        String result = "00:00";
        try {
            SimpleDateFormat sf = new SimpleDateFormat(M_S);
            sf.setTimeZone(TimeZone.getTimeZone("UTC"));
            result = sf.format(new Date(Long.parseLong(splitTime)));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 时间戳转时间
     *
     * @param summaryDate
     * @return
     */
    public static String showDate(Date summaryDate) {
        String dateStr = transForDate(summaryDate, Y_M_D_H_M_S);
        Long year = Long.parseLong(dateStr.substring(0, 4));
        int month = Integer.parseInt(dateStr.substring(5, 7));
        int day = Integer.parseInt(dateStr.substring(8, 10));
        String hour = dateStr.substring(11, 13);
        String minute = dateStr.substring(14, 16);
        long date = summaryDate.getTime();

        long now = System.currentTimeMillis();

        String showTime = transForDate(new Date(now), Y_M_D_H_M_S);

        long nowYear = Long.parseLong(showTime.substring(0, 4));
        int nowDay = Integer.parseInt(showTime.substring(8, 10));

        long t = now - date;

        // Elapsed time t is split into whole days d1, leftover hours h and leftover minutes m. For
        // 26 h 10 min this gives d1=1, h=2 and m=10, and the label "昨天" (yesterday). A future time
        // makes t negative, so no count is positive and the label is "刚刚" (just now).
        long d1 = t / (1000 * 60 * 60 * 24);
        long h1 = (t / (1000 * 60 * 60));
        long h = h1 - 24 * d1;
        long m1 = t / (1000 * 60);
        long m = m1 - 60 * 24 * d1 - 60 * h;
        long s = (t / 1000);

        String result = "YY";
        if (d1 > 0) {
            if (d1 > 0 && d1 < 2) {
                result = "昨天";
            } else {
                // Two or more days back gives the month and day. When the year differs from the
                // current one, its last two digits (year % 100) come first.
                if (nowYear != year) {
                    result = year % 100 + "年" + month + "月" + day + "日 ";
                } else {
                    result = month + "月" + day + "日 ";
                }
            }
        } else if (h > 0) {
            // Comparing only the day of month is enough here because t is under 24 hours; a
            // different day means the time fell before midnight.
            if (day != nowDay) {
                result = "昨天";
            } else {
                result = h + "小时前";
            }
        } else if (m > 0) {
            // Five to 59 minutes gives "m分前" (m minutes ago); one to four minutes gives "刚刚".
            if (m <= 0 || m >= 5) {
                result = m + "分前";
            } else {
                result = "刚刚";
            }
        } else {
            result = "刚刚";
        }
        return result;
    }

    /**
     * 时间戳转时间
     *
     * @param time
     * @return
     */
    public static String showDate(long time) {
        Date summaryDate = new Date(time);
        String dateStr = transForDate(summaryDate, Y_M_D_H_M_S);
        Long year = Long.parseLong(dateStr.substring(0, 4));
        int month = Integer.parseInt(dateStr.substring(5, 7));
        int day = Integer.parseInt(dateStr.substring(8, 10));
        String hour = dateStr.substring(11, 13);
        String minute = dateStr.substring(14, 16);
        long date = summaryDate.getTime();

        long now = System.currentTimeMillis();

        String showTime = transForDate(new Date(now), Y_M_D_H_M_S);

        long nowYear = Long.parseLong(showTime.substring(0, 4));
        int nowDay = Integer.parseInt(showTime.substring(8, 10));

        long t = now - date;

        long d1 = t / (1000 * 60 * 60 * 24);
        long h1 = (t / (1000 * 60 * 60));
        long h = h1 - 24 * d1;
        long m1 = t / (1000 * 60);
        long m = m1 - 60 * 24 * d1 - 60 * h;
        long s = (t / 1000);

        String result = "YY";
        if (d1 > 0) {
            if (d1 > 0 && d1 < 2) {
                result = "昨天";
            } else {
                if (nowYear != year) {
                    result = year % 100 + "年" + month + "月" + day + "日 ";
                } else {
                    result = month + "月" + day + "日 ";
                }
            }
        } else if (h > 0) {
            if (day != nowDay) {
                result = "昨天";
            } else {
                result = hour + ":" + minute;
            }
        } else if (m > 0) {
            if (m <= 0 || m >= 5) {
                result = hour + ":" + minute;
            } else {
                result = "刚刚";
            }
        } else {
            result = "刚刚";
        }
        return result;
    }

}
