package com.sydefen.framework.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar of a window with a translucent status bar, by laying a view of the
 * status bar's height over the top of the decor view. Windows without the translucent flag are
 * left alone. One tint view per window is shared by every manager made for it.
 */
public class SystemBarTintManager {
    private static final String TAG_TINT = "status_bar_tint_view";
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window window = activity.getWindow();
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        ViewGroup decor = (ViewGroup) window.getDecorView();
        mStatusBarTintView = decor.findViewWithTag(TAG_TINT);
        if (mStatusBarTintView == null) {
            Resources res = activity.getResources();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    id > 0 ? res.getDimensionPixelSize(id) : 0, Gravity.TOP);
            mStatusBarTintView = new View(activity);
            mStatusBarTintView.setTag(TAG_TINT);
            mStatusBarTintView.setVisibility(View.GONE);
            decor.addView(mStatusBarTintView, params);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * res is a colour or drawable resource; 0 clears the tint.
     */
    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }
}
