package com.sydefen.framework.share.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydefen.framework.share.ShareConfig;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 用于新浪微博授权
 * @ClassName:  SinaAuthorize   
 */
public class SinaAuthorize {
	private Context mContext;
	
	
	private AuthInfo mAuthInfo;
	
	/**微博 SSO 授权处理类*/
	private SsoHandler mSsoHandler;
	
	public SinaAuthorize(Context context){
		
		mContext = context;
	    // 创建授权信息
		mAuthInfo = new AuthInfo(mContext, ShareConfig.getSinaAppKey(),
	                ShareConfig.getSinaRedirectUrl(), ShareConfig.getSinaScope());
		
		// The cast requires the context to be an Activity; passing any other Context throws
		// ClassCastException here.
		mSsoHandler = new SsoHandler((Activity)mContext, mAuthInfo);
	}
	/**
	 * 发起授权，授权结果通过 listener 回调
	 * @param listener
	 */
	public  void authorize(WeiboAuthListener listener){
		if(mContext!=null)
		    mSsoHandler.authorize(listener);
	}
	/**
	 * 当 SSO 授权 Activity 退出时，该函数被调用。
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Call this from the hosting Activity's onActivityResult so the SSO result reaches the
		// listener given to authorize.
		if(mSsoHandler!=null)
		   mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
}
