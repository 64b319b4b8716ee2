/*
 * Supplies system bar defaults for activity groups: the title_bg color resource, no system window
 * fitting and a non-transparent bar. LoserBaseActivity returns 0 for the color instead.
 */
package com.android.loser.activity.base;

import com.android.loser.R;
import com.sydefen.framework.base.BaseActivityGroup;

/**
 * 扩展BaseActivityGroup 延伸一些基础功能实现
 */
public abstract class LoserBaseActivityGroup extends BaseActivityGroup {

    /**
     * Get SystemBar Color
     */
    @Override
    protected int getSystemBarColor() {
        return R.color.title_bg;
    }

    @Override
    protected boolean isFitSystemWindow() {
        return false;
    }

    @Override
    public boolean isTransparentSystemBar() {
        return false;
    }
}
