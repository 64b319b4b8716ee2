/*
 * Formats the current time, and measures the seconds between two timestamps, both in the
 * "yyyy-MM-dd HH:mm:ss" pattern and the default time zone.
 */
package com.android.loser.view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as "yyyy-MM-dd HH:mm:ss" text.
 */
public class TimeUtil {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurTimeStr() {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date());
    }

    /**
     * Seconds from start to end; 0 when either cannot be read.
     */
    public static long calDateDifferent(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.getDefault());
        try {
            // A new formatter on each call means no instance is shared between threads. An end 90
            // s after the start gives 90. An end before the start gives a negative count, and the
            // division truncates, so -1500 ms gives -1.
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
