// Stand-in for the lidroid xUtils 2 BitmapUtils (not served by any registry): keeps the display settings and
// hands the loading to the universal-image-loader, reporting to the caller's BitmapLoadCallBack.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class BitmapUtils {
    private final Context context;
    private final String diskCachePath;
    private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
    private int threadPoolSize = 3;
    private boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext();
        this.diskCachePath = diskCachePath;
    }

    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        defaultDisplayConfig.setBitmapConfig(config);
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultDisplayConfig.setLoadingDrawable(context.getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultDisplayConfig.setLoadFailedDrawable(context.getDrawable(resId));
        return this;
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    /** Shows the loading image at once; the callback gets the bitmap (on the main thread) or the failure image. */
    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
                                         final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = displayConfig == null ? defaultDisplayConfig : displayConfig;
        if (TextUtils.isEmpty(uri)) {
            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        if (config.getLoadingDrawable() != null) {
            callBack.setDrawable(container, config.getLoadingDrawable());
        }
        // The memory and disk cache flags apply to each request on the shared loader, not to a
        // cache of this object.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(memoryCacheEnabled).cacheOnDisk(diskCacheEnabled)
                .bitmapConfig(config.getBitmapConfig())
                .displayer((bitmap, imageAware, loadedFrom) -> callBack.onLoadCompleted(container, uri, bitmap, config,
                        loadedFrom == LoadedFrom.MEMORY_CACHE ? BitmapLoadFrom.MEMORY_CACHE
                                : loadedFrom == LoadedFrom.DISC_CACHE ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI))
                .build();
        loader().loadImage(uri, null, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            }
        }, (imageUri, view, current, total) -> callBack.onLoading(container, uri, config, total, current));
    }

    /**
     * Clears the disk cache of the app-wide ImageLoader, which is not diskCachePath if the app set
     * that loader up first; xUtils BitmapUtils clears only its own cache.
     */
    public void clearDiskCache() {
        loader().clearDiskCache();
    }

    /** The app's image loader; set up here with this cache folder if the app has not set it up yet. */
    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // Thread pool size and disk cache folder take effect only if the app-wide ImageLoader
            // is not set up yet, and config calls made after that change nothing here, unlike
            // xUtils BitmapUtils, which uses them for its own pool and cache.
            loader.init(new ImageLoaderConfiguration.Builder(context).threadPoolSize(threadPoolSize)
                    .diskCache(new UnlimitedDiskCache(new File(diskCachePath))).build());
        }
        return loader;
    }
}
