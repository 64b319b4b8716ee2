/*
 * Sets up app-wide services in onCreateL: an ACache, xUtils, activity lifecycle tracking, app
 * settings, the first-guide manager, Universal Image Loader, three local database tables and
 * JPush. The application Context is kept in a static field for getContext, which returns null
 * until onCreateL has run. attachBaseContext installs MultiDex at the earliest point the
 * Application offers.
 */
package com.android.loser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.HomeEntity;
import com.android.loser.domain.KeyWordResult;
import com.android.loser.util.ACache;
import com.android.loser.util.AppSetting;
import com.android.loser.util.FirstGuideManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.sydefen.framework.LBaseApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.xutils.x;

public class LoserApp extends LBaseApplication {
    public static final String APP_CHANNEL = "UMENG_CHANNEL";
    private static Context context;

    /**
     * Null until onCreateL assigns it.
     */
    public static ACache aCache;

    @Override
    public void onCreateL() {
        aCache = ACache.get(this);

        x.Ext.init(this);
        x.Ext.setDebug(true);
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        context = getApplicationContext();
        AppSetting.getInstance().init(this);
        FirstGuideManager.getInstance().initContext(this);
        initImageLoader();

        // Creating a table is skipped when it already exists, so this runs on every start. A
        // failure on one table skips the tables after it, because all three share one try.
        try {
            DbUtils.create(this).createTableIfNotExist(HomeEntity.MenuListEntity.class);
            DbUtils.create(this).createTableIfNotExist(KeyWordResult.WordListEntity.class);
            DbUtils.create(this).createTableIfNotExist(CacheNewsEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }


        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

    }

    /**
     * Reads the name from /proc/<pid>/cmdline and returns null if the file cannot be read. trim
     * drops every character at or below a space, which removes the NUL padding that cmdline
     * contains.
     */
    private String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public Typeface getTypeface() {
        return null;
    }

    /**
     * The same default drawable is used while loading, for an empty URI and on failure. RGB_565
     * stores 2 bytes per pixel instead of 4, and images fade in over 100 ms.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_loading_default)
                .showImageForEmptyUri(R.drawable.bg_loading_default)
                .showImageOnFail(R.drawable.bg_loading_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100))
                .build();

        // Three loader threads run at priority NORM_PRIORITY - 2, which is 3. The disk cache is
        // capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files, and LIFO order loads the
        // most recent requests first. Only one size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(100)
                .defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static Context getContext() {
        return context;
    }
}
