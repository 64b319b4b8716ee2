/*
 * Checks at runtime whether external-storage read and write are granted, and if not, asks the user
 * for a set of four permissions. The result is reported to the caller as a boolean.
 */
package com.android.loser.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CheckPermissions {
    private Context context;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",  //存储权限
            "android.permission.CALL_PHONE", //拨打电话
            "android.permission.READ_PHONE_STATE",//获取当前设备的系统信息
            "android.permission.WRITE_EXTERNAL_STORAGE"  //读写入权限
    };

    public CheckPermissions(Context context) {
        this.context = context;
    }

    /**
     * Returns true only on API 23 and above, with a target SDK of 23 or more, when both storage
     * permissions are held. Otherwise it returns false, including right after a request, whose
     * outcome arrives later through the activity's permission callback with request code 1.
     */
    public boolean check(Context context) {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,  //存储权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        int targetSdkVersion = 0;
        try {
            // If the package lookup fails, the value stays 0, so the runtime branch is skipped and
            // false is returned.
            targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            if (!checkPermissionAllGranted(permissions)) {
                // The cast requires the context passed to check to be an Activity.
                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

            } else {
                Log.e("err", "所有权限已经授权！");
                return true;
            }
        }
        return false;
    }

    /**
     * This uses the context given to the constructor, not the one passed to check, and stops at
     * the first permission that is not granted.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                Log.e("err", "权限" + permission + "没有授权");
                return false;
            }
        }
        return true;
    }
}
