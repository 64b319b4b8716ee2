package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.AppResources;
import cn.jpush.android.api.ApiHelper;
import cn.jpush.android.data.DownloadRecorder;
import cn.jpush.android.data.PushDownloadMessage;
import cn.jpush.android.data.PushGate;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.DownloadUtil;
import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService
{
    static
    {
        // each character is masked with a five-value rolling xor
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (mask != 0 ? mask != 1 ? mask != 2 ? mask != 3 ? 48 : 109 : 33 : 42 : 6));
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        pendingTasks = new ConcurrentLinkedQueue<PushMessage>();
    }
    
    static final String[] strings;
    
    private static Bundle sharedBundle;

    private Notification mNotification;
    NotificationManager mNotificationManager;

    private Integer mTitleId = 0;
    private Integer mProgressId = 0;
    private Integer mIconId = 0;
    private Integer mPercentId = 0;
    private Integer mLayoutId = 0;
    private RemoteViews mContentView;

    public static ConcurrentLinkedQueue<PushMessage> pendingTasks;

    PushMessage currentTask;

    public DownloadService() {
    	super(strings[0]);
    	mHandler = new ServiceHandler(this);
    }

    public static void requeuePendingTasks(Context context) {
        Logger.verbose();

        ArrayList<PushMessage> list = new ArrayList<PushMessage>();

        PushMessage task = null;
        while ((task= pendingTasks.poll()) != null) {
            if (task.autoResume) {
                Logger.verbose();
                ServiceInterface.restartDownload(context, task);
            } else {
        	Logger.debug();
                list.add(task);
            }
        }

        Iterator<PushMessage> iterator = list.iterator();

        while (iterator.hasNext()) {
            pendingTasks.offer(iterator.next());
        }
    }

    Handler mHandler;

    final void updateProgress(PushMessage message, int notificationId, long progress, long totalLength) {
        if (mNotification == null) {
            mNotification = new Notification();
            mNotification.icon = android.R.drawable.stat_sys_download;
            mNotification.when = System.currentTimeMillis();
            mNotification.flags = Notification.FLAG_ONGOING_EVENT;
            mNotification.defaults = Notification.DEFAULT_LIGHTS;

            Intent intent = new Intent();
            PendingIntent pendingIntent =
                PendingIntent.getActivity(getApplicationContext(), notificationId, intent,
                                          PendingIntent.FLAG_UPDATE_CURRENT);

            mNotification.contentIntent = pendingIntent;
        }

        String contentTitle = message.title;
        String contentText = strings[13];

        int percent = (int) (((float) progress / (float) totalLength) * 100);
        if (totalLength > 0) {
            contentText += percent + "";
        }

        // check for the custom views
        if (mLayoutId != null && mLayoutId > 0) {
            if (mContentView == null) {
                mContentView = new RemoteViews(getPackageName(), mLayoutId);
                mContentView.setImageViewResource(mIconId, AppResources.notificationIcon);
            }
            mContentView.setTextViewText(mTitleId, contentTitle);
            mContentView.setTextViewText(mPercentId, percent + "");
            mContentView.setProgressBar(mProgressId, 100, percent, false);
            mNotification.contentView = mContentView;
        } else {
            Intent intent = new Intent();
            PendingIntent pendingIntent =
                PendingIntent.getActivity(getApplicationContext(), notificationId, intent,
                                          PendingIntent.FLAG_UPDATE_CURRENT);

            mNotification = Notification.Builder.recoverBuilder(this, mNotification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(pendingIntent).build();
        }

        mNotificationManager.notify(notificationId, mNotification);
    }

	final void showNotification(PushMessage desMsg, boolean isAutoInstall) {
		Intent intent = null;
        boolean isInstall = desMsg.shouldInstall();
        boolean toReceiver;
        if (!desMsg.isAppDownload() || isAutoInstall){
        	intent = DownloadUtil.getClickIntent(getApplicationContext(), desMsg, false);
        	toReceiver = false;
        }else{
        	intent = new Intent();
        	intent.putExtra(strings[9], desMsg);
        	intent.setClass(getApplicationContext(), PushReceiver.class);
        	intent.setAction(strings[19]);
        	if (desMsg.shouldInstall()) {
        		desMsg.statusText = strings[20];
        	} else {
        		desMsg.statusText = strings[21];
        	}
        	toReceiver = true;
        }
        int notificationId = ApiHelper.getNotificationId(desMsg, 0);

		Notification notification = ApiHelper.buildNotification(getApplicationContext(), notificationId, intent, desMsg, isInstall, toReceiver);

        if (notification != null) {
            mNotificationManager.notify(notificationId, notification);
        } else {
            Logger.warn();
        }
	}

    static void showResultNotification(DownloadService service, int notificationId, PushMessage message, int result) {
        if (result == 0) {
            return;
        }
        if (!message.isSilent()) {
            int flags = Notification.FLAG_INSISTENT;
            String content;
            if (2 == result) {
                content = strings[11];
            } else if (3 == result) {
                content = strings[10];
            } else {
                if (1 != result) {
                    return;
                }
                content = strings[12];
                flags = Notification.FLAG_ONGOING_EVENT;
            }
            String title = message.title;
            Intent intent = new Intent();
            // a retryable result restarts the download when the notification is clicked
            if (DownloadTask.isRetryable(result)) {
                intent.setClass(service.getApplicationContext(), DownloadService.class);
                message.retryCount = -1;
                intent.putExtra(strings[9], message);
            }
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.when = System.currentTimeMillis();
            notification.flags = flags;
            PendingIntent pendingIntent = PendingIntent.getService(service, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification = Notification.Builder.recoverBuilder(service.getApplicationContext(), notification).setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).build();
            service.mNotificationManager.notify(notificationId, notification);
        }
    }

    static void onDownloadComplete(DownloadService service, PushMessage message) {
        if (message.isSilent()) {
            DownloadUtil.handleSilentDownload(service.getApplicationContext(), message);
            return;
        }
        String filePath = message.getFilePath();
        if (message.isAppDownload() && !TextUtils.isEmpty(filePath)) {
            PushDownloadMessage desMsg = (PushDownloadMessage) message;
            String label = desMsg.hasCustomLabel ? desMsg.customLabel : strings[18];
            PackageInfo info = null;
            try {
                info = service.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_CONFIGURATIONS);
            } catch (Exception e) {
                Logger.exception();
            }
            String packageName;
            if (info != null) {
                packageName = info.packageName;
            } else {
                packageName = "";
            }
            DownloadRecorder.record(service, message,
                    TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(desMsg.packageName) ? desMsg.packageName : packageName, label);
            if (!PushGate.isMet(desMsg.conditionType, desMsg.conditionValue, service.getApplicationContext())) {
                if (desMsg.notifyOnDownload) {
                    service.showNotification(message, false);
                }
                if (desMsg.installOnDownload) {
                    DownloadUtil.installApk(service.getApplicationContext(), filePath);
                }
                if (!desMsg.notifyOnDownload && !desMsg.installOnDownload) {
                    Logger.verbose();
                }
                return;
            }
            service.showNotification(message, true);
        } else {
            if (message.isFileDownload() && !TextUtils.isEmpty(filePath)) {
                service.showNotification(message, false);
                return;
            }
            Logger.verbose();
        }
    }

    public static boolean hasPendingTasks() {
        return pendingTasks.size() > 0;
    }

    @Override
    public void onCreate() {
        Logger.verbose();

        super.onCreate();

        messageSender = new DownloadManager(this, getApplicationContext());

        mNotificationManager = (NotificationManager) getSystemService(strings[7]);

        if (sharedBundle == null) {
            sharedBundle = new Bundle();
        }

        try {
            if (mLayoutId == 0) {
            	HashMap<String, Integer> layoutIds = ApiHelper.getResourceIds(strings[5],
                        new String[]{strings[2]});
                if (layoutIds.size() > 0) {
                    mLayoutId = layoutIds.get(strings[2]);
                }
                
                HashMap<String, Integer> viewIds = ApiHelper.getResourceIds(strings[6],
                        new String[]{strings[1], strings[3], strings[4], strings[8]});

                if (viewIds.size() > 0) {
                    mTitleId = viewIds.get(strings[1]);
                    mProgressId = viewIds.get(strings[3]);
                    mIconId = viewIds.get(strings[4]);
                    mPercentId = viewIds.get(strings[8]);
                }
            }
        } catch (Exception e) {
        	Logger.exception();
        }
    }

    @Override
    public void onDestroy() {
        Logger.verbose();

        super.onDestroy();
    }

    private DownloadManager messageSender;

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.verbose();

        currentTask = (PushMessage) intent.getSerializableExtra(strings[9]);
        if (null == currentTask) {
            Logger.error();
            return;
        }

        if (!Environment.getExternalStorageState().equals(strings[14])) {
            Logger.error();
            messageSender.sendEmptyMessage(0);
            return;
        }

        if (currentTask.isCanceled) {
            Logger.verbose();
            return;
        }

        if (currentTask.needReport) {
            ServiceInterface.reportAction(currentTask.messageId, 1012, this);
        }

            if (!pendingTasks.contains(currentTask)) {
                pendingTasks.offer(currentTask);
            }

            int id = ApiHelper.getNotificationId(currentTask, 1);
            PushMessage message = currentTask;
            // no progress is shown for silent messages, for app downloads whose
            // condition is met, and for file downloads
            boolean hideProgress = false;

            if (!message.isSilent()) {
                if (message.isAppDownload()) {
                    PushDownloadMessage desMsg = (PushDownloadMessage) message;
                    if (PushGate.isMet(desMsg.conditionType, desMsg.conditionValue, this)) {
                        hideProgress = true;
                    } else {
                        updateProgress(message, id, 0, 0);
                    }
                }

                hideProgress = hideProgress || message.isFileDownload();
            } else {
                hideProgress = true;
            }

            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            new DownloadTask(this,
                    currentTask, sharedBundle, new DownloadCallback(this, hideProgress, id), 3000);
    }
}
