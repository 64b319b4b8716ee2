package com.android.loser.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * This activity has no layout of its own. It only redirects to another app, or to its store page,
 * and then finishes.
 */
public class ChinaCloudActivity extends Activity {
    public static final String APP_PACKAGE_NAME = "cn.com.hoonsoft.chinabond";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentNewApplication();
        finish();
    }

    /**
     * If the package is installed, its launch intent is started. Otherwise the store details page
     * for the same package id is opened.
     */
    public void intentNewApplication() {
        boolean isInstalled = isAppInstalled(this, APP_PACKAGE_NAME);
        if (isInstalled) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(APP_PACKAGE_NAME);
            startActivity(intent);
        } else {
            goToMarket(this, APP_PACKAGE_NAME);
        }
    }

    /**
     * 判断一个app是否安装
     */
    public boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so the
        // exception itself is the "not installed" answer.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void goToMarket(Context context, String packgename) {
        //创建一个URI，用来设置应用市场中详细页面
        Uri uri = Uri.parse("market://details?id=" + packgename);
        //创建一个Intent，传入Action和URI，@param Action要执行的动作  @param uri 跳转链接
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With no app to handle market URIs, startActivity throws and the user is told so.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到任何市场", Toast.LENGTH_SHORT).show();
        }


    }
}
