// Stand-in for the JPush SDK's DownloadTask (not served by any registry): downloads a message's file, in the
// constructor on the caller's thread, and reports to its callback.
package cn.jpush.android.service;

import android.os.Bundle;
import android.os.Environment;

import cn.jpush.android.data.PushMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
    /** Results: done; waiting for the network; failed to fetch; failed to write the file. */
    static final int DONE = 0, NO_NETWORK = 1, FETCH_FAILED = 2, WRITE_FAILED = 3;

    public static boolean networkConnected = true;

    /** Results a later try may mend. */
    static boolean isRetryable(int result) {
        return result == NO_NETWORK || result == FETCH_FAILED;
    }

    /** progress keeps the last percent reported per message; timeout is in ms. */
    DownloadTask(DownloadService service, PushMessage message, Bundle progress, DownloadCallback callback, int timeout) {
        int result = networkConnected ? fetch(service, message, progress, callback, timeout) : NO_NETWORK;
        callback.onResult(message, result);
    }

    private static int fetch(DownloadService service, PushMessage message, Bundle progress, DownloadCallback callback, int timeout) {
        File file = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                message.messageId + (message.isAppDownload() ? ".apk" : ""));
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            return WRITE_FAILED;
        }
        try (OutputStream output = out) {
            HttpURLConnection connection = (HttpURLConnection) new URL(message.url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    output.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != progress.getInt(message.messageId, -1)) {
                        progress.putInt(message.messageId, percent);
                        callback.onProgress(message, done, total);
                    }
                }
            }
        } catch (IOException e) {
            file.delete();
            return FETCH_FAILED;
        }
        message.filePath = file.getPath();
        return DONE;
    }
}
