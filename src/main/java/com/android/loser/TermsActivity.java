/*
 * Displays the bundled privacy policy page in a WebView under a title bar, with a grey background
 * in night mode. The title bar's left button steps back through the page history before it leaves
 * the screen.
 */
package com.android.loser;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.util.ModeUtil;

public class TermsActivity extends LoserBaseActivityWithTitleBar {

    private WebView web_view;

    private final String LANGUAGE_CN = "zh-CN";
    private ConstraintLayout rootView;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_terms);
        rootView = (ConstraintLayout) findViewById(R.id.root_view);
        web_view = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.getSettings().setAllowFileAccess(false);
        web_view.loadUrl("file:///android_asset/privacy_policy.html");
        initMode();
    }

    /**
     * In day mode the layout's own colours stay; otherwise the root turns grey and the WebView
     * turns transparent so the grey shows through.
     */
    private void initMode() {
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
        ((TextView) findViewById(R.id.title_common_title_tv)).setText("隐私政策");
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and releases the WebView's resources.
        web_view.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_common_left_ib:
                // Goes back one page while history exists; otherwise it behaves like the system
                // back key.
                if (web_view != null && web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    onBackPressed();
                }
                break;
        }
    }
}
