/*
 * Keeps a static reference to the running Application, set in onCreate and cleared by release, so
 * getInstance returns null before onCreate and after any exitApp call. onCreate initializes the
 * crash handler, then the image manager, with the application context, and only then calls the
 * subclass hook onCreateL.
 */
package com.sydefen.framework;

import android.app.Application;
import android.graphics.Typeface;

import com.sydefen.framework.cache.ImageManager;
import com.sydefen.framework.exception.LCrashHandler;

public abstract class LBaseApplication extends Application {
	
	/**
	 * 遵循单例模式！！！
	 */
	protected static LBaseApplication instance;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		LCrashHandler.getInstance().init(getApplicationContext());
		ImageManager.getInstance().init(getApplicationContext());
		
		// Runs last, so subclass setup sees instance set and both helpers already initialized.
		onCreateL();
	}
	
	
	public static LBaseApplication getInstance(){
		return instance;
	}

	public abstract void onCreateL();
	
	/**
	 * 对外提供统一的Typeface对象，主要是用来做字体的，可以用来统一文字的风格
	 * @return
	 */
	public abstract Typeface getTypeface();
	
	/**
	 * POST: Application退出时需要释放对象资源
	 * 特别是Activity<BR>
	 * 注意：<BR>
	 * 这里尽量别去重写，尽量写在 exitApp(boolean)的前或者后，这样比较安全一点 <BR>
	 */
	protected void release(){
		instance = null;
	};
	
	/**
	 * 直接退出应用
	 */
	public void exitApp(){
		release();
		System.exit(0);
	}
	
	/**
	 * POST: Application退出<BR>
	 * 参数：exit，如果值为true的话，就直接退出系统<BR>
	 * 默认情况下，应用推出之前会释放各个对象，仅仅是释放资源，非强制退出<BR>
	 */
	public void exitApp(boolean exit){
		release();
		
		// 强制退出系统
		if (exit) {
			System.exit(0);
		}
	}
	
	@Override
	public boolean deleteSharedPreferences(String name) {
		return super.deleteSharedPreferences(name);
	}
}
