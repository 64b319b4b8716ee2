/*
 * Rounds numeric strings to two or four decimals. When the text cannot be parsed, the exception is
 * printed and the input comes back unchanged.
 */
package com.android.loser.util;

import java.text.DecimalFormat;

public class DataUtils {

    public static String formatDataTwo(String data) {
        String formatData = data;
        try {
            // For example, "3.14159" becomes "3.14" and "2" becomes "2.00". A null input fails
            // inside Double.valueOf, and null is returned.
            DecimalFormat df = new DecimalFormat("0.00");
            formatData = df.format(Double.valueOf(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatData;
    }

    public static String formatDataFour(String data) {
        String formatData = data;
        try {
            DecimalFormat df = new DecimalFormat("0.0000");
            formatData = df.format(Double.valueOf(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatData;
    }

}
