/*
 * Shows the help page at NetUtil4.API + "d2s/bzsm.html" in a WebView with JavaScript and DOM
 * storage enabled, and tints the background in night mode. Tapped links load inside the same
 * WebView. For SSL errors of the date, expired, invalid or untrusted kinds, the page's certificate
 * is accepted only when the SHA-256 of its encoded form equals a fixed 32-byte value. Other
 * errors, and failed matches after a toast, go to the default WebViewClient handling, which
 * cancels the load.
 */
package com.android.loser.activity;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.util.ModeUtil;
import com.sydefen.framework.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * Description：帮助
 */
public class HelpActivity extends LoserBaseActivityWithTitleBar {
    private LinearLayout rootView;
    /**
     * Help content view; it is configured and given its URL entirely within initView.
     */
    private WebView mWebView;
    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_help);
        rootView = (LinearLayout) findViewById(R.id.root);
        mWebView = (WebView) findViewById(R.id.web);
        //给webview获得焦点
        mWebView.requestFocus();
        mWebView.setFocusableInTouchMode(true);
        //添加缓存
        mWebView.setDrawingCacheEnabled(true);
        try {
            mWebView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true after loading the URL here keeps every navigation inside this
                // WebView instead of passing it to another app.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Only these four primary errors can be rescued by the certificate check; any
                // other kind, such as a host mismatch, goes straight to super.
                if (error.getPrimaryError() == SslError.SSL_DATE_INVALID
                        || error.getPrimaryError() == SslError.SSL_EXPIRED
                        || error.getPrimaryError() == SslError.SSL_INVALID
                        || error.getPrimaryError() == SslError.SSL_UNTRUSTED)
                    if (chkMySSLCNCert(error.getCertificate())) {
                        // The return is required, because also calling super would cancel the same
                        // handler that was just told to proceed.
                        handler.proceed();
                        return;
                    } else {
                        // After a failed match the user sees this toast, and control falls through
                        // to super, which stops the load.
                        ToastUtil.showLongToast("证书校验失败");
                    }
                super.onReceivedSslError(view, handler, error);
            }

            // Returns true only if the bytes can be rebuilt as an X.509 certificate and their
            // digest matches the stored array; every failure path returns false.
            private boolean chkMySSLCNCert(SslCertificate cert) {//校验证书编码的SHA-256摘要
                // The digest is taken over the whole encoded certificate, not just its key, so any
                // reissued certificate produces a different value and fails the check.
                final byte[] myPublicKeySHA256 = {(byte) 0xdf, 0x1a, (byte) 0xf2, (byte) 0xe5,
                        0x6d, 0x63, (byte) 0xde, (byte) 0x99,
                        (byte) 0xdd, 0x0b, (byte) 0x80, (byte) 0xa3,
                        (byte) 0x9e, (byte) 0xf6, 0x00, 0x2d,
                        0x70, (byte) 0xae, 0x07, (byte) 0xf4,
                        (byte) 0xa2, (byte) 0xa9, (byte) 0xc4, 0x08,
                        (byte) 0xa0, (byte) 0xfe, 0x73, 0x0d,
                        (byte) 0xb1, (byte) 0xe7, (byte) 0xf4, (byte) 0xe2};
                // A null array means the saved bundle held no certificate bytes, so the check
                // fails at once.
                byte[] bytes = SslCertificate.saveState(cert).getByteArray("x509-certificate");

                if (bytes == null) {
                    return false;
                }
                Certificate ca = null;
                try {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    ca = cf.generateCertificate(new ByteArrayInputStream(bytes));
                } catch (Exception e) {
                    return false;
                }

                if (ca != null) {
                    try {
                        // getEncoded gives the full DER form; Arrays.equals then compares all 32
                        // digest bytes in order.
                        byte[] certKey = MessageDigest.getInstance("SHA-256").digest(((X509Certificate) ca).getEncoded());
                        return Arrays.equals(myPublicKeySHA256, certKey);
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
        String url = com.android.loser.util.NetUtil4.API + "d2s/bzsm.html";
        Log.d("helpUrl", url);
        mWebView.loadUrl(url);
        // Runs after the WebView is created, because night mode changes its background.
        initMode();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.title_common_title_tv);
        titleTv.setText("帮助");
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
    }

    private void initMode() {
        if (ModeUtil.isDayMode()) {
            return;
        }
        // In night mode the root turns gray and the WebView becomes transparent, so that gray
        // shows behind the page.
        rootView.setBackgroundColor(getResources().getColor(R.color.gray_8c8c8c));
        mWebView.setBackgroundColor(getResources().getColor(R.color.transparent));

    }

    /**
     * Only the back button is wired here, because initTitle hides the right button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
            default:
                break;
        }
    }
}
