/*
 * Keeps one shared, lazily created ImageManager around a single xUtils BitmapUtils that loads
 * images into views, caching them on disk under DirUtil's image cache path and in memory. init
 * must run before display or clearDiskCache, because mBitmapUtils is set only there. initDefault
 * stores placeholder resource ids. Each display call writes the matching id into BitmapUtils as
 * both loading and failure image before loading. The default callback fades the loaded bitmap in
 * from transparent.
 */
package com.sydefen.framework.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.sydefen.framework.LBaseApplication;
import com.sydefen.framework.R;
import com.sydefen.framework.util.DirUtil;

/**
 * 图片缓存、加载等 包括头像 通用图片等
 */
@Deprecated
public class ImageManager {

    /**
     * Resolved once when the class loads, so the application instance must already have its
     * resources by then.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(LBaseApplication.getInstance().getResources()
            .getColor(R.color.transparent));

    private static ImageManager instance;

    private BitmapUtils mBitmapUtils;

    /**
     * Set by initDefault; -1 means no placeholder, since only positive ids are applied.
     */
    private static int mCommonDefaultId = -1;

    private static int mPortraitDefaultId = -1;

    private ImageManager() {

    }

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static ImageManager getInstance() {
        if (instance == null)
            instance = new ImageManager();
        return instance;
    }

    public void init(Context context) {
        mBitmapUtils = new BitmapUtils(context, DirUtil.getImageCachePath());
        // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory but drops
        // alpha.
        mBitmapUtils.configThreadPoolSize(3).configDiskCacheEnabled(true).configMemoryCacheEnabled(true)
                .configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    public void initDefault(int commonDefaultId, int portraitDefaultId) {
        mCommonDefaultId = commonDefaultId;
        mPortraitDefaultId = portraitDefaultId;
    }

    public void display(View v, String uri) {
        display(v, uri, new FadeBitmapLoadCallBack());
    }

    public void display(View v, String uri, BitmapLoadCallBack listener) {
        // The defaults are stored on the shared BitmapUtils, so when this is skipped the
        // placeholder set by an earlier call, for example a portrait one, stays in effect.
        if (mCommonDefaultId > 0) {
            mBitmapUtils.configDefaultLoadingImage(mCommonDefaultId).configDefaultLoadFailedImage(mCommonDefaultId);
        }
        mBitmapUtils.display(v, uri, listener);
    }

    public void display(View v, String uri, BitmapDisplayConfig config, BitmapLoadCallBack listener) {
        if (mCommonDefaultId > 0) {
            mBitmapUtils.configDefaultLoadingImage(mCommonDefaultId).configDefaultLoadFailedImage(mCommonDefaultId);
        }
        mBitmapUtils.display(v, uri, config, listener);
    }

    public void displayPortrait(View v, String uri) {
        displayPortrait(v, uri, new FadeBitmapLoadCallBack());
    }

    public void displayPortrait(View v, String uri, BitmapLoadCallBack listener) {
        if (mPortraitDefaultId > 0) {
            mBitmapUtils.configDefaultLoadingImage(mPortraitDefaultId).configDefaultLoadFailedImage(mPortraitDefaultId);
        }
        mBitmapUtils.display(v, uri, listener);
    }

    /**
     * Builds a two-layer crossfade from the transparent colour to the bitmap, runs it over 500 ms,
     * and puts it on an ImageView's image or on any other view's background.
     */
    private void fadeInDisplay(View v, Bitmap bitmap) {
        final TransitionDrawable td = new TransitionDrawable(new Drawable[]{TRANSPARENT_DRAWABLE,
                new BitmapDrawable(v.getResources(), bitmap)});
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(td);
        } else {
            v.setBackgroundDrawable(td);
        }
        td.startTransition(500);
    }

    /**
     * A non-static inner class, so it reaches fadeInDisplay through its enclosing ImageManager.
     * Failure and progress are left as empty overrides.
     */
    public class FadeBitmapLoadCallBack extends DefaultBitmapLoadCallBack<View> {

        @Override
        public void onLoadCompleted(View view, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            fadeInDisplay(view, bitmap);
        }

        @Override
        public void onLoadFailed(View view, String uri, Drawable drawable) {

        }

        @Override
        public void onLoading(View view, String uri, BitmapDisplayConfig config,
                              long total, long current) {

        }

    }

    public void clearDiskCache() {
        mBitmapUtils.clearDiskCache();
    }
}
