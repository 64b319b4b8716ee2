/*
 * Shows the detail page for one item, identified by two intent extras, in a WebView, and lets the
 * user share it. launch starts the screen only when both values are non-empty. initView configures
 * the WebView and night mode. initData reads the extras and loads the page from NetUtil4.API with
 * the code as the zqdm query parameter. The share button builds a ShareData from the short name
 * and a jsp link for the same code, and onActivityResult forwards results to ShareSDK.
 */
package com.android.loser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.dialog.LBondShare;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.sydefen.framework.share.ShareListener;
import com.sydefen.framework.share.ShareSDK;
import com.sydefen.framework.share.domain.ShareData;

public class FaXingKuaiBaoDetailActivity extends LoserBaseActivityWithTitleBar {

    private WebView mContentWv;
    private String mZqjc;
    private String mZqdm;
    public static final String EXTRA_ZQDM = "EXTRA_ZQDM";
    public static final String EXTRA_ZQJC = "EXTRA_ZQJC";
    private View divider_line;
    private View divider_line_night;
    private LinearLayout rootView;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_faxingkuaibao_detail);
        rootView= (LinearLayout) this.findViewById(R.id.root);
        divider_line=findViewById(R.id.divider_line);
        divider_line_night=findViewById(R.id.divider_line_night);
        mContentWv = (WebView) findViewById(R.id.webview);
        mContentWv.setHorizontalScrollBarEnabled(false);
        mContentWv.setHorizontalScrollbarOverlay(false);
        mContentWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        try {
            mContentWv.getSettings().setJavaScriptEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mContentWv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
        // This runs after the views above are found, because initMode writes to rootView,
        // mContentWv and both dividers.
        initMode();
    }

    @Override
    protected void initTitle() {
        TextView titleTV = (TextView) findViewById(R.id.title_common_title_tv);
        titleTV.setText("发行快报详情");

        ImageButton rightIB = (ImageButton) findViewById(R.id.title_common_right_ib);
        rightIB.setVisibility(View.VISIBLE);
        rightIB.setImageResource(R.drawable.icon_share);
        rightIB.setOnClickListener(this);

        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
    }
    private  void  initMode(){
        if (ModeUtil.isNightMode()) {
            rootView.setBackgroundColor(getResources().getColor(R.color.gray_171616));
            // The WebView is made transparent so the root's night background shows behind the
            // page.
            mContentWv.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Exactly one of the two dividers is visible in each mode.
            divider_line_night.setVisibility(View.VISIBLE);
            divider_line.setVisibility(View.GONE);
        }else {
            divider_line_night.setVisibility(View.GONE);
            divider_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        mZqjc = getIntent().getStringExtra(EXTRA_ZQJC);
        mZqdm = getIntent().getStringExtra(EXTRA_ZQDM);

        mContentWv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView instead of being handed to another app.
                view.loadUrl(url);
                return true;
            }
        });
        String url = NetUtil4.API + "jsp/mb/kbcontent.jsp?zqdm=" + mZqdm;
        Log.d("helpurl", url);

        url = NetUtil4.API + "sjb/sjb_kbcontent/index.html?zqdm=" + mZqdm;
        // When started through launch, mZqdm is non-empty here.
        mContentWv.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
            case R.id.title_common_right_ib:
                onShare();
                break;
        }
    }

    private void onShare() {
        ShareData data = new ShareData();
        // The short name serves as both the title and the content.
        data.setTitle(mZqjc);
        data.setContent(mZqjc);
        data.setPicUrl("http://img2.imgtn.bdimg.com/it/u=1853716203,1710798701&fm=21&gp=0.jpg");
        data.setTargetUrl(NetUtil4.API + "jsp/mb/kbcontent.jsp?zqdm=" + mZqdm);
        try {
            // A decode failure is only printed, and the share continues without a bitmap.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            if (bmp != null) {
                data.setBitmap(bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The outcome of the share is reported by toast; the start callback does nothing.
        new LBondShare(mContext).share(data, new ShareListener() {

            @Override
            public void onShareStart() {

            }

            @Override
            public void onShareError(Exception e) {
                printLog("onShareError = " + e);
                showToast(e.toString());
            }

            @Override
            public void onShareComplete(Object result, ShareData data) {
                printLog("onShareComplete result = " + result + ", data = " + data);
                showToast("分享成功");
            }

            @Override
            public void onShareCancel() {
                showToast("分享取消");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the share SDK can complete share flows that return through this
        // activity.
        ShareSDK.onActivityResult(requestCode, resultCode, data);
    }

    public static void launch(Context context, String zqjc, String zqdm) {
        // If either value is null or empty, launch returns without starting anything.
        if (TextUtils.isEmpty(zqdm) || TextUtils.isEmpty(zqjc)) {
            return;
        }
        Intent intent = new Intent(context, FaXingKuaiBaoDetailActivity.class);
        intent.putExtra(EXTRA_ZQJC, zqjc);
        intent.putExtra(EXTRA_ZQDM, zqdm);
        context.startActivity(intent);
    }

}
