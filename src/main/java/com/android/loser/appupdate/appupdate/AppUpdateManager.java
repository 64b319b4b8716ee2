/*
 * Shows an update dialog and, if the user accepts, downloads the new apk and opens the system
 * installer on it. Builder collects the activity, download URL, change lines and forced flag, and
 * build creates the manager and shows the dialog immediately. The right button runs download,
 * which saves the file through xUtils. On success it calls install, which passes the file as a
 * FileProvider content URI.
 */
package com.android.loser.appupdate.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.android.loser.dialog.UpdateDialog;
import com.sydefen.framework.util.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

/**
 * Offers a new version: the update dialog lists what changed; on accept the apk is downloaded to
 * <external files>/apk/update.apk and handed to the installer through CustomProvider
 * (authority "<package>.fileprovider"). A forced update cannot be declined.
 */
public class AppUpdateManager {
    private final Activity activity;
    private final String apkUrl;
    /**
     * These lines are joined with newlines for the dialog body, so they must be set before build.
     */
    private final String[] updateContent;
    private final boolean updateForce;

    private AppUpdateManager(Builder builder) {
        activity = builder.activity;
        apkUrl = builder.apkUrl;
        updateContent = builder.updateContent;
        updateForce = builder.updateForce;
    }

    private void showDialog() {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setText("发现新版本", TextUtils.join("\n", updateContent));
        // The dialog may be cancelled only when the update is not forced.
        dialog.setCancel(!updateForce);
        dialog.setClickListener(new UpdateDialog.IClickListener() {
            // The left button triggers nothing in this class.
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                download();
            }
        });
        dialog.show();
    }

    private void download() {
        // The file name is fixed, so each download overwrites the previous file.
        File apk = new File(activity.getExternalFilesDir("apk"), "update.apk");
        RequestParams params = new RequestParams(apkUrl);
        params.setSaveFilePath(apk.getAbsolutePath());
        // With auto-resume off, a partial file left from an earlier attempt is fetched again
        // rather than continued.
        params.setAutoResume(false);
        // The platform's trust, not xUtils' default (which accepts any certificate).
        params.setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        ToastUtil.showShortToast("正在下载新版本...");
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // result is the file saved at the path set above.
                install(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed download only shows a toast; nothing retries it.
                ToastUtil.showShortToast("下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void install(File apk) {
        // The authority must match a provider declared under that name for this package, and the
        // apk directory must be among its shared paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it as a
        // separate task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Each setter returns the builder so calls can be chained. Only build has a side effect.
     */
    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String[] updateContent;
        private boolean updateForce;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder updateContent(String[] updateContent) {
            this.updateContent = updateContent;
            return this;
        }

        public Builder updateForce(boolean updateForce) {
            this.updateForce = updateForce;
            return this;
        }

        /**
         * Shows the update dialog.
         */
        public AppUpdateManager build() {
            // The manager is created and shown in one step, so build must run on the UI thread
            // with a live activity.
            AppUpdateManager manager = new AppUpdateManager(this);
            manager.showDialog();
            return manager;
        }
    }
}
