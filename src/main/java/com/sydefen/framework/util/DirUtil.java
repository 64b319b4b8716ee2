package com.sydefen.framework.util;

import android.content.Context;

import com.sydefen.framework.LBaseApplication;

import java.io.File;

public class DirUtil {

    /**
     * The folder for cached and taken images, "image" under the app's external cache folder (the
     * internal one when there is no external storage). It is created when missing.
     */
    public static String getImageCachePath() {
        Context context = LBaseApplication.getInstance();
        File cache = context.getExternalCacheDir();
        File dir = new File(cache != null ? cache : context.getCacheDir(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
