/*
 * Converts a compact yyyyMMdd date string to the yyyy-MM-dd form.
 */
package com.android.loser.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTempUtil {
    /**
     * 20180122 -> 2018-01-22
     */
    public static String coverDate(String dateStr) {
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMdd");
            // Parsing is lenient by default, so out-of-range parts roll over. Unparseable text or
            // null ends in the catch, and the method returns null.
            Date date = parseFormat.parse(dateStr);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(date);
        } catch (Exception e) {
        }
        return null;
    }
}
