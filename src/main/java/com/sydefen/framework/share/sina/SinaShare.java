/*
 * Posts Weibo statuses, either text only or with one picture, using the access token saved earlier
 * and the configured app key. sharePicText picks the picture source from its path. A path starting
 * with http is downloaded on a new thread and then uploaded. Any other path is decoded from the
 * local file, and a file that cannot be decoded falls back to the share data's default Weibo
 * picture. Outcomes reach the caller's RequestListener, on the download thread when the picture
 * comes from the network.
 */
package com.sydefen.framework.share.sina;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.sydefen.framework.share.ShareConfig;
import com.sydefen.framework.share.domain.ShareData;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SinaShare {
	
	private StatusesAPI mStatusesAPI;
	
	private Oauth2AccessToken mAccessToken;
	
	public SinaShare(Context context){
		
		// 读取已保存的 AccessToken 等信息
		mAccessToken = AccessTokenKeeper.readAccessToken(context);
		
		mStatusesAPI = new StatusesAPI(context, ShareConfig.getSinaAppKey(), mAccessToken);
	}
	/**
	 * 分享文字
	 * @param shareData
	 * @param requestListener
	 */
	public void  shareText(ShareData shareData, RequestListener requestListener){
		mStatusesAPI.update(shareData.getContent(), null, null, requestListener);
	}
	/**
	 * 图文分享
	 * @param shareData
	 * @param requestListener
	 */
	public void sharePicText(ShareData shareData, RequestListener requestListener){
		
		String path = shareData.getPicUrl();
		// A missing picture path returns without calling the listener, so the caller hears nothing
		// back.
		if(path==null){
			
			return ;
		}else if(path.startsWith("http")){
			
			// The prefix test also matches https, so both schemes take the asynchronous download
			// path, and this method returns before the upload happens.
			updateNetBmp(shareData.getContent(), path, requestListener);
		}else{
			Bitmap bitmap = getBitmapByPath(path);
			// Null here means the file could not be decoded or decoding ran out of memory.
			if(bitmap==null){
				
				String defaultPath = shareData.getSinaWeiboDefaultPicUrl();
				// A default equal to the failed path would only fail again, so that case and a
				// missing default both report an error at once.
				if(defaultPath==null||defaultPath.equals(path)){
					
					requestListener.onWeiboException(new WeiboException());
					return;
				}
				
				if(defaultPath.startsWith("http")){
					
					updateNetBmp(shareData.getContent(), defaultPath, requestListener);
				}else{
					bitmap = getBitmapByPath(defaultPath);
					if(bitmap!=null){
						
						mStatusesAPI.upload(shareData.getContent(), bitmap, null, null, requestListener);
					}else{
						
						// Reached when the default local picture also fails to decode.
						requestListener.onWeiboException(new WeiboException("sina_share_pic_outofmemory"));
					}
				}
			}else{
				mStatusesAPI.upload(shareData.getContent(), bitmap, null, null, requestListener);
			}
			
		}
	}
	
	private void updateNetBmp(final String content, 
			final String imgPath, final RequestListener reqListener){
		
		getBitmapNet(imgPath, new BitmapListener() {
			
			@Override
			public void onSuccess(Bitmap bitmap) {
				
				// Runs on the download thread, not the caller's thread.
				mStatusesAPI.upload(content, bitmap, null, null, reqListener);
			}
			
			@Override
			public void onFail() {
				
				reqListener.onWeiboException(new WeiboException());
			}
		});
	}
	private Bitmap getBitmapByPath(String path){
		
		try {
			// decodeFile returns null for a missing or unreadable file; only an OutOfMemoryError
			// is caught here.
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			Log.e(SinaShare.class.getSimpleName(), "sharePicText  OutOfMemoryError path = "+ path);
			return null;
		}
	}
	private void getBitmapNet(final String imgPath, final BitmapListener bitmapListener){
		
		// Each call starts its own thread, with no pooling or cancellation.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				final HttpParams httpParams = new BasicHttpParams();
				// Timeouts are in milliseconds: 50000 gives 50 seconds to connect, and 200000
				// allows 200 seconds without data while reading.
				HttpConnectionParams.setConnectionTimeout(httpParams, SET_CONNECTION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParams, SET_SOCKET_TIMEOUT);
				final DefaultHttpClient httpDefaultClient = new DefaultHttpClient(httpParams);
				
				final HttpGet httpGet = new HttpGet(imgPath);
				
				try {
					final HttpResponse httpResponse = httpDefaultClient.execute(httpGet);
					
					// Only a 200 response that decodes to a picture reaches onSuccess; any other
					// status or an undecodable body reaches onFail.
					if(httpResponse.getStatusLine().getStatusCode()==200){
						
						final InputStream inputStream = httpResponse.getEntity().getContent();
						final Bitmap  bitmap = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
						if(bitmapListener!=null&&bitmap!=null)
						    bitmapListener.onSuccess(bitmap);
						else if(bitmapListener!=null)
						    bitmapListener.onFail();
					}else if(bitmapListener!=null){
						bitmapListener.onFail();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					if(bitmapListener!=null)
						bitmapListener.onFail();
				} catch (IOException e) {
					e.printStackTrace();
					if(bitmapListener!=null)
						bitmapListener.onFail();
				} finally {
					// Runs after success, failure or exception, releasing the connections of this
					// one-off client.
					httpDefaultClient.getConnectionManager().shutdown();
				}
			}
		}).start();
	}
	
	/**获取图片的超时时间*/
	private static final int SET_CONNECTION_TIMEOUT = 50000;

	private static final int SET_SOCKET_TIMEOUT = 200000;
	
	/**
	 * Callback for getBitmapNet; at most one of its methods fires per download, on the download
	 * thread.
	 */
	public  interface BitmapListener{
		
		public void onSuccess(Bitmap bitmap);
		
		public void onFail();
	}
}
