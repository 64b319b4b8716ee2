/*
 * Shows one remote page in a WebView or, when the passed URL starts with "zzappvediohttps", plays
 * it as a video in the embedded player instead. launch packs the URL and title into the Intent.
 * initView configures the WebView and finds both the web and video views, initTitle sets a default
 * heading, and initData reads the extras, picks the web or video path, and finishes the activity
 * when no URL is given. The WebViewClient installed in initData filters navigation, serves a
 * bundled stylesheet, accepts certain certificate errors only for one pinned certificate, and
 * drives the loading indicator. Back presses walk the WebView history before leaving.
 */
package com.android.loser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.util.LogUtils;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.android.loser.util.myViedoView.UniversalMediaController;
import com.android.loser.util.myViedoView.UniversalVideoView;
import com.sydefen.framework.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public class WebActivity extends LoserBaseActivityWithTitleBar {

    /**
     * Intent extra keys shared by launch and initData; both sides must use these constants so the
     * lookups match.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    private WebView mWebView;
    private RelativeLayout rootView;

    private TextView titleView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * URL from the launching Intent; initData strips the video prefix from it in place, and the
     * pull-to-refresh listener reloads whatever it holds.
     */
    private String mUrl;


    /**
     * A null or empty url makes initData finish the activity immediately, and an empty title keeps
     * the default heading.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_web1);
        // The loading indicator stays up until initData or the page callbacks dismiss it.
        showLoading();
        rootView = (RelativeLayout) findViewById(R.id.root);
        mWebView = (WebView) findViewById(R.id.web);

        //视频播放
        video = (UniversalVideoView) findViewById(R.id.videoView);
        controller = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);


        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mWebView.requestFocus();
        mWebView.setFocusableInTouchMode(true);
        mWebView.setDrawingCacheEnabled(true);
        // A failure to enable JavaScript is only logged; setup continues and the page then loads
        // without scripts.
        try {
            mWebView.getSettings().setJavaScriptEnabled(true);// 启用JavaScript
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Wide viewport plus overview mode lays the page out at its declared width and zooms out
        // to fit the screen, while zoom stays available to the user.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setHorizontalScrollBarEnabled(false);//滚动条水平方向不显示
        mWebView.setHorizontalScrollbarOverlay(false);//滚动条水平不显示

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Mixed-content mode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP subresources such as images.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        initMode();
    }

    /**
     * Day mode leaves the layout colours as inflated; night mode darkens the root and makes the
     * WebView background transparent so the dark root shows through.
     */
    private void initMode() {
        boolean dayMode = ModeUtil.isDayMode();
        if (dayMode) {
            return;
        }
        rootView.setBackgroundColor(getResources().getColor(R.color.gray_171616));
        mWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void initTitle() {
        // Default heading; initData replaces it when the Intent carries a non-empty title.
        titleView = (TextView) findViewById(R.id.title_common_title_tv);
        titleView.setText("中国债券信息网");
        // The left button routes to onClick, which finishes the activity; the right one is made
        // invisible but keeps its space.
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        View rightIB = findViewById(R.id.title_common_right_ib);
        rightIB.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void initData() {
        // Reads titleView and swipeRefresh, so view and title setup must already have run. A
        // missing bundle or an empty URL finishes the activity without showing anything.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString(TITLE);
            mUrl = bundle.getString(URL);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // Pull-to-refresh reloads the original URL and hides the spinner at once rather than
            // waiting for the page to finish.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mWebView.loadUrl(mUrl);
                    swipeRefresh.setRefreshing(false);
                }
            });
            // Runs after this method returns, by which time loadUrl has already been issued on the
            // web path; it clears any refresh spinner and reloads the current page.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                    mWebView.reload();
                }
            });
            if (!TextUtils.isEmpty(mUrl)) {
                LogUtils.d(mUrl);
                if (!mUrl.startsWith("zzappvediohttps")) {
                    mWebView.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    mWebView.setWebViewClient(new WebViewClient() {

                        // Returning true cancels the WebView's own navigation. mailto links go to
                        // an external app, and any exception from starting it is swallowed while
                        // still cancelling. Links under the NetUtil4.API resource path are refused
                        // with a toast. All other URLs load in place.
                        public boolean shouldOverrideUrlLoading(WebView view,
                                                                String url) {
                            try {
                                if (url.startsWith("mailto:")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    return true;
                                }
                            } catch (Exception e) {
                                return true;
                            }
                            if (url.startsWith(NetUtil4.API + "resource/")) {
                                showToast("APP中不支持此附件下载,如需下载，请访问网页版中国债券信息网！");
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            if (error.getPrimaryError() == SslError.SSL_DATE_INVALID || error.getPrimaryError() == SslError.SSL_EXPIRED
                                    || error.getPrimaryError() == SslError.SSL_INVALID || error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                                if (chkMySSLCNCert(error.getCertificate())) {
                                    handler.proceed();
                                    return;
                                } else {
                                    ToastUtil.showLongToast("证书校验失败");
                                }
                            }
                            super.onReceivedSslError(view, handler, error);
                        }

                        // 比对证书的 SHA-256 指纹
                        private boolean chkMySSLCNCert(SslCertificate sslCert) {
                            Certificate certLocal;

                            // Expected 32-byte SHA-256 digest, compared byte for byte against the
                            // digest computed below (held in publicKey), which covers the whole
                            // DER-encoded certificate rather than just its key.
                            byte[] baselinetrust = { (byte) 0xdf, 0x1a, (byte) 0xf2, (byte) 0xe5, 0x6d, 0x63, (byte) 0xde, (byte) 0x99, (byte) 0xdd, 0x0b,
                                    (byte) 0x80, (byte) 0xa3, (byte) 0x9e, (byte) 0xf6, 0x00, 0x2d, 0x70, (byte) 0xae, 0x07, (byte) 0xf4, (byte) 0xa2,
                                    (byte) 0xa9, (byte) 0xc4, 0x08, (byte) 0xa0, (byte) 0xfe, 0x73, 0x0d, (byte) 0xb1, (byte) 0xe7, (byte) 0xf4, (byte) 0xe2 };

                            // saveState exposes the certificate's DER bytes under the
                            // "x509-certificate" key; if that entry is null there is nothing to
                            // hash, so the pin check fails.
                            Bundle bun = SslCertificate.saveState(sslCert);

                            byte[] bytes = bun.getByteArray("x509-certificate");

                            if (bytes == null) {
                                return false;
                            } else {
                                try {
                                    // Any parsing or hashing exception counts as a mismatch
                                    // instead of propagating.
                                    CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                                    certLocal = certFactory.generateCertificate(new ByteArrayInputStream(bytes));
                                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                                    byte[] publicKey = md.digest(((X509Certificate) certLocal).getEncoded());

                                    return Arrays.equals(publicKey, baselinetrust);
                                } catch (Exception e) {
                                    return false;
                                }
                            }
                        }

                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                            // Any request whose URL contains "main.css" anywhere is answered with
                            // assets/css/main.css as UTF-8 CSS. If that asset cannot be opened,
                            // the request goes to the network as usual.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                    && request.getUrl().toString().contains("main.css")) {
                                try {
                                    return new WebResourceResponse("text/css", "utf-8", getBaseContext().getAssets().open("css/main.css"));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            return super.shouldInterceptRequest(view, request);
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            // Each page start, including redirects, shows the indicator again;
                            // onPageFinished dismisses it.
                            showLoading();
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            dismissLoading();
                        }
                    });
                    // The indicator is dismissed right after starting the load; onPageStarted
                    // brings it back once the page actually begins.
                    mWebView.loadUrl(mUrl);
                    dismissLoading();
                } else {
                    mUrl = mUrl.substring(10);
                    //APP播放视频处理
                    mVideoLayout.setVisibility(View.VISIBLE);
                    video.setMediaController(controller);
                    // setVideoAreaSize assigns the video path only inside a posted task, so the
                    // start call below is made before the player has a source.
                    setVideoAreaSize(mUrl);
                    video.start();
                    dismissLoading();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    //按 720:405 的宽高比设置视频区域高度
    private void setVideoAreaSize(String videoUrl) {
        // Posted so the layout has been measured and getWidth is non-zero. Example: a width of
        // 1080 px gives 1080 * 405 / 720 = 607.5, truncated to a height of 607.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The video source is assigned only after the area has been resized.
                video.setVideoPath(Uri.parse(videoUrl));
                video.requestFocus();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the activity only when there
        // is no earlier page. In video mode the WebView never loaded anything, so back leaves at
        // once.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
        }
    }


    private FrameLayout mVideoLayout;
    private UniversalMediaController controller;
    /**
     * Last computed video area height, written by the sizing task.
     */
    private int cachedHeight;
    private UniversalVideoView video;


    /**
     * Pause and resume are forwarded to the player in both modes; the player view exists either
     * way because initView always looks it up.
     */
    protected void onPause() {
        super.onPause();
        video.pause();
    }

    protected void onResume() {
        super.onResume();
        video.resume();
    }


}
