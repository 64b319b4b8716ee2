// Stand-in for the JPush SDK's DeviceStatus (not served by any registry): the device's network state.
package cn.jpush.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.service.DownloadTask;

public class DeviceStatus {
    public static void refresh(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        DownloadTask.networkConnected = info != null && info.isConnected();
    }
}
