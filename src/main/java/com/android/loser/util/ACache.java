package com.android.loser.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small string store on disk, one file per key in the app's cache dir. A value saved with a
 * lifetime is read back as null once that many seconds have passed.
 */
public class ACache {
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return instance;
    }

    public void put(String key, String value) {
        write(key, 0, value);
    }

    public void put(String key, String value, int saveTime) {
        write(key, System.currentTimeMillis() + saveTime * 1000L, value);
    }

    /**
     * The file holds the expiry time in ms (0 = never) on its first line, then the value.
     */
    private void write(String key, long deadline, String value) {
        try {
            Files.write(file(key).toPath(), (deadline + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            int nl = s.indexOf('\n');
            long deadline = Long.parseLong(s.substring(0, nl));
            if (deadline != 0 && System.currentTimeMillis() > deadline) {
                f.delete();
                return null;
            }
            return s.substring(nl + 1);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
