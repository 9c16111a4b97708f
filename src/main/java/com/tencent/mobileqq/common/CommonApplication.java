/*
 * Sets up process-wide state once, in onCreate, and keeps it in static fields: the application
 * context, the instance itself, an AppRuntime, an LRU memory cache, the image loader setup and the
 * wear protocol manager. The getters only return those fields, so each returns null if called
 * before onCreate has run. The wear protocol manager is returned both as the app interface and as
 * the component.
 */
package com.tencent.mobileqq.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;

import com.tencent.image.ImageLoader;
import com.tencent.image.ImageLoaderConfig;
import com.tencent.mobileqq.app.AppRuntime;
import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.mobileqq.wear2.FaceManager;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.app.AppService;
import com.tencent.qqwearservice.app.BaseApplication;
import com.tencent.qqwearservice.app.WearComponent;
import com.tencent.qqwearservice.log.LogHelper;

public class CommonApplication extends BaseApplication {

	static Context appContext ;
	
	public static AppRuntime appService ;
	
	public static LruCache memoryCache ;

	public static CommonApplication instance ;

	public static WearProtocolManager wearClient ;
	
	private boolean isMoto360 = false ;
	
	public static Context getAppContext()
	{
		return appContext ;
	}

	public static CommonApplication getInstance()
	{
		return instance ;
	}

	public WearProtocolManager getAppInterface()
	{
		return wearClient ;
	}

	/** The heads (avatars) kept for the notifications and lists: the phone link's face handler. */
	public FaceManager getHeadCache()
	{
		// Throws NullPointerException if called before onCreate has assigned wearClient.
		return wearClient.getFaceHandler() ;
	}

	@Override public WearComponent getComponent() {
		return wearClient ;
	}

	@Override public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig ) ;
	}

	@Override public void onCreate() {
		super.onCreate() ;
		// These assignments come first, so the static getters return this application from here
		// on.
		appContext = this ;
		instance = this ;
		LogHelper.enabled = true ;
		appService = new AppRuntime( this ) ;
		// A plain LruCache counts each entry as size 1, so this caps the cache at 30960 entries,
		// not bytes.
		memoryCache = new LruCache( 30960 ) ;
		ImageLoaderConfig config = new ImageLoaderConfig( this , R.drawable.emoji , R.drawable.emoji_fail ) ;
		config.registerType( "emotion" , null ) ;
		config.registerType( "emotion_pic" , null ) ;
		config.setLogEnabled( false ) ;
		config.setBitmapConfig( android.graphics.Bitmap.Config.ARGB_8888 ) ;
		config.setDebugEnabled( false ) ;
		config.setAutoCleanEnabled( true ) ;
		ImageLoader.init( this , config ) ;
		wearClient = new WearProtocolManager( this ) ;
		final String model = Build.MODEL ;
		// A null or empty model gives false; the match ignores case, so "MOTO 360" also counts.
		isMoto360 = TextUtils.isEmpty( model ) ? false : model.equalsIgnoreCase( "moto 360" ) ;
	}

	@Override public void onLowMemory() {
		super.onLowMemory() ;
	}

	@Override public void onTerminate() {
		super.onTerminate() ;
	}

	@Override public void onTrimMemory( int level ) {
		super.onTrimMemory( level ) ;
	}

	@Override public AppService getAppService() {
		return appService;
	}
}
