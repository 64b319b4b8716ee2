package com.sydefen.framework.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    /**
     * A new image file name from the current time, e.g. "IMG_20240131_142501_123.jpg".
     */
    public static String generateImagename() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * Size in bytes of a file, or of every file under a folder; 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as megabytes with two decimals, e.g. 2621440 -> "2.50M".
     */
    public static String formatMB(long size) {
        return String.format(Locale.US, "%.2fM", size / 1024.0 / 1024.0);
    }
}
