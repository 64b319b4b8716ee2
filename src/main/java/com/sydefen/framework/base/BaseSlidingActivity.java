package com.sydefen.framework.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sydefen.framework.sliding.SlidingMenu;

/**
 * An activity whose window is a SlidingMenu: setContentView fills the content (above) view,
 * setBehindContentView the menu (behind) view. onCreate runs initView, initMenu, initTitle and
 * initData in that order.
 */
public abstract class BaseSlidingActivity extends FragmentActivity implements View.OnClickListener {
    protected FragmentManager mFragmentManager;
    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
        mSlidingMenu = new SlidingMenu(this);
        super.setContentView(mSlidingMenu);
        initView();
        initMenu();
        initTitle();
        initData();
    }

    protected abstract void initView();

    /**
     * Fills and sets up the menu.
     */
    protected abstract void initMenu();

    protected abstract void initData();

    protected abstract void initTitle();

    @Override
    public void setContentView(int layoutResID) {
        mSlidingMenu.setContent(layoutResID);
    }

    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(layoutResID);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }
}
