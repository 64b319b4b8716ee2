/*
 * Reads a whole input stream as text with the platform default charset, then closes it.
 */
package com.android.loser.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GetLocalJson {

    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks and none are added back, so the lines "a" and "b"
                // join as "ab". On a read error, the text read so far is returned.
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
