/*
 * Shows the help page for the monthly statistics report, loaded from the app's server into a
 * WebView under a title bar. It reuses the privacy-policy layout. The WebView is set up for
 * scripts, zoom, DOM storage and pages wider than the screen, with file access and mixed content
 * blocked. In night mode the background turns grey. The title bar's left button steps back through
 * the page history before it leaves the screen.
 */
package com.android.loser;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.util.ModeUtil;

public class TongjiyuebaoInfoActivity extends LoserBaseActivityWithTitleBar {

    private WebView web_view;

    private final String LANGUAGE_CN = "zh-CN";
    private ConstraintLayout rootView;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        // Reuses the terms screen layout, which provides the root_view and webview ids used below.
        setContentView(R.layout.activity_terms);
        rootView = (ConstraintLayout) findViewById(R.id.root_view);
        {//设置webview
            web_view = (WebView) findViewById(R.id.webview);
            // Takes focus and is focusable in touch mode, so page inputs can receive focus.
            web_view.requestFocus();
            web_view.setFocusableInTouchMode(true);
            web_view.setDrawingCacheEnabled(true);
            try {
                WebSettings webSettings = web_view.getSettings();
                // Scripts are on because the help page is a remote page loaded through the
                // server's address; a failure here is only logged and loading goes on.
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The wide viewport with overview mode loads the page zoomed out to fit the screen
            // width, and the zoom settings below let the user enlarge it.
            web_view.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放，适合大视图
            web_view.getSettings().setLoadWithOverviewMode(true);// 让图片自适应屏幕
            web_view.getSettings().setAllowFileAccess(false);//禁止访问文件
            //设置出现缩放工具
            web_view.getSettings().setSupportZoom(true);//设置是否支持缩放
            web_view.getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
            web_view.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
            web_view.setHorizontalScrollbarOverlay(false);
            // The normal cache policy uses cached copies that are still valid and goes to the
            // network otherwise.
            web_view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            web_view.getSettings().setDomStorageEnabled(true);
            web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // setMixedContentMode exists only from API 21. Never-allow blocks http resources
            // inside an https page.
            if (Build.VERSION.SDK_INT >= 21) {
                web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
        // The relative path is appended directly to NetUtil4.API, so that base must already end
        // with a slash.
        String helpUrl = com.android.loser.util.NetUtil4.API + "d2s/tjyb.html";
        Log.d("***********helpUrl: ",helpUrl);
        web_view.loadUrl(helpUrl);
        initMode();
    }

    private void initMode() {
        // Same rule as the terms screen: only night mode changes the background, grey for the root
        // and transparent for the WebView.
        if (ModeUtil.isDayMode()) {
            return;
        }
        rootView.setBackgroundColor(getResources().getColor(R.color.gray_8c8c8c));
        web_view.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        // 设置标题
        ((TextView) findViewById(R.id.title_common_title_tv)).setText("《统计月报》指标说明");
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the base class teardown.
        web_view.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_common_left_ib:
                // Back within the help page's history first; the screen closes only when no
                // earlier page is left.
                if (web_view != null && web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    onBackPressed();
                }
                break;
        }
    }
}
