/*
 * Sets up a popup whose subclass supplies the content view: the window wraps its content, takes
 * focus, closes on an outside touch and gets a transparent background.
 */
package com.sydefen.framework.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Description: popup window base
 */

public abstract class BasePopup extends PopupWindow {

    protected Context mContext;

    protected View mView;

    public BasePopup(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mView = initView();
        if (mView == null) throw new RuntimeException("must init mView");

        setContentView(mView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        setOutsideTouchable(true);

        update();

        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);

        setBackgroundDrawable(background);
    }

    /**
     * Called from the superclass constructor, before subclass field initializers run, so only
     * mContext is set at that point.
     */
    protected abstract View initView();
}
