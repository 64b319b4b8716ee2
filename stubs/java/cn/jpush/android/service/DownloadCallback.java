// Stand-in for the JPush SDK's DownloadCallback (not served by any registry): hands a download's progress and result
// to DownloadService.
package cn.jpush.android.service;

import cn.jpush.android.data.PushMessage;

class DownloadCallback {
    private final DownloadService service;
    private final boolean hideProgress;
    private final int notificationId;

    DownloadCallback(DownloadService service, boolean hideProgress, int notificationId) {
        this.service = service;
        this.hideProgress = hideProgress;
        this.notificationId = notificationId;
    }

    void onProgress(PushMessage message, long done, long total) {
        if (!hideProgress) {
            service.updateProgress(message, notificationId, done, total);
        }
    }

    /** Only a download waiting for the network stays pending; a finished one's progress notification goes. */
    void onResult(PushMessage message, int result) {
        if (result != DownloadTask.NO_NETWORK) {
            DownloadService.pendingTasks.remove(message);
        }
        if (result == DownloadTask.DONE) {
            if (!hideProgress) {
                service.mNotificationManager.cancel(notificationId);
            }
            DownloadService.onDownloadComplete(service, message);
        } else {
            DownloadService.showResultNotification(service, notificationId, message, result);
        }
    }
}
