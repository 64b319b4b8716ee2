/*
 * Receives WeChat SDK callbacks. On start it creates the API, registers the configured app id and
 * passes the launching intent to it, and onNewIntent does the same for a reused instance. onResp
 * forwards the outcome to the shared ShareListenerManager and then finishes the activity, so it
 * shows no UI of its own.
 */
package com.sydefen.framework.share;

import android.content.Intent;
import android.view.View;

import com.sydefen.framework.base.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * description: 微信回调Activity，处理分享和授权的结果
 */

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mApi = WXAPIFactory.createWXAPI(this, ShareConfig.getWxAppId(), true);
        mApi.registerApp(ShareConfig.getWxAppId());
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected boolean isFitSystemWindow() {
        return false;
    }

    @Override
    protected int getSystemBarColor() {
        return 0;
    }

    @Override
    public boolean isTransparentSystemBar() {
        return false;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this callback instead of the one
        // that first launched the activity.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Codes not listed here, such as auth denied or unsupported, are reported as a failed share.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            default:
                ShareListenerManager.getInstance().onShareError(new Exception("share to weixin fail"));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消时不做处理
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Successful login (SendAuth) responses are skipped, so only share results reach
                // the listener, and onShareComplete gets null share data.
                if (!(resp instanceof SendAuth.Resp)) {
                    ShareListenerManager.getInstance().onShareComplete(resp, null);
                }
                break;

        }
        finish();
    }
}
