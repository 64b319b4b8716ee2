/*
 * Base ActivityGroup following BaseActivity's setup with fewer steps: onCreate marks the window
 * secure, sets up the status bar, then calls initView, animIn and initData. The tint manager is
 * only created when isTransparentSystemBar returns true, so tintManager stays null otherwise.
 * setContentView applies setFitsSystemWindows to the inflated view before handing it to the
 * platform. Resume and pause report only session timing to UmengSDK, with no page names.
 */
package com.sydefen.framework.base;

import android.app.ActivityGroup;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sydefen.framework.R;
import com.sydefen.framework.third.UmengSDK;
import com.sydefen.framework.util.SystemBarTintManager;

public abstract class BaseActivityGroup extends ActivityGroup implements View.OnClickListener {
    protected SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is secure from the start: screenshots and the
        // recents preview show it blank.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        initSystemBar();
        initView();
        animIn();
        initData();
    }


    private void initSystemBar() {
        if (!isTransparentSystemBar()) return;
        // The flag is only set from KitKat up, but the tint manager below is built on every
        // version once isTransparentSystemBar is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(isFitSystemWindow());
        tintManager.setStatusBarTintResource(getSystemBarColor());
    }

    @Override
    public void setContentView(int layoutResID) {
        printLog("setContentView layoutResID= " + layoutResID);
        // Calls super directly because getContentView already applied setFitsSystemWindows; going
        // through setContentView(View) would apply it a second time.
        super.setContentView(getContentView(layoutResID));
    }

    @Override
    public void setContentView(View view) {
        setFitsSystemWindows(view);
        printLog("setContentView view= " + view);
        super.setContentView(view);
    }

    private View getContentView(int layoutResID) {
        printLog("getContentView layoutResID= " + layoutResID);
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setFitsSystemWindows(view);
        return view;
    }

    public void setFitsSystemWindows(View view) {
        printLog("setFitsSystemWindows = " + view);
        // Status-bar padding is only requested when the bar is translucent and the subclass asks
        // to fit it.
        if (isTransparentSystemBar() && isFitSystemWindow()) {
            view.setFitsSystemWindows(true);
        }
    }

    protected void printLog(String text) {
    }

    /**
     * 初始化View和设置View的监听事件
     */
    protected abstract void initView();

    protected abstract int getSystemBarColor();

    /**
     * 网络请求或者其他数据处理，如：initData
     */
    protected abstract void initData();

    /**
     * 是否适应状态栏
     * @return
     */
    protected abstract boolean isFitSystemWindow() ;


    /**
     * 是否平移动画
     *
     * @return
     */
    protected boolean isTranslateAnim() {
        return true;
    }

    /**
     * 进入动画
     */
    protected void animIn() {
        if (isTranslateAnim()) {
            overridePendingTransition(R.anim.anim_trans_in_r2l_300, R.anim.anim_alpha_none_300);
        } else {
            overridePendingTransition(R.anim.anim_alpha_in_300, R.anim.anim_alpha_none_300);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit pair replaces the default transition; like animIn it
        // follows isTranslateAnim.
        animOut();
    }

    /**
     * 是否开启透明状态栏，默认为true是开启状态
     *
     * @return true：开启透明状态
     */
    public boolean isTransparentSystemBar() {
        // Default true, so every subclass gets a translucent status bar unless it overrides this.
        return true;
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 退出动画
     */
    protected void animOut() {
        if (isTranslateAnim()) {
            overridePendingTransition(R.anim.anim_alpha_none_300, R.anim.anim_trans_out_r2l_300);
        } else {
            overridePendingTransition(R.anim.anim_alpha_none_300, R.anim.anim_alpha_out_300);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the session is paused here; unlike BaseActivity there is no page-end call.
        UmengSDK.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengSDK.onResume(this);
    }

    /**
     * 不保存实例状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

}
