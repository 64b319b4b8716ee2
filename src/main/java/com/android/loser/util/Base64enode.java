/*
 * Builds a token from today's date as yyyyMMdd, followed by the Base64 encoding of the digest
 * string of a fixed channel parameter.
 */
package com.android.loser.util;

import com.sydefen.framework.util.MD5Util;

import java.util.Base64;
import java.util.Calendar;

public class Base64enode {

    /**
     * 今天的年月日（yyyyMMdd），后接渠道参数MD5值的BASE64编码
     */
    public static String encod() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added. Month 3 then pads to "03", keeping the
        // prefix at eight digits.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        String mm = month < 10 ? "0" + month : String.valueOf(month);
        String dd = day < 10 ? "0" + day : String.valueOf(day);
        String temp = String.valueOf(year) + mm + dd;
        String chid = "chid=ccdc001";
        String chiddigest = MD5Util.hexdigest(chid);
        return temp + Base64.getEncoder().encodeToString(chiddigest.getBytes());
    }

}
