package com.sydefen.framework.share;

import com.sydefen.framework.share.domain.ShareData;

/**
 * Keeps the listener of the share in progress, so that results arriving elsewhere (the WeChat
 * callback activity, the Weibo handlers) reach the caller. Events with no listener set are
 * dropped. Each event is passed on as given, so a completion may carry null share data.
 */
public class ShareListenerManager {
    private static ShareListenerManager instance;
    private ShareListener mListener;

    private ShareListenerManager() {
    }

    public static synchronized ShareListenerManager getInstance() {
        if (instance == null) {
            instance = new ShareListenerManager();
        }
        return instance;
    }

    public void setDataAndListener(ShareData shareData, ShareListener listener) {
        mListener = listener;
    }

    public void onShareStart() {
        if (mListener != null) {
            mListener.onShareStart();
        }
    }

    public void onShareComplete(Object obj, ShareData shareData) {
        if (mListener != null) {
            mListener.onShareComplete(obj, shareData);
        }
    }

    public void onShareError(Exception e) {
        if (mListener != null) {
            mListener.onShareError(e);
        }
    }

    public void onShareCancel() {
        if (mListener != null) {
            mListener.onShareCancel();
        }
    }
}
