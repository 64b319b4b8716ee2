/*
 * Wraps every layout passed to setContentView in a FrameLayout that lays the common title bar over
 * the top of the content.
 */
package com.android.loser.activity.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.loser.R;

/**
 * 在内容布局上方叠加通用标题栏
 */
public abstract class LoserBaseActivityWithTitleBar extends LoserBaseActivity {

    @Override
    public void setContentView(int id) {
        // Every subclass layout goes through createTitleBar, so subclasses call setContentView
        // with a layout id as usual.
        super.setContentView(createTitleBar(this, id));
    }

    /**
     * 自己创建titlebar
     */
    public View createTitleBar(Activity act, int id) {
        FrameLayout decor = new FrameLayout(act);
        View view = act.getLayoutInflater().inflate(id, null);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        contentParams.gravity = Gravity.TOP;
        // The content is pushed down by exactly the title bar height, and the bar added next uses
        // that same height, so the two do not overlap.
        contentParams.topMargin = act.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        decor.addView(view, contentParams);
        // Added second, so the FrameLayout draws it above the content.
        decor.addView(act.getLayoutInflater().inflate(R.layout.title_common, null), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, act.getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
        return decor;
    }
}
