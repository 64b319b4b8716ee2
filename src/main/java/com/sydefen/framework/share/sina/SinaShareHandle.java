/*
 * Runs Weibo sharing, login, logout, mutual-follower listing and friend invites for one Context.
 * Before acting, the entry points check isAuthorized against the token kept by AccessTokenKeeper.
 * When there is no usable token, sharing, login, listing and invites start SinaAuthorize with a
 * listener that saves the new token and then resumes the same operation. Share, login and logout
 * progress goes to the ShareListenerManager singleton, which is primed with the data and listener
 * before each attempt. Friend lists and invites report to callback interfaces held in fields. The
 * Context is cast to Activity for UI-thread callbacks, and onActivityResult hands the hosting
 * Activity's results to SinaAuthorize.
 */
package com.sydefen.framework.share.sina;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydefen.framework.R;
import com.sydefen.framework.share.PreferenceUtil;
import com.sydefen.framework.share.ShareConfig;
import com.sydefen.framework.share.ShareListener;
import com.sydefen.framework.share.ShareListenerManager;
import com.sydefen.framework.share.domain.ShareData;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.InviteAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.Status;
import com.sina.weibo.sdk.openapi.models.StatusList;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaShareHandle {
	private String TAG = "SinaShareHandle";
	/**
	 * Set by shareHandle, loginWB and logoutWB and read later by share, update and upload, so a
	 * share resumed after authorization posts the most recently supplied data.
	 */
	private ShareData mShareData;
	private SinaAuthorize mAuthorize;
	private Context mContext;
	/**
	 * Each getBilateralShip or inviteFriend call overwrites its listener field, so only the latest
	 * caller gets results; the request listeners null-check before calling.
	 */
	private SinaWeiboUserListListener mUserListListener;
	private SinaWeiboInviteListener mInviteListener;
	private Oauth2AccessToken mAccessToken;
	private Dialog mDialog;
	/**
	 * For a result with users, onUserInfo fires once per user in response order, then onUserInfos
	 * gets the whole list; an empty result fires onEmpty and then onUserInfos with an empty list.
	 */
	public interface SinaWeiboUserListListener{
		public void onUserInfo(SinaUser userInfo);
		public void onUserInfos(List<SinaUser> userInfo);
		public void onError(Exception e);
		public void onEmpty();
	}
	public interface SinaWeiboInviteListener{
		public void onSuccess();
		public void onException(Exception e);
	}

	public SinaShareHandle(Context context) {
		this.mContext = context;
		mAuthorize = new SinaAuthorize(mContext);
	}

	/**
	 * Returns silently, with no callback, when the context or data is null. It registers with the
	 * manager and signals start before authorizing, so a cancel or error during authorization
	 * reaches this same listener; getInfo also requests the profile once a new token arrives.
	 */
	public void shareHandle(ShareData data,ShareListener shareListener,boolean getInfo){
		if(mContext == null || data == null){
			return;
		}
		mShareData = data;
		ShareListenerManager.getInstance().setDataAndListener(data, shareListener);
		ShareListenerManager.getInstance().onShareStart();
		if (!isAuthorized()) {
			authorize(false,getInfo);
		} else {
			share();
		}
	}
	/**
	 * With isLogin true, a completed authorization only fetches the profile; with false it shares,
	 * fetching the profile first when getInfo is true.
	 */
	public void authorize(boolean isLogin,boolean getInfo){
		mAuthorize.authorize(new AuthDialogListener(isLogin,getInfo));
	}
	/**
	 * Authorization errors and cancels here go to ShareListenerManager on the UI thread, not to
	 * mUserListListener.
	 */
	public void authorizeForToken(){
		mAuthorize.authorize(new WeiboAuthListener() {
			
			@Override
			public void onWeiboException(final WeiboException e) {
				((Activity)mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ShareListenerManager.getInstance().onShareError(e);
					}
				});
			}
			
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
				// The token must be stored first because getBilateralShipInternal rereads it from
				// AccessTokenKeeper, not from this local.
				AccessTokenKeeper.writeAccessToken(mContext, accessToken);
				getBilateralShipInternal();
			}
			
			@Override
			public void onCancel() {
				((Activity)mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ShareListenerManager.getInstance().onShareCancel();
					}
				});
			}
		});
	}
	/**
	 * friendUid is captured by the anonymous listener so the invite can resume after authorization
	 * completes.
	 */
	public void authorizeForInvite(final String friendUid){
		mAuthorize.authorize(new WeiboAuthListener() {
			
			@Override
			public void onWeiboException(final WeiboException e) {
				((Activity)mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ShareListenerManager.getInstance().onShareError(e);
					}
				});
			}
			
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
				// Stored first because inviteFriendInternal rereads the token from
				// AccessTokenKeeper.
				AccessTokenKeeper.writeAccessToken(mContext, accessToken);
				inviteFriendInternal(friendUid);
			}
			
			@Override
			public void onCancel() {
				((Activity)mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ShareListenerManager.getInstance().onShareCancel();
					}
				});
			}
		});
	}
	/**
	 * Chooses the post type from the picture URL: null or "" goes to update() as text only, and
	 * any non-empty URL goes to upload().
	 */
	public void share() {
		if (mShareData == null)
			return;
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(mContext);
		if (accessToken.getToken() == null) {
			initWeibo();
		}
		if (TextUtils.isEmpty(mShareData.getPicUrl())) {
			update();
		} else {
			upload();
		}

	}
	/**
	 * Skips authorization when a token is still valid; otherwise the token flow calls
	 * getBilateralShipInternal itself after saving the new token.
	 */
	public void getBilateralShip(SinaWeiboUserListListener listener) {
		mUserListListener = listener;
		if (!isAuthorized()) {
			authorizeForToken();
		} else {
			getBilateralShipInternal();
		}
	}
	private void getBilateralShipInternal(){
		mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
		FriendshipsAPI friendshipsAPI = new FriendshipsAPI(mContext,ShareConfig.getSinaAppKey(), mAccessToken);
		// The stored uid must be a decimal string, or Long.valueOf throws NumberFormatException
		// before any request is sent.
		long uid = Long.valueOf(mAccessToken.getUid());
		// first page, up to 200 mutual followers
		friendshipsAPI.bilateral(uid, 200, 1, mGetBilateralShipListener);
	}
	/**
	 * Sends only when the stored session is valid; otherwise nothing is sent and mInviteListener
	 * is never called.
	 */
	private void inviteFriendInternal(String friendUid){
		JSONObject invite = new JSONObject();

		try {
			invite.put("text", "这个游戏太好玩了，加入一起玩吧");
			invite.put("url", "http://app.sina.com.cn/appdetail.php?appID=YOUR_APP_ID");
			invite.put("invite_logo", "http://images.example/hubweb/contents/123_499.jpg");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(mContext);
		if(token != null && token.isSessionValid()){
			InviteAPI api = new InviteAPI(mContext, ShareConfig.getSinaAppKey(), token);
			api.sendInvite(friendUid, invite, mInviteRequestListener);
		}
	}
	/**
	 * Same pattern as getBilateralShip: authorize first when needed, and the authorization
	 * listener then sends the invite.
	 */
	public void inviteFriend(String friendUid,SinaWeiboInviteListener listener){
		mInviteListener = listener;
		if(!isAuthorized()){
			authorizeForInvite(friendUid);
		}else{
			inviteFriendInternal(friendUid);
		}
		
	}
	
	/**
	 * Each element of the "users" array is taken as a JSON string and parsed into a SinaUser. A
	 * malformed body or missing "users" key is only printed, so no listener method fires.
	 */
	private RequestListener mGetBilateralShipListener = new RequestListener() {
		
		@Override
		public void onWeiboException(WeiboException e) {
			Log.d(TAG, e.toString());
			if(mUserListListener != null){
				mUserListListener.onError(e);
			}

		}
		
		@Override
		public void onComplete(String response) {
			Log.d(TAG, response);
			try {
				JSONObject resultJSON = new JSONObject(response);
				JSONArray userJSONArray = resultJSON.getJSONArray("users");
				int size = userJSONArray.length();

				if(size == 0){
					if(mUserListListener != null){
						mUserListListener.onEmpty();
					}
				}
				List<SinaUser> friendInfoList = new ArrayList<SinaUser>();
				for(int i=0;i<size;i++){
					SinaUser user = SinaUser.parse(userJSONArray.getString(i));
					friendInfoList.add(user);
					if(mUserListListener != null){
						mUserListListener.onUserInfo(user);
					}
				}
				if(mUserListListener != null){
					mUserListListener.onUserInfos(friendInfoList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Success means a non-empty body with no "error_code" substring; an empty body or one
	 * containing it calls onException with a new WeiboException instead.
	 */
	private RequestListener mInviteRequestListener = new RequestListener(){
	     @Override
	        public void onComplete(String response) {
	            LogUtil.d(TAG, "Invite Response: " + response);

	            if (!TextUtils.isEmpty(response) && !(response.contains("error_code"))) {
	            	if(mInviteListener != null){
	            		mInviteListener.onSuccess();
	            	}
	            }else{
	            	if(mInviteListener != null){
	            		mInviteListener.onException(new WeiboException());
	            	}
	            }
	        }
	        @Override
	        public void onWeiboException(WeiboException e) {
	        	if(mInviteListener != null){
            		mInviteListener.onException(e);
            	}
	        }
	    };
	private void initWeibo() {
		 PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
		 String token = preferenceUtil.getString("access_token", "");
		 long expires = preferenceUtil.getLong("expires_in", 0);
	}
	/**
	 * 发送一条微博
	 */
	private void update() {
		if (mShareData != null && mContext != null) {
			// A fresh SinaShare is built per post, and update and upload both report through
			// mSinaShareListener.
			SinaShare sinaShare = new SinaShare(mContext);
			sinaShare.shareText(mShareData, mSinaShareListener);
		}
	}

	/**
	 * 发送一条带图片的微博
	 */
	private void upload() {
		if (mShareData != null && mContext != null) {
			SinaShare sinaShare = new SinaShare(mContext);
			sinaShare.sharePicText(mShareData, mSinaShareListener);
		}
	}

	/**
	 * Handles users/show responses from getUsrInfo: it saves the "name" field and then reports
	 * completion, and an empty response produces no callback. On failure it reports the error and
	 * clears the stored preference entries via resetAnthData.
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				LogUtil.i(TAG, response);
				saveNickName(response);
				ShareListenerManager.getInstance().onShareComplete(response,null);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			LogUtil.e(TAG, e.getMessage());
			ShareListenerManager.getInstance().onShareError(e);
			resetAnthData();
		}
	};

	/**
	 * 获得用户信息
	 */
	private void getUsrInfo() {
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(mContext);
		// With no valid session nothing is requested and no callback fires, so a login caller
		// hears nothing further.
		if (accessToken.isSessionValid()) {
			long uid = Long.parseLong(accessToken.getUid());
			UsersAPI usersAPI = new UsersAPI(mContext,
					ShareConfig.getSinaAppKey(), accessToken);
			usersAPI.show(uid, mListener);
		}
	}

	/**
	 * Authorized means a non-empty token whose expiry time in milliseconds has not passed; an
	 * expiry exactly equal to the current time still counts.
	 */
	public boolean isAuthorized() {
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(mContext);
		String token = accessToken.getToken();
		long expiresTime = accessToken.getExpiresTime();
		if (!TextUtils.isEmpty(token) && expiresTime >= System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	/**
	 * The dialog is built once, sized to the full display, and reused on later calls.
	 */
	private void showLoadingDialog() {
		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.ContentOverlay);
			View view = View.inflate(mContext, R.layout.dialog_share, null);
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wm.getDefaultDisplay()
					.getWidth(), wm.getDefaultDisplay().getHeight());
			mDialog.setContentView(view, lp);
		}
		mDialog.show();
	}

	/**
	 * Holds which follow-up to run once SinaAuthorize returns a token.
	 */
	class AuthDialogListener implements WeiboAuthListener {
		private boolean isLogin = false;
		private boolean getInfo = false;

		public AuthDialogListener(boolean isLogin, boolean getInfo) {
			this.isLogin = isLogin;
			this.getInfo = getInfo;
		}

		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(values);
			// Stored before getUsrInfo or share because both reread the token from
			// AccessTokenKeeper.
			AccessTokenKeeper.writeAccessToken(mContext, accessToken);
			if (isLogin) {
				getUsrInfo();
			} else {
				// With getInfo true, the profile request and the post are both started, each
				// reporting its own completion to ShareListenerManager.
				if (getInfo) {
					getUsrInfo();
				}
				share();
			}
		}

		@Override
		public void onCancel() {
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ShareListenerManager.getInstance().onShareCancel();
				}
			});
		}

		@Override
		public void onWeiboException(final WeiboException e) {
			Log.d(TAG, "AuthDialogListener onWeiboException");
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ShareListenerManager.getInstance().onShareError(e);
				}
			});
		}

	}

	/**
	 * Any non-empty response reaches onShareComplete whichever JSON prefix it has; an empty
	 * response gives no callback.
	 */
	private RequestListener mSinaShareListener = new RequestListener() {
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				if (response.startsWith("{\"statuses\"")) {
					StatusList.parse(response);
				} else if (response.startsWith("{\"created_at\"")) {
					Status.parse(response);
				}
				ShareListenerManager.getInstance().onShareComplete(response,null);
			}
		}

		public void onWeiboException(final WeiboException e) {
			// A failed picture download reports from its own thread, so this runs on the UI thread.
			((Activity)mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ErrorInfo info = ErrorInfo.parse(e.getMessage());
					// Only an error whose parsed code equals "10014" also shows a toast; every
					// error is logged and forwarded to the manager.
					if (info != null && info.error_code.equals("10014")) {
						Toast.makeText(SinaShareHandle.this.mContext,
								"sina error = " + info.error, Toast.LENGTH_SHORT)
								.show();
					}
					Log.e(SinaShareHandle.class.getSimpleName(), String.valueOf(e.getMessage()));
					ShareListenerManager.getInstance().onShareError(e);
				}
			});
		}
	};


	/**
	 * Requires a non-null listener. When not authorized, completion goes straight to shareListener
	 * with an empty response instead of through the manager.
	 */
	public void logoutWB(ShareData data,ShareListener shareListener){
		if(mContext == null || data == null || shareListener == null){
			return;
		}
		mShareData = data;
		ShareListenerManager.getInstance().setDataAndListener(data, shareListener);
		ShareListenerManager.getInstance().onShareStart();
		if (!isAuthorized()) {
			shareListener.onShareComplete("", null);
		} else {
			logout();
		}
	}
	
	/**
	 * Stored preference data is cleared as soon as doLogout returns.
	 */
	private void logout() {
		SinaLogout logout = new SinaLogout(mContext);
		logout.doLogout();
		resetAnthData();
	}
	/**
	 * Already authorized means the profile is fetched at once; otherwise authorize(true, false)
	 * fetches it after the token is saved, and mListener reports completion either way.
	 */
	public void loginWB(ShareData data,ShareListener shareListener){
		if(mContext == null || data == null || shareListener == null){
			return;
		}
		mShareData = data;
		ShareListenerManager.getInstance().setDataAndListener(data, shareListener);
		ShareListenerManager.getInstance().onShareStart();
		if (!isAuthorized()) {
			Log.v(TAG,"wb inter loginWB !isAuthorized()");
			authorize(true, false);
		} else {
			Log.v(TAG,"wb inter loginWB isAuthorized()");
			getUsrInfo();
		}
	}
	
	/**
	 * Returns "" until a profile response has saved "name", and again after resetAnthData.
	 */
	public String getNickName() {
		PreferenceUtil pUtil = PreferenceUtil.getInstance(mContext);
		return pUtil.getString("name", "");
	}
	
	/**
	 * optString yields "" when the profile has no "name" key; a parse failure is printed and
	 * leaves the saved name unchanged.
	 */
	private void saveNickName(String json) {
		try {
			JSONObject jObject = new JSONObject(json);

			PreferenceUtil pUtil = PreferenceUtil
					.getInstance(mContext);

			pUtil.saveString("name", jObject.optString("name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns relative seconds into absolute milliseconds: expires_in 3600 read at time T stores T +
	 * 3,600,000. A missing key reads as 0, so T itself is stored.
	 */
	private void saveAnthData(String json) {
		PreferenceUtil pUtil = null;
		try {
			pUtil = PreferenceUtil.getInstance(mContext);
			JSONObject jObject = new JSONObject(json);
			
			pUtil.saveString("access_token", jObject.optString("access_token"));

			long expires_in = jObject.optLong("expires_in");

			pUtil.saveLong("expires_in", System.currentTimeMillis() + expires_in * 1000);

			pUtil.saveString("uid", jObject.optString("uid"));
			
			long remind_in = jObject.optLong("remind_in");

			pUtil.saveLong("remind_in", System.currentTimeMillis() + remind_in * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blanks the token, expiry, uid, name and remind entries in preferences; any exception is
	 * printed and swallowed.
	 */
	public void resetAnthData(){
		try {
			PreferenceUtil pUtil = PreferenceUtil.getInstance(mContext);
			pUtil.saveString("access_token", "");
			pUtil.saveLong("expires_in", 0);
			pUtil.saveString("uid", "");
			pUtil.saveString("name", "");
			pUtil.saveLong("remind_in", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The hosting Activity must pass its results here for SinaAuthorize to receive them.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		mAuthorize.onActivityResult(requestCode, resultCode, data);
	}
}
