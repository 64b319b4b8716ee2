/*
 * Builds SpannableStrings that color part of a source string, located by the first occurrence of a
 * sign substring found with indexOf. Each method returns null when source or sign is empty, when
 * no color is given (an empty string or the int 0), or when the sign is absent. Methods differ
 * only in the colored range: the text before the sign, the sign itself, or the tail from the sign
 * to the end. String colors go through Color.parseColor, which throws IllegalArgumentException for
 * text it cannot parse.
 */
package com.sydefen.framework.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SpanUtil {

    /**
     * Colors the range from index 0 up to the sign, excluding the sign; for "12.5元" with sign "元",
     * pos is 4 and "12.5" is colored, and a sign at index 0 gives an empty span.
     */
    public static SpannableString getPreSpanString(String source, String sign, String spanColor) {

        if(TextUtils.isEmpty(source) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(spanColor)) {
            return null;
        }

        SpannableString s = new SpannableString(source);

        int pos = source.indexOf(sign);

        if (pos == -1) {
            return null;
        }

        s.setSpan(new ForegroundColorSpan(Color.parseColor(spanColor)), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;
    }


    public static SpannableString getPreSpanString(String source, String sign, int color) {
        // An int color of 0 counts as missing, so fully transparent black cannot be applied here.
        if(TextUtils.isEmpty(source) || TextUtils.isEmpty(sign) || 0 == color) {
            return null;
        }

        SpannableString s = new SpannableString(source);

        int pos = source.indexOf(sign);

        if (pos == -1) {
            return null;
        }

        s.setSpan(new ForegroundColorSpan(color), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;
    }

    /**
     * Colors only the first match; for "a-bc-d" with sign "-", pos is 1 and only the range 1 to 2
     * is colored, while the second dash stays plain.
     */
    public static SpannableString getCertainString(String source, String sign, int color) {
        if(TextUtils.isEmpty(source) || TextUtils.isEmpty(sign) || 0 == color) {
            return null;
        }

        SpannableString s = new SpannableString(source);

        int pos = source.indexOf(sign);

        if (pos == -1) {
            return null;
        }

        s.setSpan(new ForegroundColorSpan(color), pos, pos + sign.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;
    }

    /**
     * With isIncludeSign true, "Price:100" and sign ":" color the range 5 to 9 (":100"); with
     * false, the range 6 to 9 ("100").
     */
    public static SpannableString getTailSpanString(String source, String sign, String span, boolean isIncludeSign) {

        if(TextUtils.isEmpty(source) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(span)) {
            return null;
        }

        SpannableString s = new SpannableString(source);

        int pos = source.indexOf(sign);

        if (pos == -1) {
            return null;
        }

        int end = s.length();

        if (isIncludeSign) {
            s.setSpan(new ForegroundColorSpan(Color.parseColor(span)), pos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            // Starts right after the match, so the whole sign is left uncolored.
            s.setSpan(new ForegroundColorSpan(Color.parseColor(span)), pos + sign.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return s;
    }

    /**
     * Same as the string-color variant with the sign included, but takes a color int and rejects
     * 0.
     */
    public static SpannableString getTailSpanString(String source, String sign, int color) {

        if(TextUtils.isEmpty(source) || TextUtils.isEmpty(sign) || 0 == color) {
            return null;
        }

        SpannableString s = new SpannableString(source);

        int pos = source.indexOf(sign);

        if (pos == -1) {
            return null;
        }

        int end = s.length();

        s.setSpan(new ForegroundColorSpan(color), pos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;
    }

}
