package com.sydefen.framework.share.domain;

import android.graphics.Bitmap;

/**
 * What to share and where: platform is "weixin_friend", "weixin_moments" or "sina_weibo".
 * WeChat gets a web page (targetUrl, title, content, bitmap as thumbnail); Weibo gets content
 * with the picture at picUrl (a URL or a local path), or text only when picUrl is empty.
 */
public class ShareData {
    private String title;
    private String content;
    private String picUrl;
    private String targetUrl;
    private String platform;
    private Bitmap bitmap;
    /** The WeChat message kind the caller asks for; 2 is a web page, the kind ShareSDK sends. */
    private int wxType;
    /** Picture Weibo falls back to when picUrl cannot be decoded; none is set in this app. */
    private String sinaWeiboDefaultPicUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setWxType(int wxType) {
        this.wxType = wxType;
    }

    public String getSinaWeiboDefaultPicUrl() {
        return sinaWeiboDefaultPicUrl;
    }
}
