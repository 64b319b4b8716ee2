package com.sydefen.framework.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sydefen.framework.share.domain.ShareData;
import com.sydefen.framework.share.sina.SinaShareHandle;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Sends a ShareData to the platform it names: "weixin_friend" and "weixin_moments" go to WeChat as
 * a web page (its result comes back through WXEntryActivity), "sina_weibo" goes to Weibo through
 * a SinaShareHandle. Results reach the caller's listener through ShareListenerManager.
 */
public class ShareSDK {
    private static IWXAPI sWxApi;
    private static SinaShareHandle sSinaShareHandle;

    /**
     * Registers the app with WeChat.
     */
    public static void init(Context context) {
        sWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), ShareConfig.getWxAppId(), true);
        sWxApi.registerApp(ShareConfig.getWxAppId());
    }

    /**
     * getInfo: for Weibo, also fetch the user's profile after signing in.
     */
    public static void share(Activity activity, ShareData data, ShareListener listener, boolean getInfo) {
        String platform = data.getPlatform();
        if ("weixin_friend".equals(platform)) {
            shareToWeixin(activity, data, listener, SendMessageToWX.Req.WXSceneSession);
        } else if ("weixin_moments".equals(platform)) {
            shareToWeixin(activity, data, listener, SendMessageToWX.Req.WXSceneTimeline);
        } else if ("sina_weibo".equals(platform)) {
            // Kept so that the activity's onActivityResult can reach its sign-in.
            sSinaShareHandle = new SinaShareHandle(activity);
            sSinaShareHandle.shareHandle(data, listener, getInfo);
        }
    }

    /**
     * To be called from the onActivityResult of an activity that shares to Weibo, so that the
     * Weibo sign-in result reaches the handler.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sSinaShareHandle != null) {
            sSinaShareHandle.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static void shareToWeixin(Activity activity, ShareData data, ShareListener listener, int scene) {
        if (sWxApi == null) {
            init(activity);
        }
        ShareListenerManager.getInstance().setDataAndListener(data, listener);
        ShareListenerManager.getInstance().onShareStart();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = data.getTargetUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = data.getTitle();
        message.description = data.getContent();
        if (data.getBitmap() != null) {
            message.thumbData = thumbnail(data.getBitmap());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        if (!sWxApi.sendReq(req)) {
            ShareListenerManager.getInstance().onShareError(new Exception("share to weixin fail"));
        }
    }

    /**
     * WeChat takes thumbnails of at most 32 KB: a 120 px JPEG stays well below.
     */
    private static byte[] thumbnail(Bitmap bitmap) {
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
