/*
 * Base activity that fixes the setup order for every screen: onCreate marks the window secure,
 * installs the swipe-back helper, applies the translucent status bar, then calls the subclass
 * hooks initView, animIn, initTitle and initData in that order. Subclasses supply the layout, the
 * status-bar color and whether content should fit below the bar. Both setContentView overloads
 * pass the root through setFitsSystemWindows. The swipe helper is shared by findViewById and the
 * SwipeBackActivityBase methods, so it must exist before any of them run. Resume and pause report
 * page timing to UmengSDK, and finish plays an exit animation that matches the enter one.
 */
package com.sydefen.framework.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.sydefen.framework.R;
import com.sydefen.framework.third.UmengSDK;
import com.sydefen.framework.util.SystemBarTintManager;
import com.sydefen.framework.util.ToastUtil;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, SwipeBackActivityBase {
    protected Context mContext;
    protected String TAG = "TAG";
    private ProgressDialog mProgressDialog;
    private SwipeBackActivityHelper mHelper;
    /**
     * Swipe edge width in dp; setSwipeBack converts it to pixels for the current screen.
     */
    private final int MY_EDGE_SIZE = 100;
    protected SystemBarTintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置安全flag，点击截屏会黑屏，预览缩略图会出现黑块
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        mContext = this;
        // TAG holds "TAG" until this point, then the concrete class's simple name, which the
        // one-argument printLog methods pass on.
        TAG = getClass().getSimpleName();
        //是否支持手势关闭页面？默认是不支持的
        setSwipeBack();
        // Runs before initView so the translucent flag is already on the window when the subclass
        // sets its content, letting setFitsSystemWindows pad that content.
        initSystemBar();
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(isFitSystemWindow());
        mTintManager.setStatusBarTintResource(getSystemBarColor());
        initView();
        //动画
        animIn();
        initTitle();
        initData();
    }

    private void setSwipeBack() {
        // Must be assigned before setSwipeBackEnable below, because that call goes through
        // getSwipeBackLayout, which reads mHelper.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        // Converts 100 dp to pixels, rounding half up: at density 2.75, 100 * 2.75 + 0.5 = 275.5,
        // which the cast turns into 275 px.
        getSwipeBackLayout().setEdgeSize((int) (MY_EDGE_SIZE * density + 0.5f));
        // Only drags starting at the left edge are tracked, and the gesture itself stays off
        // unless isSwipeBack returns true.
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        setSwipeBackEnable(isSwipeBack());
    }


    /**
     * 初始化View和设置View的监听事件
     */
    protected abstract void initView();

    /**
     * 是否适应状态栏
     * @return
     */
    protected abstract boolean isFitSystemWindow() ;

    /**
     * 获取状态栏颜色
     * @return
     */
    protected abstract int getSystemBarColor();

    /**
     * 初始化标题栏
     */
    protected abstract void initTitle() ;


    /**
     * 网络请求或者其他数据处理，如：initData
     */
    protected abstract void initData();

    /**
     * 是否是平移动画，默认平移进入，平移退出，子类可重写isTranslateAnim()，返回false，则是渐变动画
     */
    protected void animIn() {
        // The first resource animates this activity in, the second is applied to the activity it
        // covers; both choices follow isTranslateAnim.
        if (isTranslateAnim()) {
            overridePendingTransition(R.anim.anim_trans_in_r2l_300, R.anim.anim_alpha_none_300);
        } else {
            overridePendingTransition(R.anim.anim_alpha_in_300, R.anim.anim_alpha_none_300);
        }
    }

    /**
     * Default true; return false to fade instead, which also switches the exit pair used in
     * animOut.
     */
    protected boolean isTranslateAnim() {
        return true;
    }

    /**
     * Default false, so the swipe-back gesture is disabled unless a subclass overrides this.
     */
    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onStatisticsResume();
    }

    protected void onStatisticsResume() {
        // Both statistics methods use the simple class name, so onPageStart here and onPageEnd in
        // onStatisticsPause report the same page; override them together.
        UmengSDK.onPageStart(getClass().getSimpleName());
        UmengSDK.onResume(this);
    }

    protected void onStatisticsPause() {
        UmengSDK.onPageEnd(getClass().getSimpleName());
        UmengSDK.onPause(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so it is not left showing on a
        // destroyed activity.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this transition replaces the default one; the pair mirrors
        // the one chosen in animIn.
        animOut();
    }

    protected void animOut() {
        if (isTranslateAnim()) {
            overridePendingTransition(R.anim.anim_alpha_none_300, R.anim.anim_trans_out_r2l_300);
        } else {
            overridePendingTransition(R.anim.anim_alpha_none_300, R.anim.anim_alpha_out_300);
        }
    }

    protected void showLoading() {
        showLoading("正在加载...");
    }

    public void showLoading(String message) {
        // The dialog is created once and reused; it ignores back presses and outside taps, so it
        // stays until dismissLoading.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // The message is updated even when the dialog is already visible; the early return only
        // avoids calling show twice.
        mProgressDialog.setMessage(message);
        if (mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog.show();
    }

    public void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        ToastUtil.showShortToast(message);
    }

    public void showToast(int id) {
        ToastUtil.showShortToast(id);
    }

    public void printLog(Object object) {
        printLog(TAG, object);
    }

    public void printLog(String tag, Object object) {
    }

    public void printLogE(Object object) {
        printLogE(TAG, object);
    }

    public void printLogE(String tag, Object object) {
    }

    private void initSystemBar() {
        // In this class isTransparentSystemBar already requires KitKat, but the inner check still
        // guards the flag call if a subclass overrides it.
        if (!isTransparentSystemBar()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
    }

    /**
     * 是否开启透明状态栏
     *
     * @return true：开启透明状态
     */
    public boolean isTransparentSystemBar() {
        // True from KitKat up, where FLAG_TRANSLUCENT_STATUS exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent, then goes through setContentView(View) so both overloads apply
        // setFitsSystemWindows.
        setContentView(getContentView(layoutResID));
    }

    @Override
    public void setContentView(View view) {
        setFitsSystemWindows(view);
        super.setContentView(view);
    }

    private View getContentView(int layoutResID) {
        return LayoutInflater.from(this).inflate(layoutResID, null);
    }

    public void setFitsSystemWindows(View view) {
        // With a translucent bar and fitting requested, the root view is padded for the status bar
        // instead of drawing under it.
        if (isTransparentSystemBar() && isFitSystemWindow()) {
            view.setFitsSystemWindows(true);
        }
    }

    /**
     * 设置或清除状态栏半透明标志
     *
     * @param makeTranslucent
     */
    protected void setTranslucentStatus(boolean makeTranslucent) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (makeTranslucent) {
            // OR sets only the translucent-status bit; AND with its complement clears it and
            // leaves every other flag; setAttributes applies the edited parameters.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper finishes attaching the swipe layout once content exists; the tint manager is
        // then rebuilt with the same settings, replacing the one made in onCreate.
        mHelper.onPostCreate();
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(isFitSystemWindow());
        mTintManager.setStatusBarTintResource(getSystemBarColor());
    }

    @Override
    public View findViewById(int id) {
        // Searches the normal view tree first and only asks the swipe helper when nothing was
        // found there.
        View view = super.findViewById(id);
        if (view != null) {
            return view;
        }
        return mHelper.findViewById(id);
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

}
