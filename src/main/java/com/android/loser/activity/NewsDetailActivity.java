/*
 * Shows one news article in a WebView, loading the URL passed in through the launch extras and
 * letting the user collect, uncollect or share it from the title bar. initView configures the
 * WebView and registers login and logout receivers, initTitle wires the title-bar buttons, and
 * initData reads the extras, installs the WebView clients, starts the page load and asks the
 * server whether the article is already collected. The bHasAdd flag and the collect button icon
 * are kept in step by the query, add and delete callbacks and by both receivers, and onClick picks
 * add or delete from that flag. Links with a special prefix hide the WebView and play the target
 * in the embedded video player instead.
 */
package com.android.loser.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.dialog.GuideDialog;
import com.android.loser.dialog.LBondShare;
import com.android.loser.util.AppSetting;
import com.android.loser.util.FirstGuideManager;
import com.android.loser.util.LogUtils;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.android.loser.util.myViedoView.UniversalMediaController;
import com.android.loser.util.myViedoView.UniversalVideoView;
import com.sydefen.framework.share.ShareListener;
import com.sydefen.framework.share.ShareSDK;
import com.sydefen.framework.share.domain.ShareData;
import com.sydefen.framework.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NewsDetailActivity extends LoserBaseActivityWithTitleBar {
    /**
     * Intent extra keys written by launch and read back in initData; the name goes into the title,
     * the URL is loaded, and the id is sent with every collect request.
     */
    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_INFO_ID = "EXTRA_INFO_ID";

    private TextView mTitle;
    private ImageButton collectBtn;
    private WebView mContentWv;

    /**
     * Holds the video player; it is shown in place of the WebView only after a video link has been
     * tapped.
     */
    private FrameLayout mVideoLayout;
    private UniversalMediaController controller;
    private UniversalVideoView video;
    private RelativeLayout rootView;

    private String infoUrl;
    private String infoName;
    private String infoId;
    // 是否已经添加
    private boolean bHasAdd;

    /**
     * Video area height in pixels, computed in setVideoAreaSize from the measured layout width; it
     * stays zero until a video link is opened.
     */
    private int cachedHeight;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_news_detail);

        rootView = (RelativeLayout) findViewById(R.id.root);

        video = (UniversalVideoView) findViewById(R.id.videoView);
        controller = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);

        mContentWv = (WebView) findViewById(R.id.webview);
        mContentWv.setHorizontalScrollBarEnabled(false);// 水平不显示
        mContentWv.setHorizontalScrollbarOverlay(false); // 水平不显示

        // Wide viewport together with overview mode, set further down, makes pages lay out at
        // their own width and then scale down to fit the screen.
        mContentWv.getSettings().setUseWideViewPort(true);
        mContentWv.getSettings().setDomStorageEnabled(true);

        mContentWv.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Android5.0以上
            // In compatibility mode an HTTPS page may still load some HTTP sub-resources, such as
            // images, instead of having all of them blocked.
            mContentWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 兼容https和http
        }
        mContentWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mContentWv.getSettings().setSupportZoom(true);
        mContentWv.getSettings().setBuiltInZoomControls(true);
        // Pages cannot read local files through file URLs.
        mContentWv.getSettings().setAllowFileAccess(false);
        // Text zoom is a percentage taken from the app setting, so the user's chosen font size
        // applies to the article text.
        mContentWv.getSettings().setTextZoom(AppSetting.getInstance().getDefaultFontZoom());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mContentWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        mContentWv.getSettings().setLoadWithOverviewMode(true);

        mContentWv.getSettings().setUseWideViewPort(true);

        // JavaScript has to be on, because initHead injects a javascript: URL after each page
        // finishes.
        try {
            mContentWv.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as text selection or the link menu, does not start.
        mContentWv.setOnLongClickListener(new android.view.View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mContentWv.getSettings().supportMultipleWindows();
        mContentWv.setWebChromeClient(new WebChromeClient() {

        });
        mContentWv.requestFocus();

        // Both receivers are registered here and unregistered in onDestroy; they keep the collect
        // state current when the user logs in or out while this screen is open.
        registerReceiver(mLoginBroadcastReceiver, new IntentFilter(LoginActivity.ACTION_LOGIN_SUCCESS));
        registerReceiver(mLogoutBroadcastReceiver, new IntentFilter(LoginActivity.ACTION_LOGOUT));

        initMode();
    }

    /**
     * Only night mode changes anything: the root gets a gray background and the WebView is made
     * transparent so that the gray shows behind the page.
     */
    private void initMode() {
        if (!ModeUtil.isDayMode()) {
            rootView.setBackgroundColor(getResources().getColor(R.color.gray_8c8c8c));
            mContentWv.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void initTitle() {
        // mTitle must be found here before initData runs, since initData writes the article name
        // into it.
        mTitle = (TextView) findViewById(R.id.title_common_title_tv);
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);

        ImageButton shareBtn = (ImageButton) findViewById(R.id.title_common_right_ib_2);
        collectBtn = (ImageButton) findViewById(R.id.title_common_right_ib);
        // Both icons start in the not-collected style; getCollectState switches the collect icon
        // once the server answers.
        if (ModeUtil.isNightMode()) {
            shareBtn.setImageResource(R.drawable.icon_share_n);
            collectBtn.setImageResource(R.drawable.icon_collect_n);
        } else {
            shareBtn.setImageResource(R.drawable.icon_share);
            collectBtn.setImageResource(R.drawable.icon_collect);
        }

        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setOnClickListener(this);

        collectBtn.setVisibility(View.VISIBLE);
        collectBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Any extra may be null if the activity was started without launch; launch itself refuses
        // an empty URL or id.
        infoUrl = getIntent().getStringExtra(EXTRA_URL);
        infoName = getIntent().getStringExtra(EXTRA_NAME);
        infoId = getIntent().getStringExtra(EXTRA_INFO_ID);
        // A missing or empty name leaves the title blank; otherwise the name gets a fixed suffix,
        // so "Bond news" becomes "Bond news详情".
        if (TextUtils.isEmpty(infoName))
            mTitle.setText("");
        else
            mTitle.setText(infoName + "详情");

        // Catches downloads that the page starts directly; the listed endings only produce a
        // message, and nothing is fetched for any other download either.
        mContentWv.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The endings are checked without a dot, so ".../report.pdf" matches, as does any
                // URL whose last letters happen to be one of these.
                if (url.endsWith("doc") || url.endsWith("docx") || url.endsWith("pdf") ||
                        url.endsWith("xlsx") || url.endsWith("xls") || url.endsWith("zip") ||
                        url.endsWith("rar")) {
                    NewsDetailActivity.this.showToast("APP中不支持此附件下载，如需下载，请访问网页版中国债券信息网！");
                }
            }
        });
        mContentWv.setWebViewClient(new WebViewClient() {
            // Overload used by older platforms; the WebResourceRequest overload below repeats the
            // same steps for newer ones, so a change to one has to be made to both.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("**********************:" + url);
                try {
                    // Mail links are handed to a mail app; if none can be started, the exception
                    // is swallowed and returning true still stops the WebView from loading the
                    // link.
                    if (url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }

                if (url.endsWith("doc") || url.endsWith("docx") || url.endsWith("pdf") ||
                        url.endsWith("xlsx") || url.endsWith("xls") || url.endsWith("zip") ||
                        url.endsWith("rar")) {
                    showToast("APP中不支持此附件下载，如需下载，请访问网页版中国债券信息网！");
                    return true;
                }
                if (url.startsWith("zzappvediohttps")) {
                    url = url.substring(10);
                    mContentWv.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    video.setMediaController(controller);
                    setVideoAreaSize(url);
                    video.start();
                }
                // false lets the WebView load the URL itself, which is the path every ordinary
                // link takes.
                return false;
            }

            // Same handling as the String overload, with the URL read from the request.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                LogUtils.d("N**********************:" + url);
                try {
                    if (url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }

                if (url.endsWith("doc") || url.endsWith("docx") || url.endsWith("pdf") ||
                        url.endsWith("xlsx") || url.endsWith("xls") || url.endsWith("zip") ||
                        url.endsWith("rar")) {
                    showToast("APP中不支持此附件下载，如需下载，请访问网页版中国债券信息网！");
                    return true;
                }
                if (url.startsWith("zzappvediohttps")) {
                    url = url.substring(10);
                    mContentWv.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    video.setMediaController(controller);
                    setVideoAreaSize(url);
                    video.start();
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, so the viewport meta tag is injected into each
                // page the user reaches, not just the first.
                initHead();
            }

            public void onReceivedSslError(android.webkit.WebView view,
                                           android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {
                // Only date, expiry, invalid and untrusted errors get the fingerprint check; any
                // other error type goes straight to the default handling.
                if (error.getPrimaryError() == SslError.SSL_DATE_INVALID ||
                        error.getPrimaryError() == SslError.SSL_EXPIRED ||
                        error.getPrimaryError() == SslError.SSL_INVALID ||
                        error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                    if (chkMySSLCNCert(error.getCertificate())) {
                        // proceed lets the page load despite the error; it is reached only when
                        // the server certificate's SHA-256 fingerprint equals the pinned value
                        // below.
                        handler.proceed();
                        return;
                    } else {
                        ToastUtil.showLongToast("证书校验失败");
                    }
                }
                // The default WebViewClient handling cancels the load, so a failed check ends with
                // the toast and a page that does not load.
                super.onReceivedSslError(view, handler, error);
            }

            // Compares the SHA-256 digest of the certificate's DER encoding with a fixed 32-byte
            // value; the comparison is byte for byte, so any other certificate, even for the same
            // host, fails.
            private boolean chkMySSLCNCert(SslCertificate cert) {
                byte[] TrustCNCertFP_SHA256 = new byte[]{
                        (byte) 0xdf,
                        (byte) 0x1a,
                        (byte) 0xf2,
                        (byte) 0xe5,
                        (byte) 0x6d,
                        (byte) 0x63,
                        (byte) 0xde,
                        (byte) 0x99,
                        (byte) 0xdd,
                        (byte) 0x0b,
                        (byte) 0x80,
                        (byte) 0xa3,
                        (byte) 0x9e,
                        (byte) 0xf6,
                        (byte) 0x00,
                        (byte) 0x2d,
                        (byte) 0x70,
                        (byte) 0xae,
                        (byte) 0x07,
                        (byte) 0xf4,
                        (byte) 0xa2,
                        (byte) 0xa9,
                        (byte) 0xc4,
                        (byte) 0x08,
                        (byte) 0xa0,
                        (byte) 0xfe,
                        (byte) 0x73,
                        (byte) 0x0d,
                        (byte) 0xb1,
                        (byte) 0xe7,
                        (byte) 0xf4,
                        (byte) 0xe2,
                };

                android.os.Bundle bd = android.net.http.SslCertificate.saveState(cert);
                // SslCertificate has no direct accessor for its encoded form, so the bytes are
                // read back from the bundle that saveState builds; if that key is absent, the
                // result is null and the check fails.
                byte[] binary = bd.getByteArray("x509-certificate");
                if (null == binary) {
                    return false;
                }

                try {
                    CertificateFactory certificatefactory
                            = CertificateFactory.getInstance("X.509");
                    // 获得证书实例
                    Certificate certificate = certificatefactory.generateCertificate(new ByteArrayInputStream(binary));
                    // Parsing failures, a missing algorithm or a certificate that is not X.509 all
                    // end in the catch below and count as a failed check.
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    return Arrays.equals(md.digest(((X509Certificate) certificate).getEncoded()), TrustCNCertFP_SHA256);
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Any request whose URL contains "main.css" anywhere is answered with the bundled
                // stylesheet from assets in place of the server's copy; if the asset can't be
                // opened, the request goes to the network as usual.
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
        });
        // The clients and the download listener are installed before loadUrl, so the first page
        // already goes through them.
        mContentWv.setVisibility(View.VISIBLE);
        mContentWv.loadUrl(infoUrl);

        // The collect query and the guide start without waiting for the page; getCollectState does
        // nothing for a logged-out user.
        getCollectState();

        showGuide();
    }

    private void setVideoAreaSize(String url) {
        // Posting defers the work until after the layout pass, so getWidth returns the measured
        // width rather than 0 on a layout that has just been made visible.
        mVideoLayout.post(new Runnable() {
            public void run() {
                int width = mVideoLayout.getWidth();
                // 405/720 is a 16:9 ratio; for a width of 1080 the height is 1080 × 405 / 720 =
                // 607.5, truncated to 607.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The player gets its source only here, once the area has its final size.
                video.setVideoPath(Uri.parse(url));
                video.requestFocus();
            }
        });
    }

    /**
     * 控制网页的二级ＨＴＭＬ页面大小，使之看着舒服
     */
    private void initHead() {
        // Loaded as a javascript: URL, so it runs inside the current page instead of navigating
        // away; this relies on JavaScript being enabled in initView.
        mContentWv.loadUrl("javascript:(function(){document.write('<meta id=\"vp\" name=\"viewport\" content=\"width=device-width,initial-scale=0.5' + ',user-scalable=yes\">'})()");
    }

    private void showGuide() {
        // The guide dialog appears only while the manager still reports this tag as first, and the
        // dialog is given the same tag.
        if (FirstGuideManager.getInstance().isFirstGuide(FirstGuideManager.FirstGuideTag.IS_FIRST_ZIXUN_SWIPEBACK)) {
            GuideDialog dialog = new GuideDialog(this);
            dialog.setTag(FirstGuideManager.FirstGuideTag.IS_FIRST_ZIXUN_SWIPEBACK);
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
            case R.id.title_common_right_ib:
                // A logged-out user is sent to the login screen; if that login succeeds while this
                // screen lives, the login receiver refreshes the collect state.
                if (!AppSetting.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // bHasAdd decides the direction, so the button toggles: if the article is
                // collected it is deleted, otherwise it is added.
                if (bHasAdd)
                    delCollect();
                else
                    addCollect();
                break;
            case R.id.title_common_right_ib_2:
                onShare();
                break;

            default:
                break;
        }
    }

    /**
     * Asks the server with request code "17" whether this user has collected infoId; nothing
     * happens when logged out, and on failure the flag and icon keep their previous values.
     */
    private void getCollectState() {
        if (!AppSetting.getInstance().isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userName", AppSetting.getInstance().getUserbean().getUserName());
        params.put("infoId", infoId);

        NetUtil4.sendQueryZqForPhoneRequest("17", params, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String message) {
                JSONObject jsonObject = JSON.parseObject(message);
                // getIntValue yields 0 for a missing key, so a reply without infoCount is treated
                // as not collected; any count above 0 means collected.
                int infoCount = jsonObject.getIntValue("infoCount");
                if (infoCount <= 0) {
                    // 未收藏
                    bHasAdd = false;
                    if (ModeUtil.isNightMode()) {
                        collectBtn.setImageResource(R.drawable.icon_collect_n);
                    } else {
                        collectBtn.setImageResource(R.drawable.icon_collect);
                    }
                } else {
                    bHasAdd = true;
                    if (ModeUtil.isNightMode()) {
                        collectBtn.setImageResource(R.drawable.icon_collect_check_n);
                    } else {
                        collectBtn.setImageResource(R.drawable.icon_collect_check);
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addCollect() {
        // Repeats the login check from onClick, because the user name sent below comes from the
        // logged-in user bean.
        if (!AppSetting.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The loading dialog is dismissed in both callbacks, so it stays up until the request with
        // code "08" ends either way.
        showLoading("提交中...");
        Map<String, String> params = new HashMap<>();
        params.put("userName", AppSetting.getInstance().getUserbean().getUserName());
        params.put("infoId", infoId);

        NetUtil4.sendQueryZqForPhoneRequest("08", params, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String message) {
                dismissLoading();
                showToast("收藏成功");
                // 已收藏
                bHasAdd = true;
                if (ModeUtil.isNightMode()) {
                    collectBtn.setImageResource(R.drawable.icon_collect_check_n);
                } else {
                    collectBtn.setImageResource(R.drawable.icon_collect_check);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                dismissLoading();
                showToast(errMsg);
            }
        });
    }

    /**
     * 删除收藏
     */
    private void delCollect() {
        if (!AppSetting.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Mirror of addCollect with request code "11": on success the flag is cleared and the icon
        // returns to the not-collected style, and on failure the server message is shown and the
        // state is left unchanged.
        showLoading("提交中...");
        Map<String, String> params = new HashMap<>();
        params.put("userName", AppSetting.getInstance().getUserbean().getUserName());
        params.put("infoId", infoId);

        NetUtil4.sendQueryZqForPhoneRequest("11", params, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String message) {
                dismissLoading();
                showToast("取消收藏成功");
                // 未收藏
                bHasAdd = false;
                if (ModeUtil.isNightMode()) {
                    collectBtn.setImageResource(R.drawable.icon_collect_n);
                } else {
                    collectBtn.setImageResource(R.drawable.icon_collect);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                dismissLoading();
                showToast(errMsg);
            }
        });
    }

    private void onShare() {
        // Nothing is shared without a URL, since the URL is the share target.
        if (TextUtils.isEmpty(infoUrl))
            return;
        ShareData shareData = new ShareData();
        shareData.setTitle(infoName);
        shareData.setContent(infoName);
        // The picture is a fixed remote image, not one taken from the article.
        shareData.setPicUrl("http://img2.imgtn.bdimg.com/it/u=1853716203,1710798701&fm=21&gp=0.jpg");
        shareData.setTargetUrl(infoUrl);
        try {
            // The launcher icon is attached as a bitmap when it decodes; if decoding fails, the
            // share simply goes out without a bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_launcher);
            if (bitmap != null) {
                shareData.setBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LBondShare lBondShare = new LBondShare(mContext);
        // Only completion and cancel show a message; start and error are ignored, so a failed
        // share gives the user no feedback.
        lBondShare.share(shareData, new ShareListener() {

            @Override
            public void onShareStart() {
            }

            @Override
            public void onShareError(Exception e) {
            }

            @Override
            public void onShareComplete(Object result, ShareData shareData) {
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
        // Both fields are assigned when the object is created, so they are non-null here; their
        // registration happened in initView.
        if (this.mLoginBroadcastReceiver != null) {
            unregisterReceiver(this.mLoginBroadcastReceiver);
        }
        if (this.mLogoutBroadcastReceiver != null) {
            unregisterReceiver(this.mLogoutBroadcastReceiver);
        }
    }

    /**
     * Re-queries the server on login so the icon reflects the newly logged-in user's collection.
     */
    private BroadcastReceiver mLoginBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            getCollectState();
        }
    };
    private BroadcastReceiver mLogoutBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Logged out, nothing counts as collected; getCollectState asks nothing then.
            bHasAdd = false;
            collectBtn.setImageResource(ModeUtil.isNightMode() ? R.drawable.icon_collect_n : R.drawable.icon_collect);
            getCollectState();
        }
    };

    /**
     * Entry point for other screens: it returns without starting anything when url or infoId is
     * empty, while an empty title only leaves the title bar blank.
     */
    public static void launch(Context context, String title, String url, String infoId) {
        if (TextUtils.isEmpty(url))
            return;
        if (TextUtils.isEmpty(infoId))
            return;
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_NAME, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_INFO_ID, infoId);
        context.startActivity(intent);
    }

    @Override
    protected boolean isSwipeBack() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share library's static handler as well as to the
        // base class, so share flows that open another activity can report back.
        ShareSDK.onActivityResult(requestCode, resultCode, data);
    }
}
