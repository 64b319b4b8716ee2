/*
 * Signs the current Weibo user out with the saved access token: the constructor reads the token
 * once, doLogout sends it through LogoutAPI, and LogOutRequestListener clears the stored token and
 * this object's copy only when the JSON reply's result field reads true.
 */
package com.sydefen.framework.share.sina;

import android.content.Context;
import android.text.TextUtils;

import com.sydefen.framework.share.ShareConfig;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前用户退出登录
 *
 */
public class SinaLogout {
	private Context mContext;
	
	/**退出授权回调类*/
	private LogOutRequestListener mLogoutRequestListener = new LogOutRequestListener();
	
	/**
	 * Set to null after a confirmed logout, so a later doLogout call on the same object sends null
	 * as the token.
	 */
	private Oauth2AccessToken mAccessToken;
	
	public SinaLogout(Context context){
		
		mContext  = context;
		
		// 读取已保存的 AccessToken 等信息
		mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
	}
	/**
	 * 登出请求的监听器，接收登出处理结果。（API 请求结果的监听器）
	 *
	 */
	private  class LogOutRequestListener implements RequestListener {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String value = obj.getString("result");
                    // Matches true in any letter case; any other value leaves the token in place,
                    // while a missing field or unparsable text ends in the catch below.
                    if ("true".equalsIgnoreCase(value)) {
                        AccessTokenKeeper.clear(mContext);
                        mAccessToken = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    } 
	/**
	 * 登出当前用户
	 */
	public void doLogout(){
		
		new LogoutAPI(mContext,
			ShareConfig.getSinaAppKey(), mAccessToken).logout(mLogoutRequestListener);
	}
}
