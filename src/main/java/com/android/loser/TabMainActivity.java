/*
 * Hosts the app's four main tabs, each running its own embedded activity that a
 * LocalActivityManager starts or resumes by class name and swaps into one container. Tab clicks,
 * the back key, a "to_tab3" broadcast and push notifications all end in changeTab or changeZixun,
 * and currentIndex records which tab is showing. A second broadcast restyles the title bar and tab
 * bar for day or night mode. At start-up the screen opens a push payload if one is present and
 * checks permissions. Without a network it offers only exit or settings; with a network it asks
 * the server for a newer version and hands its download URL to the updater.
 */
package com.android.loser;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.loser.activity.FourActivity;
import com.android.loser.activity.NewsDetailActivity;
import com.android.loser.activity.OneActivity;
import com.android.loser.activity.SearchActivity;
import com.android.loser.activity.ThreeActivity;
import com.android.loser.activity.TwoActivity;
import com.android.loser.activity.base.LoserBaseActivityGroup;
import com.android.loser.appupdate.appupdate.AppUpdateManager;
import com.android.loser.dialog.UpdateDialog;
import com.android.loser.domain.VersionReulst;
import com.android.loser.util.CheckPermissions;
import com.android.loser.util.LogUtils;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.android.loser.util.PrivacyDialog;
import com.sydefen.framework.exception.LException;
import com.sydefen.framework.share.ShareSDK;
import com.sydefen.framework.util.IntentUtil;
import com.sydefen.framework.util.SystemUtil;
import com.sydefen.framework.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class TabMainActivity extends LoserBaseActivityGroup {

    /**
     * Tab views in index order, matching the entries of clazzs and the indices used by
     * changeTabStatus.
     */
    private TextView tab0, tab1, tab2, tab3;

    private FrameLayout containerlayout;

    /**
     * Time of the last back press that showed the exit toast; 0 until the first one.
     */
    private long mExitBackTime = 0;
    /**
     * Window in milliseconds in which a second back press on the home tab exits.
     */
    private final long mBetweenTime = 2000;
    /**
     * Created on the first showUpdateInfo call and reused after that.
     */
    private UpdateDialog mUpdateDialog;

    /**
     * Fixed update text passed to the updater whatever version the server reports.
     */
    private static String[] arrayContent = {"修复一些bug"};

    /**
     * Index of the tab on screen; -1 means none yet, so the first changeTab(0) is not skipped by
     * its equality guard.
     */
    private int currentIndex = -1;
    /**
     * Embedded activity class for each tab index; its simple name is the LocalActivityManager id,
     * so each tab keeps one instance.
     */
    private Class[] clazzs = {
            OneActivity.class, TwoActivity.class, ThreeActivity.class, FourActivity.class
    };

    //监听白天模式/夜间模式点击
    private BroadcastReceiver mDayNightModeBroadcastReceiver = new BroadcastReceiver() {
        // Passes true so both branches can run and a switch back to day mode restores the day
        // colours.
        @Override
        public void onReceive(Context context, Intent intent) {
            change2Night(true);
        }
    };

    @Override
    protected void initView() {
        ShareSDK.init(this); //初始化分享库
        // Applies the stored day or night mode before the layout is inflated.
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_main);
        findViewById(R.id.title_common_left_ib).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_common_right_ib).setOnClickListener(this);

        containerlayout = findViewById(R.id.main_container_layout);
        tab0 = (TextView) findViewById(R.id.tab0);
        tab1 = (TextView) findViewById(R.id.tab1);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab3 = (TextView) findViewById(R.id.tab3);
        tab0.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        // Runs before any other tab change, so tab 0 is the first embedded activity started.
        changeTab(0);

        // 注册BroadcastReceiver
        registerReceiver(mDayNightModeBroadcastReceiver, new IntentFilter("ACTION_CHANGE_DAY_NIGHT_MODE"));
        // Passes false, so at start-up only the night branch can apply; in day mode the views keep
        // the colours the layout gives them.
        change2Night(false);//切换夜间模式
    }

    /**
     * Repaints the title bar, the dividers and every tab's text colour and icon. In day mode this
     * only happens when resetToDay is true.
     */
    private void change2Night(boolean resetToDay) {
        if (ModeUtil.isNightMode()) {
            findViewById(R.id.top_ll).setBackgroundResource(R.color.black_171616);
            findViewById(R.id.bottom_ll).setBackgroundResource(R.color.black_171616);
            findViewById(R.id.bottom_line).setBackgroundResource(R.color.gray_252525);
            findViewById(R.id.title_line).setBackgroundResource(R.color.gray_252525);
            ((TextView) findViewById(R.id.title_common_title_tv)).setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            ((ImageButton) findViewById(R.id.title_common_right_ib)).setImageResource(R.drawable.icon_search_n);
            tab0.setTextColor(getResources().getColorStateList(R.color.tab_text_selector_n));
            tab1.setTextColor(getResources().getColorStateList(R.color.tab_text_selector_n));
            tab2.setTextColor(getResources().getColorStateList(R.color.tab_text_selector_n));
            tab3.setTextColor(getResources().getColorStateList(R.color.tab_text_selector_n));
            setBackgroud(tab0, R.drawable.icon_tab1_n, R.drawable.icon_tab1_s_n);
            setBackgroud(tab1, R.drawable.icon_tab2_n, R.drawable.icon_tab2_s_n);
            setBackgroud(tab2, R.drawable.icon_tab3_n, R.drawable.icon_tab3_s_n);
            setBackgroud(tab3, R.drawable.icon_tab4_n, R.drawable.icon_tab4_s_n);
        } else if (resetToDay) {
            findViewById(R.id.top_ll).setBackgroundResource(R.color.title_bg);
            findViewById(R.id.bottom_ll).setBackgroundResource(R.color.title_bg);
            findViewById(R.id.bottom_line).setBackgroundResource(R.color.gray_d9d9d9);
            findViewById(R.id.title_line).setBackgroundResource(R.color.gray_d9d9d9);
            ((TextView) findViewById(R.id.title_common_title_tv)).setTextColor(getResources().getColor(R.color.red_e53d3d));
            ((ImageButton) findViewById(R.id.title_common_right_ib)).setImageResource(R.drawable.icon_search);
            tab0.setTextColor(getResources().getColorStateList(R.color.tab_text_selector));
            tab1.setTextColor(getResources().getColorStateList(R.color.tab_text_selector));
            tab2.setTextColor(getResources().getColorStateList(R.color.tab_text_selector));
            tab3.setTextColor(getResources().getColorStateList(R.color.tab_text_selector));
            setBackgroud(tab0, R.drawable.icon_tab1, R.drawable.icon_tab1_s);
            setBackgroud(tab1, R.drawable.icon_tab2, R.drawable.icon_tab2_s);
            setBackgroud(tab2, R.drawable.icon_tab3, R.drawable.icon_tab3_s);
            setBackgroud(tab3, R.drawable.icon_tab4, R.drawable.icon_tab4_s);
        }
    }

    /**
     * The first entry matches only when the tab is not focused, checked, selected or pressed. In
     * any other case, such as the selected tab, it fails and the drawable falls to the second
     * entry. The result is drawn above the tab text.
     */
    private void setBackgroud(TextView textView, int normalResId, int selectedResId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_checked, -android.R.attr.state_selected,
                -android.R.attr.state_pressed}, getResources().getDrawable(normalResId));
        drawable.addState(new int[]{-android.R.attr.state_empty}, getResources().getDrawable(selectedResId));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * The push payload is handled first, so a notification opens its article even if the
     * no-network dialog then closes this screen.
     */
    @Override
    protected void initData() {
        //app在后台时点击通知栏推送跳转到对应Activity（如果是一开始就启动了，也会进来）
        dealPushExtra(getIntent().getExtras());

        IntentFilter filter = new IntentFilter();
        filter.addAction("to_tab3");
        registerReceiver(receiver, filter);

        // Runs on every start, whatever the network state.
        new CheckPermissions(this).check(TabMainActivity.this);
        if (!NetUtil4.isNetworkConnected(this)) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.setContentView(R.layout.dialog_setting);
            TextView tv_exit = (TextView) dialog.findViewById(R.id.btn_exit);
            TextView tv_enter = (TextView) dialog.findViewById(R.id.btn_enter);
            dialog.show();

            //修改弹出框的样式(大小)
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();//获取的屏幕宽高
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();//获取对话框当前的参数值
            Point size = new Point();
            display.getSize(size);
            // Sets the dialog width to 80% of the screen width, e.g. 1080 px gives 864 px. The
            // change is applied after show(), once the dialog window exists.
            layoutParams.width = (int) (size.x * 0.8);//宽度为当前屏幕的0.8
            dialog.getWindow().setAttributes(layoutParams);

            tv_exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Leaving this dialog by either button also closes the main screen.
                    TabMainActivity.this.finish();
                }
            });
            tv_enter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // API 11 and above open the general settings screen; older devices open the
                    // wireless settings.
                    if (Build.VERSION.SDK_INT > 10) {//3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
                        startActivity(new Intent(
                                android.provider.Settings.ACTION_SETTINGS));
                    } else {
                        startActivity(new Intent(
                                android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                    }
                    TabMainActivity.this.finish();
                }
            });
        } else {
            checkUpdate();//访问服务器检查更新
        }
    }

    /**
     * The server's JSON carries an "apkinfo" string that is parsed again into VersionReulst. Only
     * a server version strictly above the installed one starts an update. A failed request leaves
     * everything as it is.
     */
    private void checkUpdate() {

        NetUtil4.sendQueryZqForPhoneRequest("21", null, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String json) {
                com.alibaba.fastjson.JSONObject response = JSON.parseObject(json);
                VersionReulst versionReulst = JSON.parseObject(response.getString("apkinfo"), VersionReulst.class);
                if (versionReulst != null) {
                    String serversion = versionReulst.getAndroidVersion();
                    String localversion = SystemUtil.getVersion(TabMainActivity.this);
                    // Equal versions give 0 and start no update. Example: server "2.1" against
                    // local "2.0.5" compares 1 with 0 at the second part and returns a positive
                    // value without reading the third.
                    if (serversion != null && compareVersion(serversion, localversion) > 0) {
                        //如果服务器版本比本地安装版本高，则更新
                        LogUtils.d("服务版本：" + serversion);
                        LogUtils.d("本地版本：" + localversion);

                        try {
                            updateByApkUrl(versionReulst.getApkDownURL());
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /** Compares dotted versions part by part as numbers, so 1.10 is above 1.9; a missing part counts as 0. */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * Configures the updater with the server URL, the fixed arrayContent text and a non-forced
     * update, then builds it.
     */
    private void updateByApkUrl(String apkUrl) throws PackageManager.NameNotFoundException {
        AppUpdateManager.Builder builder = new AppUpdateManager.Builder(this);
        LogUtils.d("下载地址：" + apkUrl);
        builder.apkUrl(apkUrl)
                .updateContent(arrayContent)
                .updateForce(false)
                .build();
    }

    /**
     * 显示更新信息
     *
     * @param versionBean
     */
    private void showUpdateInfo(final VersionReulst versionBean) {
        if (versionBean == null) {
            return;
        }
        // The listener is attached only once, so later calls reuse the download URL of the first
        // versionBean passed in.
        if (mUpdateDialog == null) {
            mUpdateDialog = new UpdateDialog(this);
            mUpdateDialog.setClickListener(new UpdateDialog.IClickListener() {

                @Override
                public void onRightClick() {
                    try {
                        //获取更新文件地址
                        String downurl = versionBean.getApkDownURL();
                        // An empty URL shows a toast instead of starting a download.
                        if (TextUtils.isEmpty(downurl)) {
                            ToastUtil.showShortToast("url 为 空");
                            return;
                        }
                        //调用系统默认浏览器下载更新文件
                        IntentUtil.startSystemDownLoad(TabMainActivity.this, downurl);
                    } catch (LException e1) {
                        e1.printStackTrace();
                        ToastUtil.showShortToast("请安装浏览器");
                    }
                }

                @Override
                public void onLeftClick() {

                }
            });
        }
        mUpdateDialog.setCancel(true);
        mUpdateDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Pushes that arrive while this activity is already running come in here rather than
        // through initData.
        dealPushExtra(intent.getExtras());
    }

    /**
     * Registered in initData for "to_tab3"; the broadcast's "id" extra is passed on to
     * changeZixun.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String zixunid = intent.getStringExtra("id");
            changeZixun(zixunid);
        }
    };

    // 调用此方法,就可以切换到资讯标签页
    public void changeZixun(String zixunid) {
        // Broadcasts the id first, then sets currentIndex directly. This skips changeTab's guard,
        // so the tab is reloaded with the new id even when tab 2 is already showing.
        sendBroadcast(new Intent("ACTION_HOME_MENU_TO_ZIXUN_MENU").putExtra("id", zixunid));
        currentIndex = 2;
        changeTabStatus(currentIndex);
        Class clazz = clazzs[currentIndex];
        Intent mIntent = new Intent(this, clazz);
        mIntent.putExtra("id", zixunid);
        switchActivity(mIntent, clazz.getSimpleName(), containerlayout);
    }

    // 推送附加数据为 JSON，含 title、url、infoId
    private void dealPushExtra(Bundle extras) {
        // Launches nothing unless the JPush extra is present and non-empty.
        if (extras == null) {
            return;
        }
        String s = extras.getString(JPushInterface.EXTRA_EXTRA);
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            // "title", "url" and "infoId" are read with getString, which throws JSONException if a
            // key is missing. That exception is caught below, so an incomplete payload opens
            // nothing.
            JSONObject extra = new JSONObject(s);
            NewsDetailActivity.launch(this, extra.getString("title"), extra.getString("url"), extra.getString("infoId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void changeTab(final int index) {
        // Clicking the current tab does nothing, so its embedded activity is not switched again.
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        changeTabStatus(currentIndex);
        startActivity(currentIndex);
    }

    /**
     * Selects exactly one tab view, which moves the icon states built in setBackgroud; an index
     * outside 0–3 leaves all of them unselected.
     */
    protected void changeTabStatus(final int index) {
        tab0.setSelected(0 == index);
        tab1.setSelected(1 == index);
        tab2.setSelected(2 == index);
        tab3.setSelected(3 == index);
    }

    /**
     * The index must lie in 0–3, or clazzs throws an index exception.
     */
    protected void startActivity(final int index) {
        Class clazz = clazzs[index];
        Intent intent = new Intent(this, clazz);
        switchActivity(intent, clazz.getSimpleName(), containerlayout);
    }

    /**
     * Starts the embedded activity with this id, or brings back the existing one, and puts its
     * window's decor view in place of whatever the container showed. If that throws, it destroys
     * the activity with this id and starts it again once. An exception on the retry is not caught.
     */
    private String switchActivity(Intent intent, String id, ViewGroup container) {
        LocalActivityManager lam = getLocalActivityManager();
        try {
            final Window w = lam.startActivity(id, intent);
            final View view = w.getDecorView();
            container.removeAllViews();
            container.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
            lam.destroyActivity(id, true);
            final Window w = lam.startActivity(id, intent);
            final View view = w.getDecorView();
            container.removeAllViews();
            container.addView(view);
        }
        return id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab0:
                MobclickAgent.onEvent(this, "Home");
                changeTab(0);
                break;
            case R.id.tab1:
                MobclickAgent.onEvent(this, "Shuju");
                changeTab(1);
                break;
            case R.id.tab2:
                MobclickAgent.onEvent(this, "Zixun");
                changeTab(2);
                break;
            // Tab 3 records no analytics event, unlike the other tabs.
            case R.id.tab3:
                changeTab(3);
                break;
            case R.id.title_common_right_ib://跳转搜索界面
                onSearch();
                break;
        }
    }

    private void onSearch() {
        SearchActivity.launch(TabMainActivity.this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key repeats are consumed, so holding the back key counts as one press.
        if (event.getRepeatCount() > 0) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from any other tab returns to tab 0; only on tab 0 does it lead toward exiting.
            if (currentIndex != 0) {
                changeTab(0);
                return true;
            }
            exitByBackTime();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出应用
     */
    private void exitByBackTime() {
        // Example: a first press at t=5000 with mExitBackTime 0 gives 5000 ≥ 2000, so the time is
        // stored and the toast appears. A second press at 6500 gives 1500 < 2000 and the app
        // exits.
        long time = System.currentTimeMillis();
        if ((time - mExitBackTime) < mBetweenTime) {
            this.finish();
            LoserApp.getInstance().exitApp(true);
        } else {
            mExitBackTime = time;
            ToastUtil.showShortToast("再按一次退出应用");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Both receivers are unregistered in one try block, because each was registered in a
            // different init method.
            if (mDayNightModeBroadcastReceiver != null) {
                unregisterReceiver(mDayNightModeBroadcastReceiver);
            }
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
