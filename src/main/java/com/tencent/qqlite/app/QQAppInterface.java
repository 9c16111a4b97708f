/*
 * Runs one account's session of the app on top of AbsAppInter: onCreate starts the push servlet,
 * the network listener, MobileQQService, image loading, the receivers and the init handler, and
 * onDestroy takes them down again. Business handlers are built on first use by numeric id in
 * getBusinessHandler and kept in handlerMap. Managers are registered by name in registerManagers
 * and looked up by name or by numeric id. A face bitmap is looked for in an LRU cache first, then
 * in a file whose path comes from the uin, and when both miss the friend list handler is asked to
 * fetch it. Incoming messages pass through receivedMsgNotification, which either sends a
 * status-bar notification to MobileQQService as a ToServiceMsg or plays a throttled sound and
 * vibration. Push, notification and troop settings live in SharedPreferences keys that end in the
 * account uin, so most readers need getAccount to be set.
 */
package com.tencent.qqlite.app;

import NearbyGroup.Attr;
import NearbyGroup.Cell;
import NearbyGroup.GPS;
import NearbyGroup.LBSInfo;
import NearbyGroup.Wifi;

import QQService.TagInfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.welveno.activities.LiteActivity;
import com.qq.jce.wup.UniPacket;
import com.tencent.common.app.AbsAppInter;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.extension.pubaccount.util.PubAccountHttpDownloader;
import com.tencent.mobileqq.apollo.ApolloHandler;
import com.tencent.mobileqq.favorites.FavoriteService;
import com.tencent.image.MemoryCache;
import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableParams;
import com.tencent.lbsapi.QLBSNotification;
import com.tencent.lbsapi.QLBSService;
import com.tencent.lbsapi.core.QLBSEngine;
import com.tencent.mobileqq.msf.sdk.AppNetConnInfo;
import com.tencent.mobileqq.msf.sdk.handler.INetInfoHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.activity.HelloListActivity;
import com.tencent.qqlite.activity.NotificationActivity;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.activity.QQBroadcastActivity;
import com.tencent.qqlite.activity.SystemMsgActivity;
import com.tencent.qqlite.activity.VisitorsActivity;
import com.tencent.qqlite.app.proxy.DataLineMsgProxy;
import com.tencent.qqlite.app.proxy.FriendProxy;
import com.tencent.qqlite.app.proxy.MsgProxy;
import com.tencent.qqlite.app.proxy.ProxyManager;
import com.tencent.qqlite.compatible.TempServlet;
import com.tencent.qqlite.config.AboutConfig;
import com.tencent.qqlite.config.Config;
import com.tencent.qqlite.config.IconDownloader;
import com.tencent.qqlite.config.LebaConfig;
import com.tencent.qqlite.config.ResourcePluginListener;
import com.tencent.qqlite.data.AppShareID;
import com.tencent.mobileqq.data.Setting;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.PublicAccountInfo;
import com.tencent.qqlite.data.QQEntityManagerFactory;
import com.tencent.qqlite.data.TagArrayByType;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.emoticonview.EmojiEmoticonInfo;
import com.tencent.qqlite.emoticonview.FavoriteDownloader;
import com.tencent.qqlite.filemanager.app.FileManagerEngine;
import com.tencent.qqlite.filemanager.app.FileTransferHandler;
import com.tencent.qqlite.filemanager.core.FileManagerDataCenter;
import com.tencent.qqlite.filemanager.core.FileManagerNotifyCenter;
import com.tencent.qqlite.filemanager.core.FileManagerRSCenter;
import com.tencent.qqlite.filemanager.data.FileManagerProxy;
import com.tencent.qqlite.log.ReportLog;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.model.PhoneContactManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.persistence.EntityManagerFactory;
import com.tencent.qqlite.phonecontact.ContactBindServlet;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.servlet.CliNotifyPush;
import com.tencent.qqlite.servlet.GameCenterManagerImp;
import com.tencent.qqlite.servlet.PushServlet;
import com.tencent.qqlite.servlet.QZoneManagerImp;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.transfile.AlbumThumbDownloader;
import com.tencent.qqlite.transfile.BaseTransProcessor;
import com.tencent.qqlite.transfile.ChatImageDownloader;
import com.tencent.qqlite.transfile.DataLineDownloader;
import com.tencent.qqlite.transfile.EmotionDownloader;
import com.tencent.qqlite.transfile.LBSImageDownloader;
import com.tencent.qqlite.transfile.LocationDownloader;
import com.tencent.qqlite.transfile.PicEmotionDownloader;
import com.tencent.qqlite.transfile.SosoSrvAddrProvider;
import com.tencent.qqlite.transfile.TransFileController;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.qqlite.util.AvatarUtil;
import com.tencent.qqlite.util.BitmapManager;
import com.tencent.qqlite.util.FetchBuddyAndTroopNameHelper;
import com.tencent.qqlite.util.NoDisturbUtil;
import com.tencent.qqlite.util.ReflectionUtil;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.qqlite.util.SystemUtil;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.AppShareIDUtil;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.PlistHandler;
import com.tencent.qqlite.utils.SharedPreUtils;
import com.tencent.qqlite.utils.StringUtil;
import com.tencent.qqlite.utils.TimeFormatterUtils;
import com.tencent.qqlite.utils.TroopMsgFilterController;
import com.tencent.qqlite.utils.httputils.HttpCommunicator;
import com.tencent.mobileqq.widget.QQToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import mqq.app.AppRuntime;
import mqq.app.NewIntent;
import mqq.manager.Manager;
import mqq.manager.PushManager;
import mqq.manager.ServerConfigManager;
import mqq.observer.AccountObserver;

import org.xml.sax.SAXException;

import unnamed.AppAccountObserver;
import unnamed.AppNetInfoHandler;
import unnamed.BackgroundHandler;
import unnamed.FaceCacheLru;
import unnamed.FriendListObserverImpl;
import unnamed.InitRunnable;
import unnamed.LbsNotificationImpl;
import unnamed.LbsRequestRunnable;
import unnamed.LocationRunnable;
import unnamed.QzoneCountReceiver;
import unnamed.ServerConfigCallback;
import unnamed.StatusObserver;
import unnamed.StatusPushHandler;
import unnamed.ThreadFactoryImpl;
import unnamed.VideoReceiver;

/**
 * Implements AppConstants, so constants such as SDCARD_PATH can be used here without a qualifier,
 * as createNoMediaFile does. Several fields are declared further down, beside the methods that use
 * them.
 */
public class QQAppInterface extends AbsAppInter implements AppConstants{
	/**
	 * The shortest gap, in milliseconds, between two notify effects. playNotifyEffect returns
	 * without sound or vibration when the last played effect was at most 500 ms earlier.
	 */
	static final long TIME_SPACE = 500L;
	/**
	 * Set once by initUrlDrawable to one eighth of the device memory class in megabytes. A 128 MB
	 * class gives 16.0 and a 32 MB class gives 4.0.
	 */
	public static float sMemoryClass;
	private static final String BROADCAST_QZONE_CLEAR_COUNT = "com.tencent.qzone.cleanunreadcount";
	static final String DATANAME_QZONE_CLEAR_COUNT = "clean_unread_feed_type";
	private static final String TAG_NOTIFY = "notification";
	public static final String AUTHORIZATION_NAME = "LBS_AUTH_NAME";
	public static final String AUTHORIZATION_PASSWORD = "LBS_AUTH_PASSWORD";
	public static final String NOTIFICATION_CANCELLED = "notification_cancelled";
	public static final int AUTO_CHECK_UPGRADE = 0;
	public static final int MANUAL_CHECK_UPGRADE = 1;
	public static final String CONTACT_MANAGER = "CONTACT_MANAGER";
	public static final String CIRCLE_MANAGER = "CIRCLE_MANAGER";
	public static final String GAMECENTER_MANAGER = "GAMECENTER_MANAGER";
	public static final String QZONE_MANAGER = "QZONE_MANAGER";
	public static final String EMOTICON_MANAGER = "EMOTICON_MANAGER";
	public static final String FRIEND_MANAGER = "FRIEND_MANAGER";
	public static final  String  ROUND_IMAGE="round";
	/**
	 * Ids that getBusinessHandler hands to createHandler. initAllHandlers walks ids 1 through
	 * SVIP_HANDLER, so those are built eagerly, while APOLLO_HANDLER (38) and the ids declared in
	 * other classes wait for their first request.
	 */
	public static final int MESSAGE_HANDLER = 1;
	public static final int FRIENDLIST_HANDLER = 2;
	public static final int CARD_HANLDER = 3;
	public static final int LBS_HANDLER = 4;
	public static final int CONFIG_HANDLER = 5;
	// 上报信息
	public static final int REPORT_HANDLER = 6;
	// 讨论组
	public static final int DISCUSSION_HANDLER = 7;
	public static final int QZONENOTIFY_HANDLER = 8;
	// PC快传
	public static final int DATALINE_HANDLER = 9;
	// 注册代理
	public static final int REGPRXYSVCPACK_HANDLER = 10;
	public static final int HANDLER_PUBLIC_ACCOUNT = 11;
	public static final int HANDLER_EMOSM = 12;
	public static final int FILEMANAGER_HANDLER = 13;
	public static final int SVIP_HANDLER = 14;
	public static final int APOLLO_HANDLER = 38;
	public static final String TAG = QQAppInterface.class.getSimpleName();
	/**
	 * The face kinds choose three things: the validity check in getFaceBitmapInternal (a mobile
	 * number or a uin), the head directory in getCustomFaceFilePath, and the cache key prefix in
	 * getFaceBitmapCacheKey.
	 */
	private static final int FACE_TYPE_BUDDY = 0;
	private static final int FACE_TYPE_TROOP = 1;
	private static final int FACE_TYPE_MOBILE = 2;
	public static final byte FACE_TYPE_DISUSSION = 3;
	/**
	 * The decode format for face files. initFaceCache counts 4 bytes per pixel for ARGB_8888 when
	 * it sizes the cache.
	 */
	private static final Bitmap.Config FACE_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	public Toast toast;
	public static final int MAX_TRY_TIME = 3;
	public static final int TIMEOUT = 3000;
	/**
	 * Passed to Vibrator.vibrate with repeat -1, so it plays once: off 100 ms, on 200 ms, off 200
	 * ms, on 100 ms.
	 */
	private static final long[] VIBRATOR_PATTERN = {100, 200, 200, 100};
	public QLBSService lbsService;
	public LBSInfo lbsInfo;
	Bitmap defaultFaceBitmap;// 默认头像
	private LruCache faceCache;// 头像bitmap的缓存
	private static volatile boolean isUrlDrawableOk = false;
	public ArrayList tagArrays; // value type is TagArrayByType
	public int tagsVersion;
	/**
	 * 20 MB that initFaceCache takes out of the memory budget before it gives one eighth of the
	 * rest to the face cache.
	 */
	private static final long QQ_RESERVE_MEMORY=20 * 1024 * 1024;
	/**
	 * The what-code of the delayed message that postStatusPushDelayed queues on statusPushHandler.
	 * stopStatusPush removes the pending one.
	 */
	private static final int MSG_FSTATUS_CHECK=102023;
	boolean isFinished;
	public int flag;
	/**
	 * 11 is the code that applyOnlineStatus maps to Status.online.
	 */
	public long defaultStatus = 11L;
	/**
	 * Returned by getDevLockIntent. It stays null until something outside this class stores an
	 * intent in it.
	 */
	public Intent pendingIntent = null;
	/** The notice of the server's forced offline (MessageSvc.PushForceOffline), opened when the main screen comes back. */
	private volatile Intent kickIntent;
	public final RecentListRefresher recentListRefresher = new RecentListRefresher(this);
	public int userActiveStatus = 0;
	public boolean needRefresh = false;
	public boolean needUpdate = false;
	/**
	 * Registered with AppNetConnInfo in onCreate, so network changes reach this runtime from then
	 * on.
	 */
	private INetInfoHandler netInfoHandler = new AppNetInfoHandler(this);
	/**
	 * Handed to the QLBSService built in onCreate. That service object is also the monitor that
	 * requestLocationBytes and requestLbsInfo wait on.
	 */
	QLBSNotification lbsNotification = new LbsNotificationImpl(this);

	/**
	 * Static bridges to the private buildLbsInfo, registerStatusPush and unregisterStatusPush, for
	 * code that holds a QQAppInterface but cannot reach its private members.
	 */
	public static LBSInfo callBuildLbsInfo(QQAppInterface appInterface, QLBSEngine engine) {
		return appInterface.buildLbsInfo(engine);
	}

	public static void callUnregisterStatusPush(QQAppInterface appInterface, Context context) {
		appInterface.unregisterStatusPush(context);
	}

	public static void callRegisterStatusPush(QQAppInterface appInterface, Context context) {
		appInterface.registerStatusPush(context);
	}

	/**
	 * Only one notifier is held at a time; a later call replaces the earlier one.
	 */
	public void setNetworkConditionNotifier(NetworkConditionNotifier networkConditionNotifier) {
		this.networkConditionNotifier = networkConditionNotifier;
	}

	/**
	 * Clears the field only when the caller passes the notifier that is currently set. A screen
	 * that is going away therefore cannot drop a notifier that a newer screen has already
	 * installed.
	 */
	public void removeNetworkConditionNotifier(NetworkConditionNotifier networkCondtionNotifier) {
		if(this.networkConditionNotifier == networkCondtionNotifier){
			this.networkConditionNotifier = null;
		}
	}

    /**
     * Builds a new SosoSrvAddrProvider on the application context for every call and asks it to
     * refresh.
     */
    public final void refreshSosoSrvAddr() {
    	new SosoSrvAddrProvider(getApplication()).refresh();
    }

    /**
     * Decodes data as a UniPacket with UTF-8 names and returns what getByClass gives for varName
     * and defaultValue. Any exception thrown while decoding returns null rather than defaultValue.
     */
    public final Object decodeUniPacket(byte[] data, String varName, Object defaultValue) {
    	UniPacket packet = new UniPacket(true);
    	try {
    		packet.setEncodeName("utf-8");
			packet.decode(data);
		} catch (RuntimeException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
		return packet.getByClass(varName, defaultValue);
    }

	/**
	 * The face edge in pixels, chosen from the shorter side of the screen. Above 720 it is 140,
	 * above 640 it is 100, otherwise 40. For example, 1080x1920 has a shorter side of 1080 and
	 * gets 140, while 720x1280 has 720 and gets 100.
	 */
	public int getFaceImageSize() {
		int min = Math.min(getApp().getResources().getDisplayMetrics().widthPixels, getApp().getResources().getDisplayMetrics().heightPixels);
		return min > 720 ? 140 : min > 640 ? 100 : 40;
	}

	/**
	 * Sizes the face LRU in bytes as a share of memory, limited to between 50 and 500 faces of the
	 * size computed here.
	 */
	public void initFaceCache() {
		long l = getFaceImageSize();
		long byteSize;
		if (FACE_BITMAP_CONFIG == Bitmap.Config.ARGB_8888) byteSize =  4L;
		else if (FACE_BITMAP_CONFIG == Bitmap.Config.ALPHA_8) byteSize =  1L;
		else if (FACE_BITMAP_CONFIG == Bitmap.Config.ARGB_4444) byteSize =  2L;
		else byteSize = 4L;
		// The bytes for one face plus 200. At 140 px this is 4 x 140 x 140 + 200 = 78,600.
		byteSize = byteSize * l * l + 200L;
		// The memory class comes in megabytes and is turned into bytes here.
		long rawMemory = ReflectionUtil.getMemoryClass(getApplication());
		rawMemory = rawMemory * 1024 * 1024;
		long rawAvialble = ImageUtil.getAvailMemory(getApp());
		// The budget is the smaller of the memory class and the memory the device reports as free.
		if(rawMemory >rawAvialble){
			rawMemory = rawAvialble ;
		}
		// A budget of 20 MB or less leaves nothing, and the clamp below then raises the cache to
		// 50 faces.
		if(rawMemory <= QQ_RESERVE_MEMORY ){
			rawMemory = 0;
		}else {
			rawMemory = rawMemory - QQ_RESERVE_MEMORY;
		}
		// One eighth of what remains. With a 128 MB class and enough free memory, (134,217,728 -
		// 20,971,520) / 8 = 14,155,776 bytes, which is about 180 faces of 78,600 bytes and so
		// falls inside the 50 to 500 range.
		rawMemory = rawMemory / 8 ;
		if (rawMemory < byteSize * 50) rawMemory = byteSize * 50L;
		else if (rawMemory > byteSize * 500) rawMemory = byteSize * 500L;
		// The cap of 500 faces of 78,600 bytes is 39,300,000, so the int cast keeps the value.
		faceCache = new FaceCacheLru(this, (int)rawMemory);
	}

	/**
	 * Servlet classes handed to the AbsAppInter base for message pushes.
	 */
	@Override
	protected Class[] getMessagePushServlets() {
		return new Class[]{TempServlet.class, CliNotifyPush.class, ContactBindServlet.class};
	}

	public QQAppInterface(BaseApplicationImpl app, String processName) {
		super(app, processName);
	}

	/**
	 * Starts the runtime in order. Push and network come first, then MobileQQService, which
	 * sendToService and onDestroy rely on, then image loading, receivers, observers, the init
	 * handler and the message job handler. Face cache and troop filter follow last.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		startServlet(new NewIntent(getApplication(), PushServlet.class));
		AppNetConnInfo.registerConnectionChangeReceiver(getApplication(), netInfoHandler);
		// sendToService and onServiceResponse use this field without a null check, so no
		// notification can be sent before this line has run.
		mobileQQService = new MobileQQService(this);
		// GuardService is started on the application context here and stopped at the end of
		// onDestroy.
		Intent intent = new Intent(app.getApplicationContext(), GuardService.class);
		app.getApplicationContext().startService(intent);
		TimeFormatterUtils.init();
		// Runs once per process: the static flag inside makes a second runtime skip the whole
		// setup.
		initUrlDrawable((BaseApplicationImpl) getApplication());
		IntentFilter i = new IntentFilter("com.tencent.qzone.cleanunreadcount");
		app.registerReceiver(qzoneCountReceiver, i);
		registObserver(accountObserver);
		// Each onCreate writes false to four notify keys for the account. updatePushSettings
		// therefore adds no push types until those preferences are set to true again later.
		turnOffNotifyPush();
		// initHandler is created and started here. getSessionKey, getLoginTime,
		// showIdleNotification and others use it without a null check, so they need onCreate to
		// have run first.
		initHandler = new QQInitHandler(this);
		initHandler.init();
		initHandler.start();
		// InitRunnable runs on its own thread, not on the executor. It is therefore not stopped by
		// taskExecutor.shutdownNow in onDestroy.
		new Thread(new InitRunnable(this)).start();
		// initServerConfig posts job 1 to this handler, so it must exist before checkAndInitServer
		// can reach that path.
		msgJobHandler = new MsgJobHandler(this);
		msgJobHandler.init();
		registerVideoReceiver();
		
		lbsService = new QLBSService(getApp(), lbsNotification, AUTHORIZATION_NAME, AUTHORIZATION_PASSWORD, "MoileQQ_Android");
		// Until this runs, faceCache is null and every face lookup skips the cache and decodes the
		// file each time.
		initFaceCache();
		 // The filter is built before setTroopMsgFilter below, which does nothing while
		 // troopMsgFilter is null.
		 troopMsgFilter = new TroopMsgFilterController(this);
		if (isLogin()) {
			setTroopMsgFilter(true, false); // the signed-in account's message settings from the server, before its own changes go up
		}
		BaseTransProcessor.setApp(this);
		AvatarUtil.initAvatarUploadState();
		SVIPHandler svip = (SVIPHandler) getBusinessHandler(SVIP_HANDLER);
		// The account's own preferences file, named by the uin.
		SharedPreferences sp =getApp().getSharedPreferences(getAccount(), Context.MODE_PRIVATE );
		int bubbleId = sp.getInt("svip_bubble_id", 0);
		// Bubble info is requested only when a nonzero svip_bubble_id is stored.
		// getBusinessHandler above builds the SVIPHandler either way.
		if (bubbleId != 0) {
		     svip.requestBubbleInfo(0, null);
		}
		
	}

	/**
	 * 
	 * <B>说明</B><br> 初始化URLDrawable的图片加载行为
	 * 
	 * @param app
	 */
	private void initUrlDrawable(BaseApplicationImpl app) {
		// The flag is static and set before any work, so later runtimes in the same process keep
		// the first runtime's memory cache, disk cache and downloaders.
		if (!isUrlDrawableOk) {
			isUrlDrawableOk = true;
			URLDrawable.DEBUG = false;
			sMemoryClass = ((ActivityManager)app.getSystemService("activity")).getMemoryClass() * 0.125F;
			// The image memory is at least 5 MB. A 32 MB class gives 4.0, which is raised to 5, so
			// 5,242,880 bytes. A 128 MB class gives 16,777,216 bytes.
			int memoryBitmapSize = Math.round(Math.max(sMemoryClass, 5.0F) * 1024.0F * 1024.0F);
			// A quarter of that size goes to URLDrawableHelper; the whole size backs the shared
			// MemoryCache.
			URLDrawableHelper.memoryBitmapSize = memoryBitmapSize / 4;
			BaseApplicationImpl.sImageCache = new MemoryCache(memoryBitmapSize);
			URLDrawableParams params = new URLDrawableParams(app, 2130837554, 2130837556);
			params.setmTaskType(0);
			params.setUseGifAnimation(false);
			params.setmFadeInImage(false);
			params.setAutoScaleByDensity(true);
			params.setConfig(Bitmap.Config.ARGB_8888);
			params.setMemoryCache(BaseApplicationImpl.sImageCache);
			// Mounted external storage gets an 80 MB disk cache under SDCARD_PATH/diskcache.
			// Without it the cache is 30 MB under the app's cache directory.
			boolean hasExternalStorage = "mounted".equals(Environment.getExternalStorageState());
			QLog.d(TAG, 1, "hasExternalStorage=" + hasExternalStorage);
			params.setDiskCacheSize((hasExternalStorage ? 80 : 30) * 1024 * 1024);
			File cacheFile = hasExternalStorage ? new File(AppConstants.SDCARD_PATH) : app
					.getCacheDir();
			cacheFile = new File(cacheFile, "diskcache");
			params.setDiskCachePath(cacheFile);
			params.setmIsNativeDecode(false);
			params.setmFadeInImage(false);

			ChatImageDownloader chatImgdownloader = new ChatImageDownloader(app);
			LBSImageDownloader lbsImgDownloader = new LBSImageDownloader(app);
			DataLineDownloader datalineImgDownloader = new DataLineDownloader();
			EmotionDownloader emotionImgDownloader = new EmotionDownloader(app);
			PicEmotionDownloader picEmotionImgDownloader = new PicEmotionDownloader(app);
			AlbumThumbDownloader albumThumbDownloader = new AlbumThumbDownloader(app) ;
			LocationDownloader locationDownloader = new LocationDownloader(app) ;			
			FavoriteDownloader favoriteDownloader = new FavoriteDownloader(app);
			PubAccountHttpDownloader pubAccountThumbDownloader = new PubAccountHttpDownloader(app);
			// Each URL scheme maps to one downloader. chatthumb and chatimg share
			// ChatImageDownloader, lbsthumb and lbsimg share LBSImageDownloader, and
			// datalineimage, favimage and protocol_addfriend_image share DataLineDownloader.
			params.addProtocolDownloader("chatthumb", chatImgdownloader);
			params.addProtocolDownloader("chatimg", chatImgdownloader);
			params.addProtocolDownloader("lbsthumb", lbsImgDownloader);
			params.addProtocolDownloader("lbsimg", lbsImgDownloader);
			params.addProtocolDownloader("datalineimage", datalineImgDownloader);// pc快传图片
			params.addProtocolDownloader("emotion", emotionImgDownloader);
			params.addProtocolDownloader("emotion_pic", picEmotionImgDownloader);

			params.addProtocolDownloader("favorite", favoriteDownloader);
			params.addProtocolDownloader("albumthumb", albumThumbDownloader);
			params.addProtocolDownloader("pubaccountimage", pubAccountThumbDownloader);
			params.addProtocolDownloader("location" , locationDownloader) ;
			// a favorite's picture file (favimage://path), loaded as the data line's local files are
			params.addProtocolDownloader("favimage", datalineImgDownloader);
			// a picture file shown by the galleries and the watch pages (protocol_addfriend_image://host/path), loaded the same way
			params.addProtocolDownloader("protocol_addfriend_image", datalineImgDownloader);
			// init receives params only after every scheme has been registered. The disk path is
			// copied to URLDrawableHelper afterwards so other code can find the same directory.
			URLDrawable.init(params);
			URLDrawableHelper.diskCachePath = cacheFile;
		}
	}

	/**
	 * Writes false to the qzone, switch, message and discussion notify keys, each ending in the
	 * account uin, without reading them first. commit writes synchronously, so the values are
	 * stored when this returns.
	 */
	private void turnOffNotifyPush() {
		QLog.d("turnOffNotifyPush", "start");
		Context context = app.getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String settingKeyQzone = context.getString(R.string.push_notify_qzone_enable);
		String settingKeySwitch = context.getString(R.string.push_notify_switch);
		String settingKeyMsg = context.getString(R.string.push_notify_msg_enable);
		String suffix = getAccount();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(settingKeyQzone + suffix, false);
		editor.putBoolean(settingKeySwitch + suffix, false);
		editor.putBoolean(settingKeyMsg + suffix, false);
		editor.putBoolean("discussion_msg_notify" + suffix, false);
		editor.commit();
		QLog.d("turnOffNotifyPush", "end");
	}

	private FavoriteService favoriteService;

	/** The favorites of the account, made on first use. */
	public synchronized FavoriteService getFavoriteService() {
		if (favoriteService == null) {
			favoriteService = new FavoriteService(this, getEntityManagerFactory().createEntityManager());
		}
		return favoriteService;
	}

	/** The favorites of the account, under the name the search screens call. */
	public FavoriteService getFavoriteManager() {
		return getFavoriteService();
	}

	/** Whether voice plays on the loudspeaker (else the earpiece); on unless turned off. */
	public boolean isSpeakerPhoneOn() {
		// The account's preferences file, with true as the default when the key has never been
		// written.
		return getApp().getSharedPreferences(getAccount(), 0).getBoolean("speaker_phone_on", true);
	}

	public void setSpeakerPhoneOn(boolean on) {
		getApp().getSharedPreferences(getAccount(), 0).edit().putBoolean("speaker_phone_on", on).commit();
	}

	/** The favorites list's name for the voice mode: the loudspeaker setting. */
	public boolean isPlaybackLooping() {
		return isSpeakerPhoneOn();
	}

	public void setPlaybackLooping(boolean on) {
		setSpeakerPhoneOn(on);
	}

	/**
	 * Null until onCreate has run initFaceCache.
	 */
	public LruCache getFaceCache() {
		return faceCache;
	}

	/** The ids of the app's managers under getManager(int), beside the framework's (0 to 5). */
	public static final int FRIEND_MANAGER_ID = 8, CONTACT_MANAGER_ID = 10, FRIENDS_MANAGER_ID = 43, TROOP_MANAGER_ID = 44, DISCUSSION_MANAGER_ID = 45;
	/** com.tencent.mobileqq.task.UserTaskManager, the user tasks of the light apps. */
	public static final int USER_TASK_MANAGER_ID = 67;
	/** com.tencent.mobileqq.sport.SportManager, which Module_Sport makes (createSportManager(app, 59)). */
	public static final int SPORT_MANAGER_ID = 59;

	/**
	 * Maps numeric manager ids to the string names used by registerManagers. FRIEND_MANAGER_ID and
	 * FRIENDS_MANAGER_ID both give the FRIEND_MANAGER entry, and an id with no case goes to the
	 * base class.
	 */
	@Override
	public Manager getManager(int id) {
		switch (id) {
		case FRIEND_MANAGER_ID:
		case FRIENDS_MANAGER_ID:
			return getManager(FRIEND_MANAGER);
		case TROOP_MANAGER_ID:
			return getManager("TROOP_MANAGER");
		case DISCUSSION_MANAGER_ID:
			return getManager("DISCUSSION_MANAGER");
		case CONTACT_MANAGER_ID:
			return getManager(CONTACT_MANAGER);
		case CONTACT_FACADE_ID:
			return getManager("CONTACT_FACADE");
		case com.tencent.mobileqq.apollo.integral.ApolloTaskManager.APOLLO_TASK_MANAGER:
			return getManager("APOLLO_TASK_MANAGER");
		case com.tencent.ark.ArkAppCenter.ARK_APP_CENTER:
			return getManager("ARK_APP_CENTER");
		case com.tencent.mobileqq.model.TroopInfoManager.TROOP_INFO_MANAGER:
			return getManager("TROOP_INFO_MANAGER");
		case com.tencent.mobileqq.recommend.RecommendManager.RECOMMEND_MANAGER:
			return getManager("RECOMMEND_MANAGER");
		case com.tencent.mobileqq.apollo.ApolloManager.APOLLO_MANAGER:
			return getManager("APOLLO_MANAGER");
		case com.tencent.mobileqq.emosm.favroaming.FavroamingManager.FAVROAMING_MANAGER:
			return getManager("FAVROAMING_MANAGER");
		case com.tencent.mobileqq.emosm.favroaming.FavroamingDBManager.FAVROAMING_DB_MANAGER:
			return getManager("FAVROAMING_DB_MANAGER");
		case USER_TASK_MANAGER_ID:
			// made on first use: it reads the account's tasks from its database
			synchronized (this) {
				// The check and the add happen under the runtime's lock, so two threads asking at
				// once build one UserTaskManager.
				if (getManager("USER_TASK_MANAGER") == null) {
					addManager("USER_TASK_MANAGER", new com.tencent.mobileqq.task.UserTaskManager(this));
				}
			}
			return getManager("USER_TASK_MANAGER");
		case SPORT_MANAGER_ID:
			// the sport module's manager of the account, made on first use: it counts the device's steps
			synchronized (this) {
				// When the Sport module is absent, nothing is added and the lookup below returns
				// whatever is stored under SPORT_MANAGER.
				com.tencent.module.IModule sport = com.tencent.module.IModule.getModule("Sport");
				if (getManager("SPORT_MANAGER") == null && sport != null) {
					com.tencent.mobileqq.sport.SportManager manager = ((com.tencent.module.Module_Sport) sport).createSportManager(this, SPORT_MANAGER_ID);
					// The manager is registered before start is called, so code run during start
					// can already find it through getManager.
					addManager("SPORT_MANAGER", manager);
					manager.start((com.tencent.module.Module_Sport) sport);
				}
			}
			return getManager("SPORT_MANAGER");
		default:
			return super.getManager(id);
		}
	}

	/**
	 * Registers each manager under the string key that getManager(String) and the numeric cases
	 * above look up. getDrawableByUin, getDisplayName and other callers cast the FRIEND_MANAGER
	 * entry and dereference it without a null check, so this has to have run before they are
	 * called.
	 */
	public void registerManagers() {
		addManager("FRIEND_MANAGER", new FriendsManagerImp(this));
		addManager("TROOP_MANAGER", new com.tencent.mobileqq.app.TroopManager(this));
		addManager("DISCUSSION_MANAGER", new com.tencent.mobileqq.app.DiscussionManager(this));
		addManager("QZONE_MANAGER", new QZoneManagerImp(this));
		addManager("CONTACT_MANAGER", new PhoneContactManagerImp(this));
		addManager("GAMECENTER_MANAGER", new GameCenterManagerImp(this));
		addManager("EMOTICON_MANAGER", new EmoticonManagerImp(this));
		addManager("CONTACT_FACADE", new com.tencent.mobileqq.app.ContactFacade(this));
		addManager("MESSAGE_RECORD_MANAGER", new com.tencent.qqlite.managers.MessageRecordManagerImpl());
		addManager("APOLLO_TASK_MANAGER", new com.tencent.mobileqq.apollo.integral.ApolloTaskManager(this));
		addManager("ARK_APP_CENTER", new com.tencent.ark.ArkAppCenter(this));
		addManager("TROOP_INFO_MANAGER", new com.tencent.mobileqq.model.TroopInfoManager(this));
		addManager("RECOMMEND_MANAGER", new com.tencent.mobileqq.recommend.RecommendManager(this));
		addManager("APOLLO_MANAGER", new com.tencent.mobileqq.apollo.ApolloManager(this));
		addManager("FAVROAMING_MANAGER", new com.tencent.mobileqq.emosm.favroaming.FavroamingManager(this));
		addManager("FAVROAMING_DB_MANAGER", new com.tencent.mobileqq.emosm.favroaming.FavroamingDBManager(this));
	}

	/**
	 * Creates an empty .nomedia file in SDCARD_PATH when none exists. A failure to create it is
	 * ignored.
	 */
	public final void createNoMediaFile() {
		File noMediaFile = new File(SDCARD_PATH + ".nomedia");
		if (!noMediaFile.exists()) {
			try {
				noMediaFile.createNewFile();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public int getAppid() {
		return AppSetting.APP_ID;
	}

	@Override
	public BaseApplication getApp() {
		return app;
	}

	/**
	 * A fixed string; getVersion returns the same value.
	 */
	public String getVersionName() {
		return "1.0.0";
	}

	public void initMessageFacade() {
		messageFacade = new QQMessageFacade(this);
	}

	public QQMessageFacade getMessageFacade() {
		return messageFacade;
	}

	private ProxyManager proxyManager;

	/** The account's stores (its database proxies), made once a runtime. */
	public synchronized void initAccountData() {
		// The check runs under the runtime's lock, so two callers cannot both build a
		// ProxyManager.
		if (proxyManager == null) {
			initProxyManager();
		}
	}

	/** The account's message cache (each conversation's last message and unread count), made once a runtime. */
	public synchronized void initMessageCache() {
		// Builds the facade only when none exists; resetMessageFacade clears the existing one
		// instead of replacing it.
		if (messageFacade == null) {
			initMessageFacade();
		}
	}

	/** The push types of the account follow its notification settings. */
	public void initPushSettings() {
		updatePushSettings();
	}

	/** The fetch of the account's messages begins: the screens show them coming in. */
	public void startGetMsg() {
		getMessageHandler().startMessageSync();
	}

	private SplashManager splashManager;

	public synchronized SplashManager getSplashManager() {
		if (splashManager == null) {
			splashManager = new SplashManager(this);
		}
		return splashManager;
	}

	/**
	 * Destroys the previous ProxyManager before replacing it. Anyone still holding a proxy from
	 * the old manager holds a destroyed object.
	 */
	public void initProxyManager() {
		if (null != proxyManager) {
			proxyManager.destroy();
		}
		proxyManager = new ProxyManager(this);
	}

	/**
	 * A new RecentUserManager for every call; nothing is shared between two callers.
	 */
	public RecentUserManager getRecentUserManager() {
		return new RecentUserManager(this);
	}

	public ProxyManager getProxyManager() {
		return proxyManager;
	}

	/**
	 * These proxy getters return null until initAccountData or initProxyManager has run.
	 */
	public MsgProxy getMsgProxy() {
		return proxyManager != null ? proxyManager.getMsgProxy() : null;
	}
	public DataLineMsgProxy getDataLineMsgProxy() {
		return proxyManager != null ? proxyManager.getDataLineMsgProxy() : null;
	}

	private PicManager picManager;

	public synchronized PicManager getPicManager() {
		if (picManager == null) {
			picManager = new PicManager();
		}
		return picManager;
	}

	public FileManagerProxy getFileManagerProxy() {
		return proxyManager != null ? proxyManager.getFileManagerProxy() : null;
	}

	private FileManagerDataCenter fileManagerDataCenter;
	/**
	 * Built on first call and kept for the life of the runtime. The engine, RS center and notify
	 * center below follow the same pattern.
	 */
	public FileManagerDataCenter getFileManagerDataCenter() {
		if (fileManagerDataCenter==null) {
			fileManagerDataCenter = new FileManagerDataCenter(this);
		}
		return fileManagerDataCenter;
	}
	private FileManagerEngine fileManagerEngine;
	public FileManagerEngine getFileManagerEngine() {
		if (fileManagerEngine==null) {
			fileManagerEngine = new FileManagerEngine(this);
		}
		return fileManagerEngine;
	}
	
	private FileManagerRSCenter fileManagerRSCenter;
	public FileManagerRSCenter getFileManagerRSCenter() {
		if (fileManagerRSCenter==null) {
			fileManagerRSCenter = new FileManagerRSCenter(this);
		}
		return fileManagerRSCenter;
	}
	private FileManagerNotifyCenter fileManagerNotifyCenter;
	public FileManagerNotifyCenter getFileManagerNotifyCenter() {
		if (fileManagerNotifyCenter==null) {
			fileManagerNotifyCenter = new FileManagerNotifyCenter(this);
		}
		return fileManagerNotifyCenter;
	}

	/** The troop members' names (the friend proxy keeps them). */
	public FriendProxy getMemberNameCache() {
		return getFriendProxy();
	}

	/**
	 * A new DataNotifier for every call.
	 */
	public DataNotifier getDataNotifier() {
		return new DataNotifier(this);
	}

	public FriendProxy getFriendProxy() {
		return proxyManager != null ? proxyManager.getFriendProxy() : null;
	}

	private FileTransferHandler fileTransferHandler;
	/**
	 * Built on first call and kept afterwards.
	 */
	public FileTransferHandler getFileTransferHandler() {
		if (fileTransferHandler==null) {
			fileTransferHandler = new FileTransferHandler(this);
		}
		return fileTransferHandler;
	}
	private TransFileController transFileController;
	/** The transfers of the account (getTransFileController). */
	public final TransFileController transFileManager = getTransFileController();
	public TransFileController getTransFileManager() {
		return getTransFileController();
	}
	public TransFileController getTransFileController() {
		if (transFileController==null) {
			transFileController = new TransFileController(this);
		}
		return transFileController;
	}
	
	/** The account is in (the conversation list saw it): the server config starts when the steps allow. */
	public void onAccountReady() {
		checkAndInitServer();
	}

	/** The login screen was left without signing in: the app exits. */
	public void onLoginCanceled() {
		exitApp();
	}

	/**
	 * Does nothing until initHandler exists and reports ready. In state 3 it asks
	 * shouldInitInCall, in any other state shouldInit, and a true answer from either starts
	 * initServerConfig.
	 */
	public void checkAndInitServer() {
		if(null != initHandler && initHandler.isReady()) {
			if (initHandler.getState() == 3) {
				if (initHandler.shouldInitInCall()){
					initServerConfig();
				}
			} else if (initHandler.shouldInit()){
				initServerConfig();
			}
		}
	}

	/** A push banner message for the conversation tab that came while the tab was away; the tab shows it when it is back. */
	public Message pendingBannerMessage;

	/** After delay ms the messages that came while away are pulled; notifyConversation: the conversation list hears when they are in. */
	public void scheduleSync(final boolean notifyConversation, long delay) {
		// Posts to the main looper after delay ms. The login check runs when the task fires, not
		// when it is posted, so signing out in between cancels the pull.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (isLogin()) {
					getMessageHandler().pullMessages(false, notifyConversation);
				}
			}
		}, delay);
	}

	/**
	 * Asks for the server config under uin "0" through the serverconfig.manager, starts message
	 * sync, then posts job 1 to msgJobHandler.
	 */
	private void initServerConfig() {
		ServerConfigManager manager = (ServerConfigManager) getManager("serverconfig.manager");
		manager.requestServerConfig(new ServerConfigCallback(this));
		getMessageHandler().startMessageSync();
		msgJobHandler.postJob(1);
	}

	/**
	 * Asks the friend list handler for the troop info of uin; a null handler skips the request.
	 */
	public void processFriendUpdate(String uin) {
		FriendListHandler handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
		if (handler != null) {
			handler.requestTroopInfo(uin);
		}
	}
	public void requestFriendSearch(String keyword ) {
		if (!TextUtils.isEmpty(keyword)) {
			FriendListHandler handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
			if (handler != null){
				// A keyword starting with "+" is sent as a mobile-number lookup, anything else as
				// a buddy lookup with face id 0. An empty or null keyword sends nothing.
				if(keyword.startsWith("+")){
					handler.requestMobileInfo(keyword, null);
				} else {
					handler.requestBuddyInfo(keyword, 0, null);
				}
			}
		}
	}
	
	public Drawable getDrawableByUin(String troopuin){
		// A known troop is drawn with its troopface id. An unknown uin is drawn through
		// getFaceDrawable with face id 0.
		TroopInfo t = ((FriendManager) getManager(FRIEND_MANAGER)).findTroopInfo(troopuin);
		Drawable dr = null;
		if(t != null){
			QLog.i("System.out", "getDrawable t != null");
			dr = getFaceDrawableWithOptions(t.troopuin, t.troopface, true, false, false);
		}else{
			QLog.i("System.out", "getDrawable t == null");
			dr = getFaceDrawable(troopuin, (short) 0);
		}
		return dr;
	}
	public Drawable getFaceDrawable(String uin, short faceId) {
		return getFaceDrawableWithOptions(uin, faceId, true, false, false);
	}

	/**
	 * Wraps getFaceBitmap and falls back to the groupdefault resource when no bitmap comes back.
	 * It logs how long the lookup took.
	 */
	public Drawable getFaceDrawableWithOptions(String uin, short faceId, boolean toroundbitmap, boolean toGrey, boolean drawcorner) {
		long time  = System.currentTimeMillis();
		Bitmap bm = getFaceBitmap(uin, faceId, toroundbitmap, toGrey, drawcorner);
		Drawable dr = bm != null ? new BitmapDrawable(bm) : null;
		if (dr == null) dr = app.getResources().getDrawable(R.drawable.groupdefault);
		QLog.i("System.out", "getTroopFaceTime" + (System.currentTimeMillis() - time));
		return dr;
	}

	/**
	 * Reads the round entry for a buddy, under key uin plus "round". On a miss it decodes the face
	 * file, rounds the result and stores the round copy. When everything misses it asks for the
	 * buddy info again on every call.
	 */
	public Drawable getBuddyFaceDrawable(String uin, int faceId) {
		String cacheKey = getFaceBitmapCacheKey(FACE_TYPE_BUDDY, uin, true);
		Bitmap bm = faceCache != null ? (Bitmap)faceCache.get(cacheKey) : null;
		if (bm == null) {
			String path = getCustomFaceFilePath(false, uin);
			// decodeBitmapFile reads the whole file into memory first. BitmapManager.decodeFile
			// with ARGB_8888 is tried only when that gives null.
			bm = decodeBitmapFile(path);
			if (bm == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bm = BitmapManager.decodeFile(path, options);
			}
			if (bm != null) bm = toRoundBitmap(bm);
			if (bm != null) putFaceBitmapToCache(FACE_TYPE_BUDDY, uin, bm, true);
		}
		if (bm == null) {
			// The default avatar is held through a SoftReference, so the garbage collector may
			// drop it, and it is decoded again on the next miss.
			if (defaultFaceRef != null) bm = (Bitmap) defaultFaceRef.get();
			if (bm == null) {
				bm = BitmapFactory.decodeResource(app.getResources(), R.drawable.default_avatar);
				defaultFaceRef = new SoftReference<Bitmap>(bm);
			}
			// The friend list handler is dereferenced without a null check, so it must be
			// creatable at this point.
			FriendListHandler handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
			handler.requestBuddyInfo(uin, (short) faceId, null);
		}
		Drawable dr = bm != null ? new BitmapDrawable(bm) : null;
		return dr;
	}

	public Drawable getTroopFaceDrawable(String uin) {
		// For troops, getFaceBitmapCacheKey ignores isRound, so the round and plain troop faces
		// share the key troop_<uin>.
		String cacheKey = getFaceBitmapCacheKey(FACE_TYPE_TROOP, uin, true);
		Bitmap bm = faceCache != null ? (Bitmap)faceCache.get(cacheKey) : null;
		if (bm == null) {
			// The argument evaluates to true, so the face file is read from the troop head
			// directory.
			String path = getCustomFaceFilePath(!false, uin);
			bm = decodeBitmapFile(path);
			if (bm == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bm = BitmapManager.decodeFile(path, options);
			}
			if (bm != null) bm = toRoundBitmap(bm);
			if (bm != null) putFaceBitmapToCache(FACE_TYPE_TROOP, uin, bm, true);
		}
		if (bm == null) {
			if (defaultTroopFaceRef != null) bm = (Bitmap) defaultTroopFaceRef.get();
			if (bm == null) {
				bm = BitmapFactory.decodeResource(app.getResources(), R.drawable.groupdefault);
				defaultTroopFaceRef = new SoftReference<Bitmap>(bm);
			}
			FriendListHandler handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
			handler.requestTroopInfo(uin);
		}
		Drawable dr = bm != null ? new BitmapDrawable(bm) : null;
		return dr;
	}


	/**
	 * Goes through getRoundFaceBitmap with fromcache false, so on a cache miss the file is decoded
	 * and the info is requested.
	 */
	public Bitmap getFaceBitmap(String uin, short faceId, boolean toroundbitmap, boolean toGrey,boolean drawcorner) {
		return getRoundFaceBitmap(uin, faceId, toroundbitmap, toGrey, drawcorner,false);
	}

	public Bitmap getRoundFaceBitmap(String uin, short faceId, boolean toroundbitmap, boolean toGrey, boolean drawcorner, boolean fromcache) {
		// Always looks up the troop face kind. faceId reaches getFaceBitmapInternal, but the troop
		// branch there requests troop info and never uses it. fromcache becomes cacheOnly, which
		// skips both the file and the request.
		Bitmap bm = getFaceBitmapInternal(FACE_TYPE_TROOP, uin, faceId, null, true, true, fromcache);
		if (bm == null) {
			bm = BitmapFactory.decodeResource(app.getResources(), R.drawable.groupdefault);
		}
		// The steps run in order: grey first, then rounding, then the corner badge drawn on the
		// rounded result.
		if (bm != null && toGrey) {
			bm = ImageUtil.grey(bm);
		}
		long start = System.currentTimeMillis();
		if (bm != null && toroundbitmap) {
			bm = toRoundBitmap(bm);
		}
		QLog.i("System.out", "getRoundTime " + (System.currentTimeMillis() - start));
		if (bm != null && drawcorner) {
			bm = drawCornerBadge(bm);
		}
		return bm;
	}

	/**
	 * Looks up a phone-number face. The default avatar for this path is kept in defaultFaceBitmap,
	 * a strong reference that lasts as long as the runtime.
	 */
	public Drawable getMobileFaceDrawable(String uin, boolean needRound) {
		Bitmap bm = getFaceBitmapInternal(FACE_TYPE_MOBILE, uin, 0, null, true, true);
		if (bm == null) {
			if (defaultFaceBitmap == null) {
				defaultFaceBitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.default_avatar);
			}
			bm = defaultFaceBitmap;
		}
		Drawable dr = bm != null && needRound ? toRoundDrawable(bm) : null;
		if (dr == null) dr = app.getResources().getDrawable(R.drawable.default_avatar);
		return dr;
	}

    /**
     * Uses the stored friend's faceid, or 0 when the uin is not a friend.
     */
    public Drawable getFriendFaceDrawable(String uin, boolean toGrey,boolean needRound){
		FriendsManagerImp friendsManager=(FriendsManagerImp)getManager(FRIEND_MANAGER);
		Friends friend = friendsManager.findFriend(uin);
		Drawable d = getUinFaceDrawable(friend != null ? friend.faceid : 0, uin, toGrey, needRound, null);
		return d;
    }
    
	/**
	 * Not round, no nickname.
	 */
	public Drawable getUinFaceDrawable(int faceid, String uin, boolean toGrey){
		return getUinFaceDrawable(faceid, uin, toGrey, false);
	}
    
	/**
	 * <B>说明</B><br> 通过搜索返回头像
	 *
	 * @see #getUinFaceDrawable(int, String, boolean)
	 * @param faceid
	 * @param uin
	 * @param toGrey 是否把彩色变为灰色
	 * @param needRound
	 * @return
	 */
	public Drawable getUinFaceDrawable(int faceid, String uin, boolean toGrey, boolean needRound){
		return getUinFaceDrawable(faceid, uin, toGrey, needRound, null);
	}
	
	/**
	 * <B>说明</B><br> 通过搜索返回头像
	 *
	 * @see #getUinFaceDrawable(int, String, boolean)
	 * @param faceid
	 * @param uin
	 * @param toGrey 是否把彩色变为灰色
	 * @param needRound
	 * @param name
	 * @return
	 */
	public Drawable getUinFaceDrawable(int faceid, String uin, boolean toGrey, boolean needRound, String name){
		// The uins 10000, 9999, 9996 and 9998 get one fixed icon and never reach the face cache,
		// the disk or the network. getSessionIntent opens dedicated screens for these uins.
		Drawable d =null;
		//系统头像
        if (uin != null && (uin.equals(String.valueOf(10000)) ||
                uin.equals(String.valueOf(9999)) ||
                uin.equals(String.valueOf(9996)) ||
                uin.equals(String.valueOf(9998)))) {
			d = app.getResources().getDrawable(R.drawable.main_msglist_sist_item_icon2);			
        }else{
        	//普通头像
    		Bitmap bm = getFaceBitmapInternal(FACE_TYPE_BUDDY, uin, faceid, name, true, true);
    		// Falls back to the default avatar resource when nothing is cached or stored. A
    		// nickname passed in makes the earlier miss request use requestBuddyInfoWithName.
    		if (bm == null) {
    			bm = BitmapFactory.decodeResource(app.getResources(), R.drawable.default_avatar);
    		}
    		if (bm != null && toGrey) {
    			bm = ImageUtil.grey(bm);
    		}
			if (bm != null) {
				// With needRound the bitmap goes through toRoundBitmap at 50x50 dp; otherwise it
				// is wrapped as it is.
				d = needRound ? toRoundDrawable(bm) : new BitmapDrawable(bm);
			}
	        if (d == null) d = app.getResources().getDrawable(R.drawable.default_avatar);
        }
		return d;
	}	
	

	/**
	 * Scales to exactly width by height pixels without filtering, whatever the source size.
	 */
	public Bitmap getScaledFaceBitmap(int faceid, String uin, int width, int height) {
		Bitmap bm = getFaceBitmapInternal(FACE_TYPE_BUDDY, uin, faceid, null, true, true);
		if (bm == null) {
			bm = BitmapFactory.decodeResource(app.getResources(), R.drawable.default_avatar);
		}
		bm = bm != null ? Bitmap.createScaledBitmap(bm, width, height, false) : bm;
		return bm;
	}

	/**
	 * requestIfMissing is false, so a miss returns null and sends no network request.
	 */
	public Bitmap getFaceBitmapOnly(String uin) {
		Bitmap bm = getFaceBitmapInternal(FACE_TYPE_BUDDY, uin, 0, null, true, false);
		return bm;
	}

	/**
	 * The alias goes in as the nickname, so a miss requests the buddy info with that name.
	 */
	public Bitmap getFaceBitmapByAlias(String alias, String uin) {
		Bitmap bm = getFaceBitmapInternal(FACE_TYPE_BUDDY, uin, 0, alias, true, true);
		return bm;
	}

	// Watch contacts: faces by uin, of a face type, and a bitmap made a face.
	public Bitmap getUinFaceBitmap(String uin, boolean toRoundBitmap) {
		return getFaceBitmap(FACE_TYPE_BUDDY, uin, toRoundBitmap, 0);
	}

	/**
	 * Looks up faceType for uin and falls back to the default avatar. Rounding happens only when
	 * asked.
	 */
	public Bitmap getFaceBitmap(int faceType, String uin, boolean toRoundBitmap, int faceId) {
		Bitmap bm = getFaceBitmapInternal(faceType, uin, faceId, null, true, true);
		if (bm == null) {
			bm = BitmapFactory.decodeResource(app.getResources(), R.drawable.default_avatar);
		}
		return bm != null && toRoundBitmap ? toRoundBitmap(bm) : bm;
	}

	/** The phone-book head of a number (faceType the kind of mobile face), round. */
	public Drawable getMobileFaceDrawable(String uin, byte faceType) {
		return getMobileFaceDrawable(uin, true);
	}

	/** The head shown while an account's own face is not known. */
	public Drawable getDefaultFaceDrawable(String uin) {
		return app.getResources().getDrawable(R.drawable.default_avatar);
	}

	/**
	 * A 4 dp corner radius, so on a screen of density 2.0 the radius is 8 px.
	 */
	public Bitmap toFaceBitmap(Bitmap bitmap, int width, int height) {
		float density = app.getResources().getDisplayMetrics().density;
		return ImageUtil.getRoundedCornerBitmap(bitmap, (int) (4.0 * density), width, height);
	}

	public Drawable getDrawableFromResource(int id) {
	        Drawable drawable = toRoundDrawable(BitmapFactory.decodeResource(app.getResources(), id));
		return drawable;
	}


	public Drawable toRoundDrawable(Bitmap bitmap) {
		Bitmap b = toRoundBitmap(bitmap);
		return new BitmapDrawable(b);
	}

	public Drawable toRoundDrawableSized(Bitmap bitmap, int width, int height) {
		Bitmap b = toRoundBitmapSized(bitmap,width,height);
		return new BitmapDrawable(b);
	}
	/** A face picture as the round drawable that the screens show. */
	public Drawable createRoundFaceDrawable(Bitmap bitmap) {
		return new BitmapDrawable(getApp().getResources(), toRoundBitmap(bitmap));
	}

	/**
	 * 50x50 dp. On a density 2.0 screen the result is 100x100 px with a 4 px corner radius.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		return toRoundBitmapSized(bitmap, 50, 50);
	}

	public Bitmap toRoundBitmapSized(Bitmap bitmap, int widthdp, int heightdp) {
		float density = app.getResources().getDisplayMetrics().density;
		// The mean of the two sizes in dp picks the corner radius: up to 70 gives 2 dp, up to 100
		// gives 4 dp, up to 128 gives 8 dp, and beyond that (widthdp / 100 * 4 + 8) dp in integer
		// arithmetic. A width of 200 dp gives 2 * 4 + 8 = 16 dp.
		int size = (widthdp + heightdp) / 2;
		int dp4 = (int) (4.0 * density);
		return ImageUtil.getRoundedCornerBitmap(bitmap, size <= 70 ? (int) (2.0 * density) : size <= 100 ? dp4 : size <= 128 ? (int) (8.0 * density) :  (int) ((widthdp / 100 * 4 + 8) * density), (int) (widthdp * density), (int) (heightdp * density) );
	}

	/**
	 * Draws the badge onto the bitmap passed in, 1 px in from the bottom-right corner, and returns
	 * that same bitmap. Canvas needs a mutable bitmap for this to work.
	 */
	public Bitmap drawCornerBadge(Bitmap bitmap) {
		Bitmap badge_bm = BitmapFactory.decodeResource(app.getResources(), R.drawable.logo_badge);
		if (badge_bm != null) {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(badge_bm, bitmap.getWidth() - badge_bm.getWidth() - 1, bitmap.getHeight() - badge_bm.getHeight() - 1, new Paint());
		}
		return bitmap;
	}

	/**
	 * Checks only the buddy head path; troop files are not looked at.
	 */
	public static boolean isUserIconExist(String uin) {
		String path = getCustomFaceFilePath(false, uin);
		File file = new File(path);
		boolean isExist = file.exists() && file.isFile();
		return isExist;
	}

	/**
	 * Removes both the plain and the round cache entries for the uin.
	 */
	public void clearBuddyFaceCache(String uin) {
		removeFaceBitmapFromCache(FACE_TYPE_BUDDY, uin);
	}

	public void clearTroopFaceCache(String uin) {
		removeFaceBitmapFromCache(FACE_TYPE_TROOP, uin);
	}

	/**
	 * The same path as getCustomFaceFilePath with _temp added before .png.
	 */
	public static String getCustomFaceTempPath(boolean isGroup, String uin) {
		return isGroup ? getCustomFaceFilePath(FACE_TYPE_TROOP, uin, true) : getCustomFaceFilePath(FACE_TYPE_BUDDY, uin, true);
	}

	public static String getCustomFaceFilePath(boolean isGroup, String uin) {
		return isGroup ? getCustomFaceFilePath(FACE_TYPE_TROOP, uin) : getCustomFaceFilePath(FACE_TYPE_BUDDY, uin);
	}

	/** Where the face of uin (a troop's when isGroup) is kept on the device. */
	public String getFacePath(boolean isGroup, String uin) {
		return getCustomFaceFilePath(isGroup, uin);
	}

	/** Asks the server for uin's head (face) info; the friend list observers hear it. */
	public void requestHeadInfo(String uin) {
		((FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER)).requestHeadInfo(uin);
	}

	public static String getCustomFaceFilePath(int type, String uin) {
		return getCustomFaceFilePath(type, uin, false);
	}

	/**
	 * The file name is md5(md5(md5(uin) + uin) + uin). Troops go under PATH_HEAD_THD, every other
	 * kind under PATH_HEAD_HD, or under APP_ROOT head/_thd/ or head/_hd/ when no SD card exists at
	 * the time of the call. For example, a buddy with an SD card gets PATH_HEAD_HD, then the hash,
	 * then .png.
	 */
	private static String getCustomFaceFilePath(int type, String uin, boolean isTemp) {
		String key = uin;
		key = MD5.toMD5(key);
		key += uin;
		key = MD5.toMD5(key);
		key += uin;
		key = MD5.toMD5(key);
		StringBuilder sb = new StringBuilder();
		String faceDir;
		if (type == FACE_TYPE_TROOP) {
			if (SystemUtil.isExistSDCard()) {
				faceDir = AppConstants.PATH_HEAD_THD;
				sb.append(faceDir);
			} else {
			    faceDir = SystemUtil.APP_ROOT + "head/_thd/";
				sb.append(faceDir);
			}
		} else {
			if (SystemUtil.isExistSDCard()) {
				faceDir = AppConstants.PATH_HEAD_HD;
				sb.append(faceDir);
			} else {
			    faceDir = SystemUtil.APP_ROOT + "head/_hd/";
				sb.append(faceDir);
			}		
		}
		// Only the int overloads can pass FACE_TYPE_DISUSSION; the boolean overloads pass only the
		// buddy or troop kind.
		if(type == FACE_TYPE_DISUSSION){
			sb.append("discussion_");
		}
		sb.append(key);
		if (isTemp)
			sb.append("_temp");
		sb.append(".png");
		
		return sb.toString();
	}

	private Bitmap getFaceBitmapInternal(int type, String uin, int faceId, String nickName, boolean useCache, boolean requestIfMissing) {
		return getFaceBitmapInternal(type, uin, faceId, nickName, useCache, requestIfMissing, false);
	}
	
	private Bitmap getFaceBitmapInternal(int type, String uin, int faceId, String nickName, boolean useCache, boolean requestIfMissing, boolean cacheOnly) {
		// An invalid uin, or an invalid phone number for the mobile kind, returns null before any
		// cache, file or network work.
		boolean isUinValide = type == FACE_TYPE_MOBILE ? StringUtil.isValideMobileNum(uin) : StringUtil.isValideUin(uin);
		if (!isUinValide) return null;
		Bitmap bit = null;
		// Reads only the plain key, never the round one, except for troops, which use a single
		// key.
		if (useCache) {
			bit = getFaceBitmapFromCache(type, uin);
			QLog.i("System.out", "getFaceBitmapFromCache" + (bit == null));
		}
		if (bit == null && !cacheOnly) {
			// Only the troop kind reads from the troop directory; mobile and discussion faces are
			// read from the buddy directory.
			String path = getCustomFaceFilePath(type == FACE_TYPE_TROOP, uin);
			bit = decodeBitmapFile(path);		
			if (bit == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = FACE_BITMAP_CONFIG;
				bit = BitmapManager.decodeFile(path, options);
			}
			// The decoded file goes into the cache only when useCache is true.
			if (useCache && bit != null) putFaceBitmapToCache(type, uin, bit, false);
		}
		// The network is asked only when both the cache and the file missed, requestIfMissing is
		// set and cacheOnly is false.
		if (bit == null && !cacheOnly && requestIfMissing) {
			FriendListHandler handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
			switch (type) {
				case FACE_TYPE_TROOP:
					handler.requestTroopInfo(uin);
					break;
				case FACE_TYPE_MOBILE:
					handler.requestMobileInfo(uin, null);
					break;
				// The buddy and discussion kinds land here. A nickname switches the request to
				// requestBuddyInfoWithName.
				default:
					if (nickName == null)
						handler.requestBuddyInfo(uin, (short) faceId, null);
					else
						handler.requestBuddyInfoWithName(uin, (short)faceId, null, nickName);
			}
		}
		return bit;
	}

        private Bitmap removeFaceBitmapFromCache(int type, String uin) {
		String key = getFaceBitmapCacheKey(type, uin, false);
		String key2 = getFaceBitmapCacheKey(type, uin, true);
		// Returns the removed plain entry; for troops both keys are the same, so one entry goes.
		Bitmap ret = faceCache != null ? (Bitmap)faceCache.remove(key) : null;	
		if (faceCache != null) faceCache.remove(key2);
		return ret;
	}

	private void putFaceBitmapToCache(int type, String uin, Bitmap bmp, boolean roundbitmap) {
		String key = getFaceBitmapCacheKey(type, uin, roundbitmap);
		if (faceCache != null) faceCache.put(key, bmp);
	}

	private Bitmap getFaceBitmapFromCache(int type, String uin) {
		String key = getFaceBitmapCacheKey(type, uin, false);
		Bitmap ret = faceCache != null ? (Bitmap)faceCache.get(key) : null;
		return ret;
	}

	/**
	 * Buddy uin 12345 gives "12345" plain and "12345round" round. Troop uin 12345 gives
	 * "troop_12345" either way.
	 */
	private static String getFaceBitmapCacheKey(int type, String uin, boolean isRound) {
		String key = uin;
		if(type == FACE_TYPE_TROOP)
			key = "troop_" + key;
		else if (isRound)
			key += ROUND_IMAGE;
		return key;
	}

	private Bitmap decodeBitmapFile(String path) {
		Bitmap bit = null;
		FileInputStream in = null;
		try {
			File file = new File(path);
			in = new FileInputStream(file);
			// Reads the file in a single read into a buffer sized from file.length(). A short read
			// returns null instead of a partial image.
			int size = (int)file.length();
			byte[] pictureBuffer = new byte[size];
			if (size != in.read(pictureBuffer)) {
				return bit;
			}
			// Any Throwable, including running out of memory on a large file, leaves bit null. The
			// stream is closed in every case.
			bit = BitmapFactory.decodeByteArray(pictureBuffer, 0, pictureBuffer.length);
		} catch (Throwable e) {
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {}
		}
		return bit;
	}

	/**
	 * Default avatars for buddy and troop faces, held softly so the collector can drop them under
	 * memory pressure.
	 */
	private SoftReference defaultFaceRef = null;
	private SoftReference defaultTroopFaceRef = null;
	/**
	 * Kept only in memory, so it returns to true with each new runtime.
	 */
	public boolean isMsgNotifyOn = true;
	public boolean isMessageSwitchOn() { return isMsgNotifyOn; }
	public void setMessageSwitch(boolean on) { isMsgNotifyOn = on; }

	/**
	 * getNotifyName adds each unnamed uin here, so friend info for a given uin is requested at
	 * most once per runtime.
	 */
	public Set notifiedUins = new HashSet();

	/**
	 * Added to the observers by getNotifyName just before it asks for friend info.
	 */
	private FriendListObserver friendListObserver = new FriendListObserverImpl(this);

	/**
	 * Takes the runtime down after the base class. Troop filter, contacts, status push, proxies,
	 * init handler, message handler, service and video receiver go in that order, then the stored
	 * flags are cleared and the executor, configs and observers are released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (troopMsgFilter != null) {
			troopMsgFilter.destroy();
			troopMsgFilter = null;
		}
		PhoneContactManagerImp phoneContactManager = (PhoneContactManagerImp)getManager(CONTACT_MANAGER);
		if (phoneContactManager != null) phoneContactManager.onDestroy();
		// Removes any queued status check and unregisters the status push when the app is not in
		// the foreground.
		stopStatusPush();
		if (proxyManager != null) proxyManager.destroy();
		initHandler.destroy();
		 getMessageHandler().onDestroy();
		mobileQQService.destroy();
		unregisterVideoReceiver();
		SharedPreferences shareP = PreferenceManager.getDefaultSharedPreferences(getApp());
		SharedPreferences.Editor edit = shareP.edit();
		// Clears LastScreenShotUri in the default preferences.
		edit.putString("LastScreenShotUri", "");
		edit.commit();
		SharedPreferences no_auto_reply = BaseApplication.getContext().getSharedPreferences("share", Context.MODE_PRIVATE);
		edit = no_auto_reply.edit();
		// Clears the account's no_auto_reply entry in the "share" preferences.
		edit.putString("no_auto_reply" + getAccountUin(), "");
		edit.commit();
		stopNotification();
		cancelToast();
		// After shutdownNow, executeTask sees isShutdown and silently drops any new task.
		taskExecutor.shutdownNow();
		releaseLebaConfig();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that case is swallowed here.
		try
		{
			app.unregisterReceiver(qzoneCountReceiver);
		}
		catch (Exception e)
		{
		}
		unRegistObserver(accountObserver);
		Config.destroy();
		// Drops every business observer, including ones added through addObserver by screens.
		businessObservers.clear();
		if (messageFacade != null) messageFacade.deleteObservers();
		Intent intent = new Intent(app.getApplicationContext(), GuardService.class);
		app.getApplicationContext().stopService(intent);
	}

	/**
	 * The SSO commands whose pushes the AbsAppInter base routes to this runtime.
	 */
	@Override
	protected String[] getMessagePushSSOCommands() {
		return new String[]{"OnlinePush.ReqPush", "MessageSvc.PushGroupMsg", "MessageSvc.PushForceOffline", "MessageSvc.PushNotify", "MessageSvc.PushForceOffline", "MessageSvc.RequestPushStatus", "MessageSvc.RequestBatchPushFStatus", "MessageSvc.PushFStatus", "AccostSvc.SvrMsg", "ADMsgSvc.PushMsg", "StreamSvr.PushStreamMsg", "friendlist.getOnlineFriend", "MessageSvc.WNSQzone", "account.ResponseNotifyForRecommendUpdate", "MessageSvc.PushReaded" , "baseSdk.Msf.NotifyResp", "RegPrxySvc.PushParam"};
	}

	/**
	 * Set by onForceOffline and read by the main screen; it is volatile because the push may
	 * arrive on another thread.
	 */
	public Intent getKickIntent() {
		return kickIntent;
	}

	/** The device-lock screen that the sign-in left pending. */
	public Intent getDevLockIntent() {
		return pendingIntent;
	}

	/** The server forced the account offline (it signed in on another device); msg says why. */
	public void onForceOffline(String msg) {
		// Builds the NotificationActivity intent with TYPE_KICKED and the server's message.
		// Nothing is shown here; the main screen opens it later.
		kickIntent = new Intent(getApp(), NotificationActivity.class).putExtra("type", NotificationActivity.TYPE_KICKED).putExtra("msg", msg);
	}

	public void onStateChanged(boolean notNetwork) {
	}

	@Override
	public String getAccount() {
		return getAccountUin();
	}

	public boolean isLogin() {
		return isLogined();
	}

	/**
	 * Shows a toast only when ConfigInfo.showMsfTip is on. One Toast is reused with new text at
	 * LENGTH_SHORT (0).
	 */
	public void showToast(String msg) {
		if (ConfigInfo.showMsfTip) {
			if (toast == null) {
				toast = Toast.makeText(app, msg, 0);
			} else {
				toast.setText(msg);
			}
			toast.show();
		}
	}

	/**
	 * Cancels and forgets the toast, again only when showMsfTip is on.
	 */
	public void cancelToast() {
		if (ConfigInfo.showMsfTip) {
			if (toast != null) {
				toast.cancel();
				toast = null;
			}
		}
	}

	/**
	 * Sends the same nickName both as the friend's name and as the remark.
	 */
	public void updateFriendInfo(String uin, String nickName) {
		FriendListHandler handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
		handler.updateFriendName(true, uin, nickName);
		handler.updateFriendRemark(true, uin, nickName);
	}

	public Intent getMessageIntent(Context context, QQMessageFacade.Message msg, boolean isCountBytes) {
		// istroop 1000 opens ChatActivity with the sender as troop_uin. Every other type goes
		// through getSessionIntent.
		Intent intent = msg.istroop == 1000 ? getChatIntent(context, msg, isCountBytes) : getSessionIntent(getApp(), msg.frienduin, msg.istroop);
		return intent;
	}

	/**
	 * Returns null for every istroop except 1000.
	 */
	public Intent getChatIntent(Context context, QQMessageFacade.Message msg, boolean isCountBytes) {
		Intent intent = null;
		switch (msg.istroop) {
		case 1000:
			intent = new Intent(context, ChatActivity.class);
			intent.putExtra("uin", msg.frienduin);
			intent.putExtra("troop_uin", msg.senderuin);
			intent.putExtra("uintype", msg.istroop);

			String displayName = getNotifyName(msg, isCountBytes);
			intent.putExtra("uinname", displayName);
			break;
		}
		
		return intent;
	}
	/**
	 * Routes fixed uins to their own screens: 9999 to HelloListActivity, 9998 to
	 * SystemMsgActivity, 10000 to QQBroadcastActivity, 9996 to VisitorsActivity and 9993 to
	 * LiteActivity. Any other uin opens ChatActivity. For example, 12345 with istroop 1 opens
	 * ChatActivity titled with the troop name.
	 */
	public Intent getSessionIntent(Context context, String frienduin, int istroop){
		Intent intent = null;
		String uinName = null;
		if (String.valueOf(9999L).equals(frienduin)){
			uinName = context.getString(R.string.hello_list_title);
			intent = new Intent(context,HelloListActivity.class);
			intent.putExtra("source", HelloListActivity.SOURCE_CHAT_LIST);
		} else if (String.valueOf(9998L).equals(frienduin)) {
			uinName = context.getString(R.string.system_msg_title);
			intent = new Intent(context, SystemMsgActivity.class);
		} else if (String.valueOf(10000L).equals(frienduin)) {
			intent = new Intent(context, QQBroadcastActivity.class);
			uinName = context.getString(R.string.broadcast_msg_title);
		} else if (String.valueOf(9996).equals(frienduin)) {
			uinName = context.getString(R.string.system_msg_title);
			intent = new Intent(context, VisitorsActivity.class);
			intent.putExtra("votersOnly", true);
			// Long.valueOf throws NumberFormatException unless the account is a number, so this
			// route needs a numeric account.
			intent.putExtra("toUin", Long.valueOf(getAccount()));
		} else if (String.valueOf(9993L).equals(frienduin)) {
			intent = new Intent(context, LiteActivity.class);
			uinName = context.getString(R.string.friend_dataline);
		} else {
			uinName = getDisplayName(frienduin, istroop);
			// This one uin still opens ChatActivity, but its title comes from the help_office
			// string instead of its display name.
			if (String.valueOf(1787740092L).equals(frienduin)) {
				uinName = context.getString(R.string.help_office);
			}
			intent = new Intent(context, ChatActivity.class);
			intent.putExtra("uin", frienduin);
			intent.putExtra("uintype", istroop);
		}		
		intent.putExtra("uinname", uinName);
		return intent;
	}

	/**
	 * istroop 1 reads the troop name, 3000 the discussion name and 1008 the public account name,
	 * each falling back to the uin. Any other type goes through getFriendDisplayName, which gives
	 * an empty string when the uin has no Friends row.
	 */
	public String getDisplayName(String frienduin, int istroop) {
		FriendManager mgr = (FriendManager)getManager(FRIEND_MANAGER);
		String uinName = frienduin;
		if (istroop == 1) {
			TroopInfo t = mgr.findTroopInfo(frienduin);
			if ((t != null) && (t.troopname != null)) {
				uinName = t.troopname;
			}
		}else if (3000 == istroop){
			DiscussionInfo t = mgr.findDiscussionInfo(frienduin);
			if ((t != null) && (t.discussionName != null)) {
				uinName = t.discussionName;
			}
		} else if(1008 == istroop){
			PublicAccountInfo info = mgr.findPublicAccountInfo(frienduin);
			if(info != null && info.name != null){
				uinName = info.name;
			}
		}
		else {
			Friends f = mgr.findFriend(frienduin);
			uinName = getFriendDisplayName(f);
		}
		return uinName;
	}
	public String getDisplayNameByUin(String fuin){
		// Finds the troop the uin belongs to through the friend proxy and returns that troop's
		// name; otherwise returns fuin.
		String uin = getFriendProxy().findTroopUin(fuin);
		if(uin != null)
			return getDisplayName(uin,  1);
		else
			return fuin;
	}

	/**
	 * Prefers the remark, then the name, then the uin. A null friend gives an empty string.
	 */
	public String getFriendDisplayName(Friends friend) {
		String name = "";
		if (friend != null) {
			if (!TextUtils.isEmpty(friend.remark)) {
				name = friend.remark;
			} else if (!TextUtils.isEmpty(friend.name)) {
				name = friend.name;
			} else {
				name = friend.uin ;
			}
		}
		return name;
	}

	public void showIncomingMsgNotification(QQMessageFacade.Message msg, boolean isbreath) {
		// Nothing is shown once the runtime has finished, or while NoDisturbUtil says not to
		// disturb.
		if (isFinished || !NoDisturbUtil.canDisturb(app.getApplicationContext(), this)) {
			return;
		}
		// Emoji codes become text for the notification; a market face message shows a fixed tip
		// instead of its body.
		String msgShow = EmojiEmoticonInfo.getRealEmojiText(msg.msg);
		if (ActionMsgUtil.isMarketFaceMsg(msg.msgtype)) {
			msgShow = getApp().getString(R.string.facemsg_tip);
		}
		Intent intent = getMessageIntent(getApp(), msg, true);
		// The title comes from the intent's uinname extra, or from its uin extra when that is
		// empty.
		String nickName = intent.getStringExtra("uinname");
		if(nickName == null || "".equals(nickName))
			nickName = intent.getStringExtra("uin");
		QLog.d(TAG_NOTIFY, "showInComingMsg ,name:" + Utils.getLogColorContent(nickName) + ",nickName" + Utils.getLogColorContent(msg.nickName));
		Bitmap bitmap = null;
		String icker;
		String content;
		// Troop and discussion messages show the sender and the group. istroop 1008 shows nothing,
		// 6000 shows the plain text, and other types show the friend's name.
		switch (msg.istroop) {
		case 1: {
			String senderName;
			if(msg.nickName != null && !"".equals(msg.nickName)) {
				senderName = msg.nickName;
			}else {
				senderName = getFriendProxy().getTroopMemberName(msg.senderuin, msg.frienduin);
			}
			icker = senderName + "(" + nickName + "):";
			content = senderName + ": " + msgShow;
			// A face goes on the notification only when exactly one conversation has new messages,
			// because the summary branch below takes no bitmap.
			if (messageFacade.getNewConversationSize() == 1) {
				bitmap = getFaceBitmap(msg.frienduin, (short) 0, true, false, false);
			}
			break;
		}
		case 1008:
			return;
		case 3000: {
		    String senderName;
		    if(msg.nickName != null && !"".equals(msg.nickName)) {
		    	senderName = msg.nickName;
            }else {
            	senderName = getFriendProxy().getDiscussMemberName(msg.senderuin,0);
            }
		    icker = senderName + "(" + nickName + "):";
		    content = senderName + ": " + msgShow;
		    if (messageFacade.getNewConversationSize() == 1)
            {
                DiscussionHandler discussionhandler = (DiscussionHandler)getBusinessHandler(DISCUSSION_HANDLER);
                if (discussionhandler != null)
                {
                    Drawable dd = discussionhandler.getDiscussionFaceDrawable(msg.frienduin, true);
                    if (dd != null)
                        bitmap = SkinUtils.getDrawableBitmap(dd);
                }
            }
            break;
		}
		case 6000:
			icker = nickName  + ": " ;
			content = msgShow;
			break;
		default:
			if (messageFacade.getNewConversationSize() == 1)
				bitmap = SkinUtils.getDrawableBitmap(getUinFaceDrawable(FACE_TYPE_BUDDY, msg.frienduin, false, true));
			icker = nickName  + ": " ;
			content = msgShow;
			break;
		}
		// A shared-app action shows its own content text. The endsWith test is true for any
		// non-empty value. Without content text, the app's message tail is used, or a no-content
		// string when there is no tail.
		if(ActionMsgUtil.isShareAppActionMsg(msg.msgtype)){
			if(msg.actMsgContentValue != null && !"".endsWith(msg.actMsgContentValue)) {
				QLog.d(TAG, "isShareAppActionMsg+ actionDetailMsg="+msg.actMsgContentValue);
				content = msg.actMsgContentValue;
			}else {
				AppShareID a = getMessageHandler().getAppShareId(AppShareIDUtil.toPkgName(msg.shareAppID));
				if(a != null && a.messagetail != null && !"".equals(a.messagetail)){
					content = getApp().getString(R.string.app_share_action) + a.messagetail + app.getString(R.string.app_share_msg);
				}else{
                    content = getApp().getString(R.string.bigface_no_content);
                }
			}
			msgShow = content;
		}
		
		String ticker = icker + msgShow;
		String title = nickName;
		// The title gets a count: 5 messages from Alice give "Alice (5" plus num_piece and ")",
		// and more than 100 give the more_100 text instead of the number.
		if (msg.counter > 1) {
			if (msg.counter > 100) {
				title = nickName + " (" + getApp().getString(R.string.more_100) + ")";
			} else {
				title = nickName + " (" + msg.counter + getApp().getString(R.string.num_piece) + ")";
			}
		}
		
		// A video request replaces both the content and the ticker with the video_chat_request
		// text.
		if(ActionMsgUtil.isVideoMsg(msg.msgtype)){
			content = app.getString(R.string.video_chat_request);
			ticker = content;
		}
		
		// Without a breath, the ticker is null, so the notification changes without a ticker line.
		if(!isbreath){
			ticker = null;
		}
		QLog.d(TAG_NOTIFY, "showInComingMsg ,msgShow:" + Utils.getLogColorContent(content) + ",ticker" + Utils.getLogColorContent(ticker));
		QLog.d(TAG_NOTIFY, "showInComingMsg ,msgFacade.getNewConversationSize:" + messageFacade.getNewConversationSize() + ",msgFacade.getCounter:" + messageFacade.getCounter());
		// Several conversations produce one summary that opens MainActivity at tab 0. For example,
		// 3 conversations with 1,500 messages give new_conversation filled with 3, followed by
		// more_1000. A counter of 0 sends nothing.
		if (messageFacade.getNewConversationSize() > 1) {
			int counter = messageFacade.getCounter();
			StringBuffer description = new StringBuffer();
			description.append(String.format(getApp().getString(R.string.new_conversation), Integer.valueOf(messageFacade.getNewConversationSize())));
			if (counter != 0) {

				if (counter > 1000) { // 未读条数大于1000
					description.append(getApp().getString(R.string.more_1000));
				} else {
					description.append(counter).append(getApp().getString(R.string.num_piece));
				}

				Intent mainIntent = new Intent(getApp(), MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainIntent.putExtra("tab_index", 0);
				sendNotification(mainIntent, ticker, getApp().getString(R.string.new_main_title), description.toString(), null);
			}
		} else {

			// istroop 0 adds the message uid and sequence so the chat screen can report that the
			// message was opened from the notification.
			if (msg.istroop == 0) {
				intent.putExtra("need_report", true);
				intent.putExtra("incoming_msguid", msg.msgUid);
				intent.putExtra("incoming_shmsgseq", msg.shmsgseq);
				
			}
			sendNotification(intent, ticker, title, content, bitmap);
		}
	}

	public String getNotifyName(QQMessageFacade.Message msg, boolean needFriendMgrGetName) {
		// The stranger name is tried first. The friend's remark, then the friend's name, are used
		// only when it is empty or equal to the uin.
		String name = getFriendProxy().getStrangerName(msg.frienduin, msg.senderuin);
		if (TextUtils.isEmpty(name) || name.equals(msg.frienduin)) {
			FriendManager mgr = (FriendManager)getManager(FRIEND_MANAGER);
			Friends f = mgr.findFriend(msg.frienduin);
			if(f != null){
				name = !TextUtils.isEmpty(f.remark) ? f.remark : f.name;
			}
			
			// Friend info is requested at most once per uin per runtime, and only when the caller
			// asks and no usable name was found.
			if (needFriendMgrGetName && (TextUtils.isEmpty(name) || name.equals(msg.frienduin)) && !notifiedUins.contains(msg.frienduin)) {
				notifiedUins.add(msg.frienduin);
				FriendListHandler fl_handler = (FriendListHandler)getBusinessHandler(FRIENDLIST_HANDLER);
				addObserver(friendListObserver);
				QLog.d(TAG +"_friendListObserver", "addObserver");
				fl_handler.requestFriendInfo(msg.frienduin);
			}
		}
		// Always returns something: frienduin when every name source was empty.
		return name == null || "".equals(name) ? msg.frienduin : name;
	}

	/**
	 * Cancels two notification ids directly, ignoring any failure, then tells MobileQQService to
	 * stop its notification through sendToService.
	 */
	public void stopNotification() {
		try{
			NotificationManager notificationManager = (NotificationManager)this.app.getSystemService("notification");
			notificationManager.cancel(2130838350);
			notificationManager.cancel(2130838349);
		}catch(Exception e){}
		ToServiceMsg stopMsg = new ToServiceMsg("mobileqq.service", getAccount(), "CMD_STOP_NOTIFIYCATION");
		sendToService(stopMsg);

	}

	/**
	 * Cancels the same two ids, then shows the idle notification in their place.
	 */
	public void resetNotification() {
		try{
			NotificationManager notificationManager = (NotificationManager)this.app.getSystemService("notification");
			notificationManager.cancel(2130838350);
			notificationManager.cancel(2130838349);
		}catch(Exception e){}
		showIdleNotification(this.getApp());
	}

	public void showIdleNotification(Context context, Class clazz) {
		// Nothing is shown unless the notficcation_tip preference is on (default false) and the
		// context is non-null.
		if ((!isNotificationEnabled())||(context==null)) {
			return;
		}
		Intent intent;
		// Without clazz, an Activity context reopens its own class with its extras minus single
		// and selfuin. Any other context opens MainActivity.
		if (clazz == null) {
			if (context instanceof Activity) {
				intent = new Intent(app.getApplicationContext(), context.getClass());
				Bundle bundle = ((Activity) context).getIntent().getExtras();

				if (bundle != null) {
					bundle.remove("single");
					bundle.remove("selfuin");
					intent.putExtras(bundle);
				}
			} else {
				intent = new Intent(app.getApplicationContext(), MainActivity.class);
			}
		} else {
			intent = new Intent(app.getApplicationContext(), clazz);
		}
		intent.putExtra("fromNotification", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String uin = getAccount();
		Bitmap bmp = null;
		// The default avatar is decoded even when the send below is skipped.
		bmp = BitmapFactory.decodeResource(app.getResources(), R.drawable.avatar_default_user);
		// The notification is sent only after initHandler reports ready. Before that the call does
		// nothing.
		if (initHandler.isReady()) {
			FriendManager mgr = (FriendManager)getManager(FRIEND_MANAGER);
			Friends f = mgr.findFriend(uin);
			if (f != null) {
				bmp = SkinUtils.getDrawableBitmap(getUinFaceDrawable(f.faceid, f.uin, false));
				// The user's own face and name replace the defaults when the account is found
				// among the friends; an empty name keeps the uin.
				uin = f.name != null && f.name.length() > 0 ? f.name : uin;
			}
			// The first command, the ticker, is empty, so the idle notification appears without a
			// ticker line.
			String[] cmds = new String[]{"", uin, app.getString(R.string.idle_tip)};
			ToServiceMsg toServiceMsg = new ToServiceMsg("mobileqq.service", getAccount(), "CMD_IDLE_NOTIFIYCATION");
			toServiceMsg.extraData.putStringArray("cmds", cmds);
			toServiceMsg.extraData.putParcelable("bitmap", bmp);
			toServiceMsg.extraData.putParcelable("intent", intent);
			sendToService(toServiceMsg);
		}
	}
	/** The main screen went to the back (the app keeps running): the idle notification brings it back. */
	public void onMainMovedToBack(Context context) {
		showIdleNotification(context);
	}
	/** The main screen exited while the app keeps running: the idle notification brings the main screen back. */
	public void keepRunningAfterExit() {
		showIdleNotification(getApp(), MainActivity.class);
	}

	/**
	 * With a null class, the target screen comes from the context.
	 */
	public void showIdleNotification(Context context) {
		showIdleNotification(context,null);
	}
	/**
	 * Default false, so idle notifications stay off until the setting is written.
	 */
	private boolean isNotificationEnabled() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApp());
		return sp.getBoolean(getApp().getString(R.string.notficcation_tip), false);
	}
	public int getAndroidIdResource(String name) {
		int result = 0;
		try{
			// Reflects on com.android.internal.R's nested id class. Returns 0 when the class or
			// the field cannot be found.
			Class<?>[] classes = Class.forName("com.android.internal.R").getDeclaredClasses();
			for(Class<?> clazz : classes){
				if("id".equals(clazz.getSimpleName())){
					result = clazz.getDeclaredField(name).getInt(null);
					break;
				}
			}
		}catch(Exception e ){}

	return result ;
	}
	private void sendNotification(Intent intent, String icker,  String tickerTitle, String tickerText, Bitmap bitmap) {
		// The service receives the ticker, title and text as a three-element array, in that order.
		String[] cmds = new String[]{icker, tickerTitle, tickerText};
		if (bitmap == null) {
			// The default avatar is used when the caller passes no bitmap.
			bitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.avatar_default_user);
		}
		ToServiceMsg toServiceMsg = new ToServiceMsg("mobileqq.service", getAccount(), "CMD_SHOW_NOTIFIYCATION");
		toServiceMsg.extraData.putStringArray("cmds", cmds);
		toServiceMsg.extraData.putParcelable("intent", intent);
		toServiceMsg.extraData.putParcelable("bitmap", bitmap);
		sendToService(toServiceMsg);

	}

	/**
	 * contains uses equals, so an observer that is already present is not added twice.
	 */
	public void addObserver(BusinessObserver observer) {
		if (!businessObservers.contains(observer)) {
			businessObservers.add(observer);
		}
	}

	public void removeObserver(BusinessObserver observer) {
		businessObservers.remove(observer);
	}

	/**
	 * A Vector, so single add, remove and contains calls are synchronized.
	 */
	List businessObservers = new Vector();

	/**
	 * Guarded by its own monitor in getBusinessHandler when a handler is created.
	 */
	private SparseArray handlerMap = new SparseArray();

	/** The like (zan) switch of the own card: 0 on, 1 off; fromNet asks the server again, the card observers hear it. */
	public int getCardSwitch(boolean fromNet) {
		if (fromNet) {
			((CardHandler) getBusinessHandler(CARD_HANLDER)).requestZanStatus();
		}
		FriendManager fm = (FriendManager) getManager(FRIEND_MANAGER);
		Card c = fm == null ? null : fm.findCard(getCurrentAccountUin());
		// Returns 0 when the stored card shows likes, and 1 when it does not or no card exists. A
		// fromNet request only starts the fetch; the value returned is the stored one.
		return c != null && c.isShowZan() ? 0 : 1;
	}

	/** The head (face) info of setting.uin changed: its cached faces go, so that they are read again. */
	public void updateSetting(Setting setting) {
		removeFaceBitmapFromCache(FACE_TYPE_BUDDY, setting.uin);
	}

	/** Uploads the account's avatar and photo-wall pictures: the card handler. */
	public CardHandler getPortraitHandler() {
		return (CardHandler) getBusinessHandler(CARD_HANLDER);
	}

	public SparseArray getHandlerMap() {
		return handlerMap;
	}

	/** The stored messages (the message facade). */
	public QQMessageFacade getMsgStore() {
		return getMessageFacade();
	}

	/** The messages still being sent: a sent one (update) leaves it. */
	public SentInfoCache getSentInfoCache() {
		// A new cache for every call, so two callers never share entries.
		return new SentInfoCache();
	}

	/** The parts of the runtime that the message handler tells or asks (its pieces' names). */
	public final AccostObserver accostObserver = new AccostObserver(this);
	/**
	 * Built with the runtime and kept final, so every handler sees the same instances.
	 */
	public final RequestMonitor requestMonitor = new RequestMonitor();
	public final MsgSyncManager msgSyncManager = new MsgSyncManager(this);
	public final AppLifecycle lifecycle = new AppLifecycle(this);
	private final StreamPusher streamPusher = new StreamPusher();

	public StreamPusher getStreamPusher() {
		return streamPusher;
	}

	/** Secret files being sent are kept with the other messages being sent. */
	public SentInfoCache getSecretFileManager() {
		return getSentInfoCache();
	}

	/** New messages are told (sound, notification) as the runtime tells a received message. */
	public void showMessageNotification(String uin, int msgCount, boolean needNotify) {
		receivedMsgNotification(uin, msgCount, needNotify);
	}

	/** The chats' read marks (the message facade keeps them). */
	public QQMessageFacade getReadStateManager() {
		return getMessageFacade();
	}

	/** The troop's face is fetched anew. */
	public void refreshTroop(String troopUin) {
		((FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER)).updateTroopFace(troopUin);
	}

	/** What the transfers send their messages and requests with: the message handler. */
	public MessageHandler getSendService() {
		return getMessageHandler();
	}

	/** The account's user, as the chat's link spans take it: its account. */
	public String getUserConfig() {
		return getAccount();
	}

	/** The context that the account's databases are opened with. */
	public Context getDatabaseContext() {
		return getApp();
	}

	public SQLiteDatabase getReadableDatabase() {
		return getCurrentReadableDatabase();
	}

	public SQLiteDatabase getSQLiteDatabase() {
		return getCurrentWritableDatabase();
	}

	/** A business handler by id, as the hello list and the job handler ask for it. */
	public BusinessHandler getHandler(int handlerId) {
		return getBusinessHandler(handlerId);
	}

	/** The keeper of the message records: the message facade. */
	public QQMessageFacade getMessageRecordManager() {
		return getMessageFacade();
	}

	/** The keeper of the app-share and open ids: the message handler's cache. */
	public MessageHandler getAppShareManager() {
		return getMessageHandler();
	}

	public MessageHandler getAppShareIdManager() {
		return getMessageHandler();
	}

	/**
	 * Also filled in by createHandler when the message handler is built first through
	 * getBusinessHandler.
	 */
	public MessageHandler getMessageHandler() {
		if (messageHandler == null) {
			messageHandler = (MessageHandler) getBusinessHandler(MESSAGE_HANDLER);
		}
		return messageHandler;
	}
	private MessageHandler messageHandler;

	public MessageHandler getMsgHandler() {
		return getMessageHandler();
	}

	/**
	 * The map is checked once without the lock and again inside it, so two threads asking for one
	 * id normally get one instance.
	 */
	public BusinessHandler getBusinessHandler(int handlerId) {
		BusinessHandler handler = (BusinessHandler) handlerMap.get(handlerId);
		if (handler == null) {
			synchronized(handlerMap) {
				handler = (BusinessHandler) handlerMap.get(handlerId);
				if (handler == null) {
					handler = createHandler(handlerId);
					// A null from createHandler is not stored, so the next call for that id tries
					// to build it again.
					if (handler != null) {
						handlerMap.put(handlerId, handler);
					}
				}
			}
		}
		return handler;
	}

	public void initAllHandlers() {
		// Builds ids 1 to 14 eagerly; an id with no case in createHandler leaves nothing in the
		// map.
		for (int i = 1; i <= SVIP_HANDLER; i++) {
			getBusinessHandler(i);
		}
		// the watch's bind requests come as pushes
		getBusinessHandler(com.tencent.mobileqq.activity.bindqrcode.BindHandler.BIND_HANDLER);
	}

	/**
	 * The parameter called className holds a handler id. An id without a case returns null.
	 */
	private BusinessHandler createHandler(int className) {
		QLog.d("QQAppInterface", 2, "begin createHandler " + className);
		BusinessHandler handler = null;
		switch (className) {
		case QZONENOTIFY_HANDLER: {
			handler = new QZoneNotifyHandler(this);
			break;
		}
		case CARD_HANLDER: {
			handler = new CardHandler(this);
			break;
		}
		case MESSAGE_HANDLER: {
			// Stores the new handler in messageHandler too, so getMessageHandler finds it without
			// looking in the map.
			handler = messageHandler = new MessageHandler(this);
			break;
		}
		case FRIENDLIST_HANDLER: {
			handler = new FriendListHandler(this);
			break;
		}
		case LBS_HANDLER: {
			handler = new LBSHandler(this);
			break;
		}
		case CONFIG_HANDLER: {
			handler = new ConfigHandler(this);
			break;
		}
		case REPORT_HANDLER: {
			handler = new ReportHandler(this);
			break;
		}
		case DISCUSSION_HANDLER: {
			handler = new DiscussionHandler(this);
			break;
		}
		case DATALINE_HANDLER: {
			handler = new DataLineHandler(this);
			break;
		}
		case REGPRXYSVCPACK_HANDLER: {
			handler = new RegisterProxySvcPackHandler(this);
			break;
		}
		case HANDLER_PUBLIC_ACCOUNT:{
			handler = new PublicAccountHandler(this);
			break;
		}
		
		case HANDLER_EMOSM :{
			handler = new EmosmHandler(this);
			break;
		}
		case SVIP_HANDLER :{
			handler = new SVIPHandler(this);
			break;
		}
		// Ids 17 and 18 are literals here, with no constant in this class.
		case 17:
			handler = new com.tencent.mobileqq.app.TroopHandler(this);
			break;
		case 18:
			handler = new com.tencent.mobileqq.app.BizTroopHandler(this);
			break;
		case APOLLO_HANDLER :{
			handler = new ApolloHandler(this);
			break;
		}
		case com.tencent.mobileqq.voice.translate.SpeechToTextHandler.SPEECH_TO_TEXT_HANDLER:
			handler = new com.tencent.mobileqq.voice.translate.SpeechToTextHandler(this);
			break;
		case com.tencent.mobileqq.ocr.OCRHandler.OCR_HANDLER:
			handler = new com.tencent.mobileqq.ocr.OCRHandler(this);
			break;
		case com.tencent.ark.ArkAppHandler.ARK_APP_HANDLER:
			handler = new com.tencent.ark.ArkAppHandler(this);
			break;
		case com.tencent.mobileqq.app.FavEmoRoamingHandler.FAV_EMO_ROAMING_HANDLER:
			handler = new com.tencent.mobileqq.app.FavEmoRoamingHandler(this);
			break;
		case com.tencent.mobileqq.activity.aio.hotpicpanel.HotPicManager.HotPicHandler.HOT_PIC_HANDLER:
			handler = new com.tencent.mobileqq.activity.aio.hotpicpanel.HotPicManager.HotPicHandler(this);
			break;
		case com.tencent.mobileqq.apollo.ApolloResHandler.APOLLO_RES_HANDLER:
			handler = new com.tencent.mobileqq.apollo.ApolloResHandler(this);
			break;
		case com.tencent.mobileqq.voice.PttHandler.PTT_HANDLER:
			handler = new com.tencent.mobileqq.voice.PttHandler(this);
			break;
		case com.tencent.mobileqq.activity.bindqrcode.BindHandler.BIND_HANDLER:
			handler = new com.tencent.mobileqq.activity.bindqrcode.BindHandler(this);
			break;
		}
		QLog.d("QQAppInterface", 2, "end createHandler " + className);
		return handler;
	}

	/**
	 * Volatile so that other threads see the facade that initMessageFacade sets.
	 */
	public volatile QQMessageFacade messageFacade;

	/**
	 * Asks the filter for the types of the given troops, with 1 as the second argument. Returns
	 * null when no filter exists.
	 */
	public Map getTroopFilterResult(List troopUins) {
		return troopMsgFilter != null ? troopMsgFilter.getFilterTypes(troopUins, 1) : null;
	}

	public int getTroopFilterType(String uin) {
		ArrayList<String> list = new ArrayList();
		list.add(uin);
		Map res = getTroopFilterResult(list);
		// Without a filter the type is 1.
		int type = res != null ? ((Integer) res.get(uin)) : 1;
		return type;
	}

	public String[] getAllowedTroopUins() {
		// Reads the account's troop list from the friendlist content provider.
		Cursor cursor = app.getContentResolver().query(Uri.parse("content://qqlite.friendlist/trooplist/" + getAccount()), null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				ArrayList troopuins = new ArrayList();
				while (cursor.moveToNext()) {
					String value = cursor.getString(cursor.getColumnIndex("troopuin"));
					if (value == null) continue;
					int filterType = getTroopFilterType(value);
					// Null uins and troops of filter type 3 are left out. For example, rows A
					// (type 1), B (type 3) and C (type 2) give [A, C].
					if (filterType == 3) continue;
					troopuins.add(value);
				}
				// An empty result returns null rather than an empty array; the cursor is closed on
				// every path that has one.
				if ((troopuins == null) || (troopuins.size() <= 0)) {
					cursor.close();
					return null;
				}
				String[] ret = (String[]) troopuins.toArray(new String[troopuins.size()]);
				cursor.close();
				return ret;
			}
			cursor.close();
		}
		return null;
	}

	/**
	 * <B>说明</B><br> 获取构定接收类型的群组的群uin
	 *
	 * @see
	 * @param recvType 同troop表中recvType字段
	 * @return
	 */
	public String[] getTroopUinsByType(int recvType) {
		Cursor cursor = app.getContentResolver().query(Uri.parse("content://qqlite.friendlist/trooplist/" + getAccount()), null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				ArrayList troopuins = new ArrayList();
				while (cursor.moveToNext()) {
					String value = cursor.getString(cursor.getColumnIndex("troopuin"));
					if (value == null) continue;
					int filterType = getTroopFilterType(value);

					// Keeps only troops whose filter type equals recvType exactly.
					if (filterType == recvType){
					    troopuins.add(value);
					}					
				}
				if ((troopuins == null) || (troopuins.size() <= 0)) {
					cursor.close();
					return null;
				}
				String[] ret = (String[]) troopuins.toArray(new String[troopuins.size()]);
				cursor.close();
				return ret;
			}
			cursor.close();
		}
		return null;
	}
	
	/**
	 * Returns null when the account's login_receive flag is off, when no troop is stored, or on
	 * any failure. Otherwise it returns the troops whose stored value is exactly 1: with 5 rows
	 * and 2 of them stored as 1, the array has length 2.
	 */
	@Deprecated
	public String[] getReceivableTroopUins() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
		boolean bMsgNotify = sp.getBoolean("login_receive" + getAccount(), true);
		QLog.d("groupfilter", "getAllowedTroopListUin bReceive: " + bMsgNotify);
		if (!bMsgNotify) {
			return null;
		}
		String[] ret = null;
		Cursor cursor = null;
		try {
			cursor = app.getContentResolver().query(Uri.parse("content://qqlite.friendlist/trooplist/" + getAccount()), null, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					String uin = getAccount();
					SharedPreferences sharedPre = app.getSharedPreferences(uin, 0);
					ret = new String[cursor.getCount()];
					int size = 0;
					cursor.moveToFirst();
					do {
						String value = cursor.getString(cursor.getColumnIndex("troopuin"));
						if(sharedPre.getLong(uin + value, 0) == 1){
							ret[size++] = value;
							continue;
						} 												
					} while (cursor.moveToNext());					
					// Copies the filled part of the array into one of the exact size.
					if (size <= 0) {
						ret = null;
					} else {
						String[] retSized = new String[size];
						for (int i = 0; i < size; i++)
							retSized[i] = ret[i];
						ret = retSized;						
					}
				}
			}
		} catch (Exception e) {
			ret = null;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}

	/**
	 * True when login_accounts for this account is stored as false; an unset key counts as on.
	 */
	public boolean isLoginAccountsOff() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext());
		return !sp.getBoolean("login_accounts" + getAccount(), true);
	}

	/**
	 * Stores a handler and message pair for later use by other code; nothing here sends it.
	 */
	public void setMessageTarget(Handler callback, Message msg) {
		callbackHandler = callback;
		callbackMessage = msg;
	}

	Handler callbackHandler;
	Message callbackMessage;

	/**
	 * Three worker threads. replaceExecutor swaps in a new pool, and onDestroy shuts down
	 * whichever pool is current.
	 */
	private ThreadPoolExecutor taskExecutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(3, new ThreadFactoryImpl(this, null));

	/**
	 * Drops the task without a signal once the pool has been shut down.
	 */
	public void executeTask(Runnable runnable) {
		if (!taskExecutor.isShutdown()) {
			taskExecutor.execute(runnable);
		}
	}

	private HttpCommunicator httpCommunicator;

	private void initHttpCommunicator() {
		// Built and started on the first getHttpCommunicator call.
		httpCommunicator = new HttpCommunicator(this, getApp(), 4, 20);
		httpCommunicator.start();
	}

	public HttpCommunicator getHttpCommunicator() {
		if (httpCommunicator == null) {
			initHttpCommunicator();
		}
		return httpCommunicator;
	}

	/**
	 * Registered in onCreate. The flag below, guarded by this receiver's monitor, stops a second
	 * unregister.
	 */
	private BroadcastReceiver videoReceiver = new VideoReceiver(this);
	private boolean isVideoReceiverRegistered = false;

	public Drawable getPlaceholderFaceDrawable(int faceType, String uin, boolean toDesaturate, boolean toRound) {
		return null;
	}

	public Drawable getPlaceholderFaceDrawableAlt(int faceType, String uin, boolean toDesaturate, boolean toRound) {
		return null;
	}

	/**
	 * Cancels pending face requests in the friend list handler, then empties the face LRU.
	 */
	public void clearFaceCaches() {
		FriendListHandler friendListHandler = (FriendListHandler)getBusinessHandler(FRIENDLIST_HANDLER);
		if (friendListHandler != null) {
			friendListHandler.clearFaceRequests();
		}
		if (faceCache != null) {
			faceCache.evictAll();
		}
	}

	/**
	 * After the watch signs out (reason), asks the server whether the account is still online on
	 * another client (its PC), which the friend list's status then shows.
	 */
	public void startPCActivePolling(String uin, String reason) {
		// Sends a single status request for one uin; the friend list handler's observers hear the
		// reply.
		QLog.d(TAG, 1, "startPCActivePolling " + reason);
		((FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER)).getStatus(new String[] { uin });
	}

	/**
	 * Unregisters the video proxy push, clears the contacts state and the face caches, then lets
	 * the base class log out.
	 */
	@Override
	public void onLogout() {
		PushManager pm = (PushManager)getManager("push.manager");
		pm.unregistProxyMessagePush(getAppid(), app.getPackageName() + ":video");
		PhoneContactManager mgr = (PhoneContactManager)getManager(CONTACT_MANAGER);
		if (mgr != null) {
			mgr.clearOnLogout();
		}
		clearFaceCaches();
		super.onLogout();
	}

	/**
	 * The same cleanup as onLogout, without calling the base logout.
	 */
	public void prepareLogout() {
		PushManager pm = (PushManager)getManager("push.manager");
		pm.unregistProxyMessagePush(getAppid(), app.getPackageName() + ":video");
		PhoneContactManager mgr = (PhoneContactManager)getManager(CONTACT_MANAGER);
		if (mgr != null) {
			mgr.clearOnLogout();
		}
	
		clearFaceCaches();
	}

	public void exitApp() {
		QLog.d("exit", getAccount() + " qq start to exit ");
		// The status switches to offline and the video push is dropped only while logged in; the
		// application is asked to quit either way.
		if (isLogined()) {
			switchOnlineStatus(AppRuntime.Status.offline, false);
			PushManager pm = (PushManager)getManager("push.manager");
			pm.unregistProxyMessagePush(getAppid(), app.getPackageName() + ":video");
		}
		getApplication().quit();
		stopNotification();
	}

    /**
     * Keys default to false here. Turning on messages adds text, video and A9; discussion adds
     * discuss; qzone adds qzone. Types are only added, never removed.
     */
    public void updatePushSettings() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApp());
        boolean needQzone, needMsg, needDiscuss;

        PushManager pushManager = (PushManager)getManager("push.manager");
        List messageTypeList = (new ArrayList());
        needMsg = sp.getBoolean(getApp().getString(R.string.push_notify_msg_enable) + getAccountUin(), false);
        needDiscuss = sp.getBoolean("discussion_msg_notify" + getAccountUin(), false);
        needQzone = sp.getBoolean(getApp().getString(R.string.push_notify_qzone_enable) + getAccountUin(), false);
        // Types are collected only for flags that are true and then passed to addPushTypes. An
        // empty list skips the call.
        if (needMsg) {
            messageTypeList.add(PushManager.MessageType.text);
            messageTypeList.add(PushManager.MessageType.video);
            messageTypeList.add(PushManager.MessageType.A9);
        }
        if (needDiscuss) {
            messageTypeList.add(PushManager.MessageType.discuss);
        }
        if (needQzone) {
            messageTypeList.add(PushManager.MessageType.qzone);
        }
        if (!messageTypeList.isEmpty()) {
            pushManager.addPushTypes(messageTypeList);
        }
    }

    /**
     * Adds the qzone push type only when both the push switch and the qzone key are on.
     */
    @Deprecated
    public void updateQzonePush() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApp());
        boolean needQzonePush = sp.getBoolean(getApp().getString(R.string.push_notify_switch) + getAccountUin(), false);
        boolean needQzone = sp.getBoolean(getApp().getString(R.string.push_notify_qzone_enable) + getAccountUin(), false);
        if (needQzonePush && needQzone) {
            PushManager pushManager = (PushManager)getManager("push.manager");
            List messageTypeList = (new ArrayList());
            messageTypeList.add(PushManager.MessageType.qzone);
            pushManager.addPushTypes(messageTypeList);
        }
    }

    /**
     * Removes the qzone push type when either the switch or the qzone key is off.
     */
    @Deprecated
    public void disableQzonePush() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApp());
        boolean needQzonePush = sp.getBoolean(getApp().getString(R.string.push_notify_switch) + getAccountUin(), false);
        boolean needQzone = sp.getBoolean(getApp().getString(R.string.push_notify_qzone_enable) + getAccountUin(), false);
        if (!needQzonePush || !needQzone) {
            PushManager pushManager = (PushManager)getManager("push.manager");
            List messageTypeList = (new ArrayList());
            messageTypeList.add(PushManager.MessageType.qzone);
            pushManager.removePushTypes(messageTypeList);
        }
    }

    /**
     * Does nothing unless the push switch is on. Here the three keys default to true, unlike
     * updatePushSettings. Returns true only when at least one type was added.
     */
    public boolean resetPushSettings() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApp());
        boolean needRegistPush = sp.getBoolean(getApp().getString(R.string.push_notify_switch) + getAccountUin(), false);
        if (needRegistPush) {
            PushManager pushManager = (PushManager)getManager("push.manager");
            List messageTypeList = (new ArrayList());
            boolean needMsg = sp.getBoolean(getApp().getString(R.string.push_notify_msg_enable) + getAccountUin(), true);
            boolean needDiscuss = sp.getBoolean("discussion_msg_notify" + getAccountUin(), true);
            boolean needQzonePush = sp.getBoolean(getApp().getString(R.string.push_notify_qzone_enable) + getAccountUin(), true);
            if (needMsg) {
                messageTypeList.add(PushManager.MessageType.text);
                messageTypeList.add(PushManager.MessageType.video);
                messageTypeList.add(PushManager.MessageType.A9);
            }
            if (needDiscuss) {
                messageTypeList.add(PushManager.MessageType.discuss);
            }
            if (needQzonePush) {
                messageTypeList.add(PushManager.MessageType.qzone);
            }
            if (!messageTypeList.isEmpty()) {
                pushManager.addPushTypes(messageTypeList);
                return true;
            }
        }
        return false;
    }

	/**
	 * Swaps in a fresh three-thread pool and returns the old one without shutting it down, so the
	 * caller owns it.
	 */
	public ThreadPoolExecutor replaceExecutor(){
		ThreadPoolExecutor exception = taskExecutor ;
		taskExecutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(3, new ThreadFactoryImpl(this, null));
		return exception ;
	}
	public String getRandomServer(){
		SharedPreferences sp = app.getSharedPreferences("QQLite",Context.MODE_PRIVATE);
		String serverlist = null;
		int type = NetworkUtil.getNetworkType(BaseApplication.getContext());
		 // Network type 1 reads the Wi-Fi list; every other type reads the 2g3g list.
		 if(type == 1)
			 serverlist = sp.getString("serverlist_wifi", null);
		 else
			 serverlist = sp.getString("serverlist_2g3g", null);
		 String serverhost = null;
		 if(serverlist != null){
			 String[] server = serverlist.split(",");
			 if(server != null){
				// Picks a uniformly random entry: for "a,b,c" the index is random times 3, cut to
				// an int, so 0, 1 or 2. Returns null when no list is stored.
				serverhost = server[(int)(Math.random() * server.length)];				 
			 }
		 }
		 return serverhost;
	}

	/**
	 * Stores 1 when isLoginAccountMsgRecOff is 0 and 0 otherwise, under account plus troop.
	 * login_receive is then recomputed as getAllTroopsReceiveStatus() != 0.
	 */
	@Deprecated
	public void setSingleTroopReceiveStatus(String troop, int isLoginAccountMsgRecOff) {
		QLog.d("groupFilter", "setSingleTroopReceiveStatus code: " + troop + " ops: " + isLoginAccountMsgRecOff);
		String uin = getAccount();
		SharedPreferences sharedPreferences = app.getSharedPreferences(uin, 0);
		android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(uin + troop, isLoginAccountMsgRecOff == 0 ? 1 : 0);
		editor.commit();
		boolean loginOption = getAllTroopsReceiveStatus() != 0;
		QLog.d("groupFilter", "setSingleTroopReceiveStatus loginOption: " + loginOption);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
		sp.edit().putBoolean("login_receive" + getAccount(), loginOption).commit();
	}

	/**
	 * The arrays must line up index for index. Returns the old settings as off flags: a stored 0
	 * comes back as 1, and an unset key, read as 1, comes back as 0. login_receive becomes true
	 * when any troop is set to 0 here.
	 */
	@Deprecated
	public int[] setAllTroopsReceiveStatus(String[] troops, int[] isTroopMsgRecOff, String selfUin) {
		SharedPreferences sp = app.getSharedPreferences(selfUin, 0);
		SharedPreferences.Editor editor = sp.edit();
		int[] oldSettings = new int[troops.length];
		boolean loginOption = false;
		for(int i = 0; i< troops.length; i++){
			long rec = sp.getLong(selfUin + troops[i], 1);
			oldSettings[i] = (rec == 0 ? 1 : 0);
			editor.putLong(selfUin + troops[i], isTroopMsgRecOff[i] ==0 ? 1 : 0);
			if(isTroopMsgRecOff[i] == 0){
				loginOption = true;
			}
		}
		editor.commit();
		QLog.d("groupFilter", "setAllTroopsReceiveStatus loginOption:"+ loginOption);
		sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
		sp.edit().putBoolean("login_receive" + getAccount(), loginOption).commit();
		return oldSettings;
	}

	/**
	 * Counts the troops whose stored value is 1 (unset counts as 1) in the counter named notRec.
	 * It returns 0 when none, 1 when all, and -1 for a mix. For example, 4 troops with nothing
	 * stored gives notRec 4 equal to size 4, so 1.
	 */
	@Deprecated
	public int getAllTroopsReceiveStatus() {
		String uin = getAccount();
		int notRec = 0;
		Cursor cursor = null;
		int size=0;
		try {
			cursor = app.getContentResolver().query(Uri.parse("content://qqlite.friendlist/trooplist/" + getAccount()), null, null, null, null);
			if (cursor == null) {
				notRec = 0;
				size = 0;
			} else{
			    size = cursor.getCount();
				if(size >0){
					SharedPreferences sp = app.getSharedPreferences(uin, 0);
					cursor.moveToFirst();
					do {
						String value = cursor.getString(cursor.getColumnIndex("troopuin"));
						long rec = sp.getLong(uin + value, 1);
						if(rec == 1){
							notRec++;
						}
					} while (cursor.moveToNext());
				}
			}

		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		// With no rows, or when the query fails, notRec stays 0, so the result is 0.
		int result = 0;
		if(notRec == 0){
			result = 0;
		}else if(notRec == size){
			result = 1;
		}else{
			result = -1;
		}
		QLog.d("groupFilter", "getAllTroopsReceiveStatus result:"+ result);
		return result;
	}


	/**
	 * <B>说明</B><br> 获取群的接收性
	 *
	 * @see
	 * @param groupUin
	 * @return
	 */
	@Deprecated
	public boolean getSingleTroopReceiveStatus(String groupUin){
		String uin = getAccount();
		SharedPreferences sp = app.getSharedPreferences(uin, 0);
		// True when the stored value is 1 or the key was never written.
		boolean bReceivable = sp.getLong(getAccount() + groupUin, 1) == 1 ? true : false;
		return bReceivable;
	}

	public void insertVideoMessage(long uin, int type) {
		QQMessageFacade facade = getMessageFacade();
		if (facade != null) {
			switch (type) {
			// Only type 4 makes a record: an incoming message from uin with msgtype -1001 and
			// extraflag 3. It is added to the facade and then announced through notifyRecord.
			case 4: {
				String message = TransfileUtile.makeTransFileProtocolData(app.getString(R.string.new_header), 0L, 3, true);
				MessageRecord record = new MessageRecord();
				record.selfuin = getAccount();
				record.frienduin = String.valueOf(uin);
				record.senderuin = String.valueOf(uin);
				record.msg = message;
				record.msgtype = -1001;
				record.isread = false;
				record.issend = 0;
				record.istroop = 0;
				record.extraflag = 3;
				facade.addMessage(record, getAccount());
				notifyRecord(record, app.getString(R.string.video_chat_request));
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 判断当前消息是否在好友聊天窗口
	 * 
	 * @param message
	 * @return
	 */
	private boolean isCurrentChat(MessageRecord message) {
		// True only while a chat is open whose uin and type both match the record.
		if (message != null) {
			if (getMessageFacade().isChatting() 
					&& message.frienduin.equals(getMessageFacade().getCurrentUin())
					&& message.istroop == getMessageFacade().getCurrentType()) {
				return true;
			}
		}
		return false;
	}

	private void notifyRecord(MessageRecord msg, String failure) {
		// Announces only when the record's chat is not open and initHandler is not in state 3.
		if (!isCurrentChat(msg) && initHandler.getState() != 3) {
			receivedMsgNotification(failure, 1, true);
		}
	}
	public void registerVideoReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("tencent.video.v2q.AddVideoMsg");
		intentfilter.addAction("tencent.video.v2q.VideoFlowSize");
		// Registers under the receiver's monitor so that the flag and the registration change
		// together.
		synchronized (videoReceiver) {
			app.registerReceiver(videoReceiver, intentfilter);
			isVideoReceiverRegistered = true;
		}
	}

	private void unregisterVideoReceiver() {
		if (videoReceiver != null) {
			synchronized (videoReceiver) {
				// The flag makes a second call, or one made before registering, do nothing.
				if (videoReceiver != null && isVideoReceiverRegistered) {
					app.unregisterReceiver(videoReceiver);
					isVideoReceiverRegistered = false;
				}
			}
		}
	}

	/**
	 * Set to null at the start of each request. What is returned is whatever the posted
	 * LocationRunnable has stored by the time the wait ends.
	 */
	public byte[] locationBytes = null;
	private Object locationLock = new Object();
	
	/**
	 * Blocks the calling thread until something notifies on lbsService. The runnable is posted to
	 * the main looper, so calling this on the main thread leaves nothing to run it. locationLock
	 * keeps it from overlapping with requestLbsInfo.
	 */
	public byte[] requestLocationBytes() {
		synchronized(locationLock) {
			ReportLog.appendLog("LBS", "Start Location.");
			locationBytes = null;
			Handler mainHandler = new Handler(Looper.getMainLooper());
			try {
				synchronized (lbsService) {
					mainHandler.post(new LocationRunnable(this));
					// wait releases the lbsService monitor while blocked. An interrupt is printed
					// and the current value is returned, which may still be null.
					lbsService.wait();
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		return locationBytes;
	}
	
	public LBSInfo getLbsInfo(){
		return lbsInfo ;
	}
	
	/**
	 * Returns null when the cell id is 0, the latitude equals 900000000 and the Wi-Fi list is
	 * empty. Otherwise it packs the serving cell, the neighbours (sharing its mcc, mnc and lac,
	 * each with ratio 0), the GPS and the Wi-Fi entries into one LBSInfo.
	 */
	private LBSInfo buildLbsInfo(QLBSEngine qle) {
		LBSInfo info;
		if (qle.getCellId() != 0 || qle.getLatitude() != 900000000 || qle.getWifiList().size() != 0) {
			ArrayList<Cell> cl = new ArrayList<Cell>();
			cl.add(new Cell((short) qle.getMcc(), (short) qle.getMnc(), qle.getLac(), qle.getCellId(), (short) 0));
			ArrayList<Integer> ll = qle.getNeighborCells();
			for (int x : ll) {
				cl.add(new Cell((short) qle.getMcc(), (short) qle.getMnc(), qle.getLac(), x, (short) 0));// 附近基站的ratio设置为0.
			}
			GPS gps = new GPS(qle.getLatitude(), qle.getLongitude(), -1, 0);
			ArrayList<Wifi> wl = new ArrayList<Wifi>();
			ArrayList<Long> lw = qle.getWifiList();
			for (long y : lw) {
				wl.add(new Wifi(y, (short) 0));
			}
			Attr attr = new Attr(qle.getAttrInfo(), "", "");
			info = new LBSInfo(gps, wl, cl, attr);
		} else {
			info = null;
		}
		return info;
	}

	/**
	 * The same blocking pattern as requestLocationBytes, posting LbsRequestRunnable and returning
	 * lbsInfo after the wait.
	 */
	public LBSInfo requestLbsInfo() {
		synchronized(locationLock) {
			lbsInfo = null;
			Handler mainHandler = new Handler(Looper.getMainLooper());
			try {
				synchronized (lbsService) {
					mainHandler.post(new LbsRequestRunnable(this));
					lbsService.wait();
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		return lbsInfo;
	}
	
	public void initLebaConfig(){
         if(lebaConfig == null){
             lebaConfig = new LebaConfig(this);
             // The icon downloader is added as a listener before load, so it hears the first load.
             iconDownloader = new IconDownloader(this, lebaConfig);
             lebaConfig.addListener(iconDownloader);
             lebaConfig.load();
         }
	}

	/**
	 * Builds and loads the about config on first call.
	 */
	public AboutConfig getAboutConfig(){
		initAboutConfig();
		return aboutConfig;
	}
	
	private void initAboutConfig(){
		if(aboutConfig == null){
			aboutConfig = new AboutConfig(this);
			aboutConfig.load();
		}
   }
	
	public void pauseLebaConfig(){
         if(lebaConfig != null){
             lebaConfig.pause();
         }
	}
	
	public void pauseAboutConfig(){
		if(aboutConfig != null){
			aboutConfig.pause();
		}
   }
	
	/**
	 * Creates and loads the leba config first if needed, so the listener is always attached to a
	 * live config.
	 */
	public void addLebaListener(ResourcePluginListener li){
	     initLebaConfig();
         lebaConfig.addListener(li);
	}
	
	public void addAboutListener(ResourcePluginListener li){
		initAboutConfig();
		aboutConfig.addListener(li);
   }
	
	public void removeLebaListener(ResourcePluginListener li){
         if(lebaConfig != null){
        	
             lebaConfig.removeListener(li);
         }
	}
	
	public void removeAboutListener(ResourcePluginListener li){
		if(aboutConfig != null){			
			aboutConfig.removeListener(li);
		}
   }
	
	/**
	 * Null until initLebaConfig has run.
	 */
	public List getLebaPlugins(){
         return lebaConfig != null? lebaConfig.getPlugins():null;
	}
	
	/**
	 * Releases the config's resources; the field keeps pointing at it.
	 */
	public void releaseLebaConfig(){
         if(lebaConfig != null){
            lebaConfig.release();
         }
	}
	
     public LebaConfig lebaConfig;
     /** Fetches the icons of the plug-ins that lebaConfig reads. */
     public IconDownloader iconDownloader;
     public AboutConfig aboutConfig;
	/**
	 * Null when the proxies do not exist yet.
	 */
	public String getProxyDisplayName(String uin){
		FriendProxy proxy = getFriendProxy();
		if(proxy == null)
			return null;
		return proxy.getDisplayName(uin);
	}
	
	/**
	 * Never null: a missing account comes back as an empty string.
	 */
	@Override
	public String getCurrentAccountUin() {
		String uin = super.getCurrentAccountUin();
	    return uin == null ? "" : uin;
	}
	/**
	 * The session and secret keys come from initHandler; getSigKey and getSignature are other
	 * names for them.
	 */
	public byte[] getSessionKey(){
		return initHandler.getSessionKey();
	}
	public byte[] getSecretKey(){
		return initHandler.getSecretKey();	
	}
	public byte[] getSignature(){
		return getSecretKey();
	}
	public byte[] getSigKey(){
		return getSessionKey();
	}
	public boolean isInitReady(){
		return initHandler.isReady();
	}
	public String getClientKey(){
		return initHandler.getClientKey();
	}
    /**
     * Any exception from the config handler is printed and not passed on.
     */
    public void updateConfig(int runServantTime) {
	    try {
    		ConfigHandler configHandler = (ConfigHandler) getBusinessHandler(CONFIG_HANDLER);
	        configHandler.updateConfig(runServantTime);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

    /**
     * Resets the server config stored under 0 through the serverconfig.manager.
     */
    public void resetServerConfig() {
        ServerConfigManager manager = (ServerConfigManager) getManager("serverconfig.manager");
        manager.resetServerConfig(0);
    }

    /** The value of the tag name (<name>value</name>) in the server config of that type, or null. */
    public String getServerConfigValue(ServerConfigManager.ConfigType type, String name) {
        // Takes the text between the first <name> and the first </name>. For "<a>1</a><b>xyz</b>"
        // and name b, i points at "<b>", the cut starts 3 characters later, and the result is
        // "xyz".
        String s = ((ServerConfigManager) getManager("serverconfig.manager")).getServerConfig("0", type);
        int i = s.indexOf("<" + name + ">"), j = s.indexOf("</" + name + ">");
        return i >= 0 && j > i ? s.substring(i + name.length() + 2, j) : null;
    }

    /**
     * Set in onCreate; many getters here dereference it without a check.
     */
    public QQInitHandler initHandler;
    public NetworkConditionNotifier networkConditionNotifier;
    public MsgJobHandler msgJobHandler;
    private MobileQQService mobileQQService;
    @SuppressWarnings("deprecation")
	private EntityManagerFactory entityManagerFactory;
    private FetchBuddyAndTroopNameHelper nameHelper;// 通过UIN拉取昵称的帮助类
	private Config config;
    
    
    /**
     * Always returns true, whether or not a filter exists to take the setting.
     */
    public boolean setTroopMsgFilter(boolean filterTroopMsg, boolean filterDiscuMsg) {
    	 if (troopMsgFilter != null) {
    		 troopMsgFilter.setMsgFilter(filterTroopMsg, filterDiscuMsg);
    	 }
    	return true;
    }
    
    /**
     * Read from SharedPreUtils for the given uin.
     */
    @Override
    protected boolean canAutoLogin(String uin) {
       return SharedPreUtils.getAutoLoginSharePre(getApplication().getApplicationContext(), uin);
    }

    @Deprecated
    public boolean isTroopFilterEnabled() {
        return true ;
    }
    
    /**
     * Returns the value initHandler holds as online status. applyOnlineStatus reads it as a status
     * code (11, 31, 41).
     */
    public long getLoginTime() {
    	return initHandler.getOnlineStatus();        
    }

    public long getAccountTimestamp(String uin){
    	return initHandler.getAccountTimestamp(uin);
    }
    
    /**
     * Stores the value and applies it at once. updateLoginTime below only stores it.
     */
    public void updateOnlineTime(long time){
    	initHandler.setOnlineStatus(time);
    	applyOnlineStatus();
    }
    
    public void updateLoginTime(long time){
    	initHandler.setOnlineStatus(time);
    }
    
    public String getUserName(){
    	return initHandler.getUserName();
    }
	/**
	 * @return 返回结果的utf-8编码格式
	 */
	public String getHexUserName() {
		// The hex of the name's UTF-8 bytes: "ab" is 0x61 0x62, so its hex digits are 6162. A null
		// name gives null.
		String uName = getUserName();
		String hexStr = null;
		if (null != uName) {
			try {

				hexStr = HexUtil.bytes2HexStr(uName.getBytes("utf-8"));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return hexStr;
	}
	/**
	 * Set by a voice component. isPttIdle and isTroopMsgFilterBusy both read its busy state.
	 */
	private CheckPttListener pttListener;
	public void setPttListener(CheckPttListener pttListener) {
		this.pttListener = pttListener;
	}
	
	public CheckPttListener getPttListener() {
		return pttListener;
	}
	
	/**
	 * Announces one message with the given ticker and notification on.
	 */
	public void notifyNewMsg(String ticker) {
		receivedMsgNotification(ticker, 1, true);
	}
	
	/*
	 * 来消息后的提示音、手机震动、Notification
	 */
	public void receivedMsgNotification(String ticker, int size, boolean bNeedNotify){
		// Returns early when size is 0, there is no facade or last message, the last message was
		// sent by this account, or it comes from a troop with filter type 2 or 3.
		QLog.d(TAG_NOTIFY, "receivedMsgNotification , size" + size);
		if (size == 0) {
			return;
		}
		QQMessageFacade facade = getMessageFacade();
		if (facade == null) {
			return;
		}
		QQMessageFacade.Message msg = facade.getLastMessage();
		if (msg == null) {
			return;
		}
		// For istroop 1000 the account is compared with frienduin; for every other type it is
		// compared with senderuin.
		if (1000 == msg.istroop) {
			if (msg.frienduin != null
					&& msg.frienduin.equalsIgnoreCase(getAccount())) {
				QLog.d(TAG_NOTIFY,
						"receivedMsgNotification , stranger  self message");
				return;
			}
		} else {
			if (msg.senderuin != null
					&& msg.senderuin.equalsIgnoreCase(getAccount())) {
				QLog.d(TAG_NOTIFY, "receivedMsgNotification ,self message");
				return;
			}
		}

		if (isTroopMarkMsg(msg)) {
			QLog.d(TAG_NOTIFY, "receivedMsgNotification , isTroopMark");
			return;
		}
		QLog.d(TAG_NOTIFY, "receivedMsgNotification , isWorkInBackground :" + isWorkInBackground() + ",userActiveStatus:" + userActiveStatus);
		// In the background, a message of type 6000, a user with userActiveStatus 0, or a 1001
		// message with msgtype -3001 increases the counter and is shown. In the foreground the
		// same cases only play the sound or vibration, and only when bNeedNotify.
		if (isWorkInBackground()
				&& ( (msg.istroop == 6000) || (userActiveStatus == 0) || (msg.istroop == 1001 && msg.msgtype == -3001))) {
			QLog.d(TAG_NOTIFY, "receivedMsgNotification , frienduin "
					+ msg.frienduin + ",message.counter:" + msg.counter);
			// The size is added to the stored counter: a counter of 2 with size 3 becomes 5, which
			// is saved and then shown in the title.
			msg.counter += size;
			facade.updateMessage(msg);
			QLog.d(TAG_NOTIFY, "receivedMsgNotification , frienduin "
					+ msg.frienduin + ",message.counter:" + msg.counter);
			showMsgNotification(msg, ticker, bNeedNotify);

		} else {
			if ((bNeedNotify)
					&& ((msg.istroop == 6000) || (userActiveStatus == 0) || (msg.istroop == 1001 && msg.msgtype == -3001))) {
				playNotifyEffect(ticker, msg);
			}
		}

	}
	
	/**
	 * Chooses per-message or summary notification from the prompt setting, then plays the effect
	 * for an active user who asked, or always for the 1001 message with msgtype -3001.
	 */
	public void showMsgNotification(QQMessageFacade.Message message, String ticker,
			boolean bNeedNotify) {
		QLog.d(TAG_NOTIFY, "showMsgNotification , message.getCount:"
				+ message.counter + ",message.istroop:" + message.istroop);
		boolean needPrompt = true;
		QLog.d(TAG_NOTIFY, "showMsgNotification , need prompt:" + needPrompt);
		if (isNotifyPromptEnabled()) {
			showIncomingMsgNotification(message, true);
		} else {
			showMainNotification(true);
		}
		QLog.d("receivedMsgNotification", "needPrompt:" + needPrompt + "，userActiveStatus："
				+ userActiveStatus);
		if ((userActiveStatus == 0 && bNeedNotify)
				|| (message.istroop == 1001 && message.msgtype == -3001)) {
				playNotifyEffect(ticker, message);
		}
	}
	
	/**
	 * True for troops (istroop 1) whose filter type is 2 or 3; every other type gives false.
	 */
	public boolean isTroopMarkMsg(QQMessageFacade.Message message) {
		return isTroopMarkUin(message.frienduin, message.istroop);
	}
	
	public boolean isTroopMarkUin(String frienduin, int istroop) {
		if (istroop == 1) {
			int filterType = getTroopFilterType(frienduin);
			if (filterType == 3 || filterType == 2) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * When nothing is unread, the message notification is replaced by the idle one. Otherwise it
	 * is redrawn without a ticker.
	 */
	public void showReadedMsgNotification(QQMessageFacade.Message message){
		QLog.d(TAG_NOTIFY, "showReadedMsgNotification msgFacade.getMessages().size()" + messageFacade.getMessages().size()
				+ ",msgFacade.getCounter():" + messageFacade.getCounter());
		if (message == null || messageFacade.getMessages().size() == 0 || messageFacade.getCounter() == 0) {
			resetNotification();
			return;
		} 
		if (isNotifyPromptEnabled()) {
			showIncomingMsgNotification(message, false);
		} else {
			showMainNotification(false);
		}		
	}

	/**
	 * On unless turned off; the key ends in the account, or in nothing for account "0".
	 */
	public final boolean isNotifyPromptEnabled() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApp());
		String enabledKey = getApp().getString(R.string.push_notify_prompt_enable) + getNotifyKeySuffix();
		boolean isEnabled = sp.getBoolean(enabledKey, true);
		return isEnabled;
	}

	/**
	 * Account "0" gives an empty suffix, so it shares the keys with no account.
	 */
	private String getNotifyKeySuffix() {
		return !getAccount().equals("0") ? getAccount() : "";
	}
	
	/**
	 * One conversation opens that chat; several open MainActivity at tab 0. A total counter of 0
	 * sends nothing, and the ticker is set only when needNotifyMsg.
	 */
	private void showMainNotification(boolean needNotifyMsg) {
		if (isFinished || !NoDisturbUtil.canDisturb(app.getApplicationContext(), this)) {
			return;
		}
		Intent intent;
		int count = messageFacade.getNewConversationSize();
		if (count == 1) {
			QQMessageFacade.Message lastMsg = (QQMessageFacade.Message) messageFacade.getMessages().get(0);
			intent = getMessageIntent(getApp(), lastMsg, false);
		} else {
			intent = new Intent(getApp(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("tab_index", 0);
		}
		StringBuffer description = new StringBuffer();
		description.append(getApp().getString(2131493988));
  		// The same variable is reused: it now holds the total unread count rather than the
  		// conversation count.
  		count = messageFacade.getCounter();
		if (count == 0) {
			return;
		}
		if (count > 1000) { // 未读条数大于1000
			description.append(getApp().getString(R.string.more_1000));
		} else {
			description.append(count).append(getApp().getString(R.string.num_piece));
		}
        String ticker = null;
        if (needNotifyMsg) {
            ticker = description.toString();
		}
		sendNotification(intent, ticker,
				getApp().getResources().getString(R.string.new_main_title),
				description.toString(), null);
	}	
	
    public void onMsgCountChanged(String ticker, long oldCount, long newCount) {
        if (ticker != null && "".equals(ticker)) {
        }
    }
	
	/**
	 * app切到后台后延迟上报
	 */
	@Override
	protected void onRunningBackground(Bundle bundle) {
		super.onRunningBackground(bundle);
        // Any report already queued is dropped and a new one is queued for backgroundDelay from
        // now.
        if (backgroundHandler.hasMessages(MSG_REPORT_BACKGROUND)) {
        	backgroundHandler.removeMessages(MSG_REPORT_BACKGROUND);
        }
        backgroundHandler.sendEmptyMessageDelayed(MSG_REPORT_BACKGROUND, backgroundDelay);
	}
	
	/**
	 * app从后台唤醒时运行的业务逻辑
	 */
	@Override
	protected void onRunningForeground() {
		// addObserver compares by equals, so each fresh StatusObserver is added unless an equal
		// one is already present.
		super.onRunningForeground();
        addObserver(new StatusObserver(this));
        if (backgroundHandler.hasMessages(MSG_REPORT_BACKGROUND)) {
        	// 从返回到唤醒不足delay时间，说明没进入过后台
        	backgroundHandler.removeMessages(MSG_REPORT_BACKGROUND);
        } else {
        	// 从后台唤醒
        	StatisticCollector.getInstance(getApp()).reportAppState(this,false);
        }
	}

	/**
	 * A null message takes the non-troop branch of playNotifyEffect and the stored sound.
	 */
	public void playNotifySoundOrVibrate() {
		playNotifyEffect((String) null, (QQMessageFacade.Message) null);
	}
	
	/**
	 * Ringer mode 0 is RINGER_MODE_SILENT and 1 is RINGER_MODE_VIBRATE; stream 2 is STREAM_RING. A
	 * missing AudioManager gives false for all three checks.
	 */
	public boolean isSilentMode() {
		AudioManager manager = (AudioManager)getApp().getSystemService("audio");
		return manager != null && manager.getRingerMode() == 0;
	}

	public boolean isVibrateMode() {
		AudioManager manager = (AudioManager)getApp().getSystemService("audio");
		return manager != null && manager.getRingerMode() == 1;
	}

	public boolean isVolumeMuted() {
		AudioManager manager = (AudioManager)getApp().getSystemService("audio");
		return manager != null && manager.getStreamVolume(2) == 0;
	}

	/** The ring volume is off (the scanner's beep stays silent). */
	public boolean isSoundMuted() {
		return isVolumeMuted();
	}

	/** A call rings or is going on. */
	public boolean isInCall() {
		return !isNotInCall();
	}

	/**
	 * Call state 0 is CALL_STATE_IDLE. A missing TelephonyManager counts as in a call.
	 */
	public boolean isNotInCall() {
		TelephonyManager telManager = (TelephonyManager)getApp().getSystemService("phone");
		return telManager != null && telManager.getCallState() == 0;
	}

	/** The web key (vkey) of the signed-in account, as the share page hands it on. */
	public String getVkey() {
		return initHandler.getVKeyString();
	}

	/**
	 * Importance 100 is IMPORTANCE_FOREGROUND. A null process list gives false.
	 */
	public boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String pgkName = context.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses != null) {
		    Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
				if (appProcess.processName.equals(pgkName) && appProcess.importance == 100) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs on the main looper, so the status checks it receives run on the main thread.
	 */
	private Handler statusPushHandler = new StatusPushHandler(this, Looper.getMainLooper());

	/**
	 * Marks the status push as to be registered; registerStatusPush acts only while this is set.
	 */
	public void setStatusPushRegistrable() {
		statusPushPending = true;
	}
	private boolean statusPushPending = false;

	public void postStatusPushDelayed(boolean omitExisting, long delaytime) {
		// omitExisting restarts the timer from now; without it an earlier pending check is kept
		// and this call adds nothing.
		if (omitExisting) statusPushHandler.removeMessages(MSG_FSTATUS_CHECK);
		if (!statusPushHandler.hasMessages(MSG_FSTATUS_CHECK))
			statusPushHandler.sendEmptyMessageDelayed(MSG_FSTATUS_CHECK, delaytime);
	}

	private void stopStatusPush() {
		statusPushHandler.removeMessages(MSG_FSTATUS_CHECK);
		unregisterStatusPush(getApp());
	}

	/**
	 * Registers once per pending flag. If the friend list handler is missing, the flag stays set
	 * so a later call can try again.
	 */
	private void registerStatusPush(Context context) {
		if (statusPushPending) {
			QLog.d("StatusPush", "statusPushRegistable is true.");
			FriendListHandler handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
			if (handler == null) {
				QLog.d("StatusPush", "friendListhandler is null.");
			}else {
				handler.registerStatusPush();
				statusPushPending = false;
				QLog.d("StatusPush", "Resgist");
			}
		}
	}
	
	/**
	 * Unregisters only while the runtime is live, the app is in the background and no registration
	 * is pending. It then sets the pending flag so the next registerStatusPush signs up again.
	 */
	private void unregisterStatusPush(Context context) {
		if (isFinished) {
			QLog.d("StatusPush", "isFinished || ((Activity)context).isFinishing() true");
		} else if (!isAppInForeground(context) && !statusPushPending) {
			FriendListHandler handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
			if (handler != null) {
				handler.unregisterStatusPush();
				statusPushPending = true;
				QLog.d("StatusPush", "unResgist");
			}
		}
	}

	private boolean isPttIdle() {
		return pttListener == null || !pttListener.isBusy();
	}

	/**
	 * Zero filtered troops counts as off; without a filter the count is 0.
	 */
	private boolean isTroopMsgNotifyOn() {
		int troopMsgNotifyCount = getFilteredTroopCount();
		return troopMsgNotifyCount != 0;
	}
	
	private boolean isDiscussMsgNotifyOn() {
		int troopMsgNotifyCount = getFilteredDiscussCount();
		return troopMsgNotifyCount != 0;
	}
	
	/**
	 * Sound follows the filter mode and vibration the filter state. Both are 1, meaning on, when
	 * no filter exists.
	 */
	private boolean isSoundOn() {
		int soundType = getTroopFilterMode();
		return soundType != 0;
	}

	private boolean isVibrateOn() {
		int VibrateType = getTroopFilterState();
		return VibrateType != 0;
	}
	/**
	 * True only when a process named after the app plus ":video" is running and ISVIDEOING is
	 * stored as true.
	 */
	private boolean isVideoChatting() {
		String name = app.getQQProcessName() + ":video";
		ActivityManager manager = (ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE);
		for (Iterator<ActivityManager.RunningAppProcessInfo> it = manager.getRunningAppProcesses().iterator(); it.hasNext();) {
			ActivityManager.RunningAppProcessInfo appProcess = it.next();
			if (name.equals(appProcess.processName)) {
				SharedPreferences settings = app.getSharedPreferences("QQLite", Context.MODE_PRIVATE);
				return settings.getBoolean("ISVIDEOING", false);
			}
		}
		return false;
	}
	 
	/**
	 * These three uins play sound_type_yd instead of the stored sound.
	 */
	private boolean isSpecialUin(QQMessageFacade.Message msg){
		return String.valueOf(9998L).equals(msg.frienduin) ||
			   String.valueOf(10000L).equals(msg.frienduin) ||
			   String.valueOf(9999L).equals(msg.frienduin) ;

	}
	
	private long lastSoundTime = -1L;
	/**
	 * Decides sound and vibration from the troop filter settings, the 500 ms throttle, the ringer,
	 * calls, video and voice state, then plays them.
	 */
	private void playNotifyEffect(String ticker, QQMessageFacade.Message message) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApp());
	    Vibrator mVibrator = (Vibrator)getApp().getSystemService("vibrator");
        boolean isVideoChatting = isVideoChatting();
        boolean needSound = isSoundOn();
        boolean needVibrate = isVibrateOn();
        boolean needPlaySound = true;
        boolean needPlayVibrate = true;
        // Troop messages also need a nonzero filtered troop count; other messages use only the
        // sound and vibration switches.
        if ((message != null)&&(message.istroop == 1)) {//群消息
        	needPlaySound = needSound && isTroopMsgNotifyOn();
        	needPlayVibrate = needVibrate && isTroopMsgNotifyOn();
        } else {
        	needPlaySound = needSound;
        	needPlayVibrate = needVibrate;
        }
    	// The first call only records the time. Later calls within 500 ms return without updating
    	// it. For example, a first call at t=1000 plays, one at t=1300 is dropped, and one at
    	// t=1600 plays because 600 ms have passed since 1000.
    	if(lastSoundTime == -1){
    		lastSoundTime = System.currentTimeMillis();
    	} else if(Math.abs(System.currentTimeMillis() - lastSoundTime) <= TIME_SPACE) {
    		return;
    	} else {
    		lastSoundTime = System.currentTimeMillis();
    	}
      // Silent ringer mode or do-not-disturb suppresses both effects.
      if (!isSilentMode() && NoDisturbUtil.canDisturb(app.getApplicationContext(), this)) {
		    if (needPlayVibrate && (isNotInCall()) && (!isVideoChatting)&& isPttIdle()) {
		    	mVibrator.vibrate(VIBRATOR_PATTERN, -1);
		    }
		    // Sound also needs the ringer not in vibrate mode and a nonzero ring volume, besides
		    // the in-call, video and voice checks.
		    if ((needPlaySound)&&(!isVideoChatting) && (!isVibrateMode())&&(!isVolumeMuted())&&(isNotInCall())&&(isPttIdle())) {
			    // The stored sound_type for the account, defaulting to sound_type_dd.
			    int notificationSound = sp.getInt("sound_type" + getAccount(),R.raw.sound_type_dd);
	    		if (message != null && isSpecialUin(message)) notificationSound = R.raw.sound_type_yd;
	        	((BaseApplicationImpl)getApp()).playSound(notificationSound, false);
		        }
	    	}
       }

	/**
	 * Without a network it shows no_net and returns false. Otherwise true means the request was
	 * handed to the friend list handler, not that the server accepted it.
	 */
	public boolean sendPresence(byte status, String message) {
		boolean ret = false;
		if (!NetworkUtil.isNetSupport(getApplication())) {
			QQToast.makeText(app.getApplicationContext(), R.string.no_net, 0).show();
		} else {
			FriendListHandler handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
			if (handler != null) {
				handler.sendPresence(status, message);
				ret = true;
			}
		}
		return ret;
	}
    /**
     * The same network check and return rule as sendPresence, sending the status with a text.
     */
    public boolean sendPresenceWithText(byte status , String txt) {
        boolean ret = false;
        if (!NetworkUtil.isNetSupport(getApplication())) {
            QQToast.makeText(app.getApplicationContext(), R.string.no_net, 0).show();
        } else {
            FriendListHandler fl_handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
            if (fl_handler != null) {
                fl_handler.sendPresenceWithText(status,txt);
                ret = true;
            }
        }
        return ret;
    }
	/**
	 * The same rule, sending the status alone.
	 */
	public boolean sendPresenceOnly(byte status) {
		boolean ret = false;
		 if (!NetworkUtil.isNetSupport(getApplication())) {
			QQToast.makeText(app.getApplicationContext(), R.string.no_net, 0).show();
		} else {
			FriendListHandler handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
			if (handler != null) {
				handler.sendPresenceOnly(status);
				ret = true;
			}
		}
		 return ret;
	}

    /**
     * The same rule, sending both keys through the friend list handler.
     */
    public boolean sendLoginKeys(byte[] key, byte[] clientKey) {
        boolean ret = false;
        if (!NetworkUtil.isNetSupport(getApplication())) {
            QQToast.makeText(app.getApplicationContext(), R.string.no_net, 0).show();
        } else {
            FriendListHandler fl_handler = (FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER);
            if (fl_handler != null) {
                fl_handler.sendLoginKeys(key, clientKey);
                ret = true;
            }
        }
        return ret;
    }


	/**
	 * Null before onCreate and after onDestroy; every wrapper below checks it.
	 */
	public TroopMsgFilterController troopMsgFilter = null;

	/**
	 * Wraps the single uin and type in one-element lists for addFilterItems.
	 */
	public void addTroopFilterItem(String uin, Integer type) {
		if (troopMsgFilter != null) {
			ArrayList<String> uins = new ArrayList();
			ArrayList<Integer> types = new ArrayList();
			uins.add(uin);
			types.add(type);
			troopMsgFilter.addFilterItems(uins, types);
		}
	}

	/**
	 * Both index calls do nothing without a filter.
	 */
	public void removeTroopFilter(int index) {
		if (troopMsgFilter != null) {
			troopMsgFilter.removeFilter(index);
		}
	}

	public void resetTroopFilter(int index) {
		if (troopMsgFilter != null) {
			troopMsgFilter.resetFilter(index);
		}
	}

	/**
	 * 0 without a filter.
	 */
	public int getFilteredTroopCount() {
		return troopMsgFilter != null ? troopMsgFilter.getTroopCount() : 0;
	}

    public int getFilteredDiscussCount() {
        return troopMsgFilter != null ? troopMsgFilter.getDiscussCount() : 0;
    }
	public void setTroopFilterType(int type) {
		if (troopMsgFilter != null) {
			troopMsgFilter.setFilterType(type);
		}
	}

	public void setTroopFilterState(int type) {
		if (troopMsgFilter != null) {
			troopMsgFilter.setFilterState(type);
		}
	}

	/**
	 * Without a filter, mode, state and level all read as 1.
	 */
	public int getTroopFilterMode() {
		return troopMsgFilter != null ? troopMsgFilter.getFilterMode() : 1;
	}

	public int getTroopFilterState() {
		return troopMsgFilter != null ? troopMsgFilter.getFilterState() : 1;
	}

	public int getTroopFilterLevel() {
		return troopMsgFilter != null ? troopMsgFilter.getFilterLevel() : 1;
	}

	public void setTroopFilterLevel(int level) {
		if (troopMsgFilter != null) {
			troopMsgFilter.setFilterLevel(level);
		}
	}

	/**
	 * Creates and stores a card with likes shown when the account has none. Returns 0 for shown
	 * and 1 for hidden, and 0 when no entity factory has been built yet. The optional server
	 * request comes after the local read.
	 */
	public int updateZanShowAndGet(boolean requestServer) {
		int isOpen = 0;
		if (entityManagerFactory != null) {
			EntityManager entityManager = entityManagerFactory.createEntityManager();
			Card card = (Card)entityManager.find(Card.class, getAccount());
			if (card == null) {
				card = new Card();
				card.uin = getAccount();
				card.setZanShowFlag(true);
				entityManager.persist(card);
			}
			isOpen = card.isShowZan() ? 0 : 1;
			entityManager.close();
		}
		if (requestServer) {
			((CardHandler)getBusinessHandler(CARD_HANLDER)).requestZanStatus();
		}
		return isOpen;
	}

	public void updateZanShow(long isOpen) {
		long oldIsOpen = 0;
		if (entityManagerFactory != null) {
			EntityManager entityManager = entityManagerFactory.createEntityManager();
			Card card = (Card)entityManager.find(Card.class, getAccount());
			if (card == null) {
				card = new Card();
				card.uin = getAccount();
				// isOpen 0 means likes are shown. The previous state, 0 or 1, is passed to the
				// server along with the new one.
				card.setZanShowFlag(isOpen == 0);
				entityManager.persist(card);
			} else {
				oldIsOpen = card.isShowZan() ? 0 : 1;
				card.setZanShowFlag(isOpen == 0);
				entityManager.update(card);
			}
			entityManager.close();
		}
		// Resets the retry count to 1 before the first send; retryZanRequest counts from here.
		zanRetryCount = 1;
		((CardHandler)getBusinessHandler(CARD_HANLDER)).setZanStatus(isOpen, oldIsOpen);
	}

	/**
	 * Starts at 1 from updateZanShow and is raised by each retry.
	 */
	public int zanRetryCount;

	public boolean retryZanRequest(long isOpen, long oldIsOpen) {
		boolean retry = false;
		// With MAX_TRY_TIME 3 and a start of 1, retries happen at counts 1 and 2, and the third
		// call returns false, so there are at most three sends in all.
		if (zanRetryCount < MAX_TRY_TIME) {
			zanRetryCount++;
			((CardHandler)getBusinessHandler(CARD_HANLDER)).setZanStatus(isOpen, oldIsOpen);
			retry = true;
		}
		return retry;
	}

	public void setTroopFilterEnabled(boolean enable) {
		if (troopMsgFilter != null) {
			troopMsgFilter.setEnabled(enable);
		}
	}
	
	/**
	 * True without a filter.
	 */
	public boolean filterTroopMsgs(boolean isForceOut, int level, Map fileredTroops) {
		return troopMsgFilter != null ? troopMsgFilter.filterTroopMsgs(isForceOut, level, fileredTroops) : true;
	}

	/**
	 * True only while a ptt listener is set and reports busy.
	 */
	public boolean isTroopMsgFilterBusy() { 
		return pttListener != null && pttListener.isBusy();
	}

     /**
      * One listener at a time; a new one replaces the old.
      */
     private MsgTabUnreadListener msgTabUnreadListener = null;
    
    public void setMsgTabUnreadListener(MsgTabUnreadListener msgTabUnreadListener) {
        this.msgTabUnreadListener = msgTabUnreadListener;
    }
    
    public void notifyMsgTabUnread() {
    	if(msgTabUnreadListener != null){
    		msgTabUnreadListener.onUnreadChanged();
    	}
    }
    
	/**
	 * Hands the message to MobileQQService directly on the calling thread.
	 */
	public void sendToService(ToServiceMsg msg) {
		mobileQQService.handleRequest(msg);		
	}
	/**
	 * Passes the response's success flag and both messages on to the service.
	 */
	public void onServiceResponse(ToServiceMsg msg, FromServiceMsg response) {
		mobileQQService.handleResponse(response.isSuccess(), msg, response, null);
	}

	/**
	 * Reads the application property uinDisplayName plus uin. For example, an empty or missing
	 * value for 12345 gives "12345".
	 */
	public String getUinDisplayName(String uin) {
		String displayName = getApplication().getProperty(AppConstants.PropertiesKey.uinDisplayName.toString() + uin);
		return displayName != null && displayName.length() != 0 ? displayName : uin;
	}

	/**
	 * The nickName property for the uin, or the uin itself when empty. A null uin comes back as
	 * null.
	 */
	public String getPropertyNickName(String uin) {
		if (uin != null) {
			String nickName = getApplication().getProperty(AppConstants.PropertiesKey.nickName.toString() + uin);
			if (nickName != null && nickName.length() != 0) {
				uin = nickName;
			}
		}
		return uin;
	}

    /**
     * Each name getter builds the helper on first use and keeps it for later calls.
     */
    private synchronized FetchBuddyAndTroopNameHelper createNameHelper() {
    	   return new FetchBuddyAndTroopNameHelper(this);
    }
    /**
     * 获取显示的名字或昵称（例如群成员、讨论组、群备注、群别名、名片、nick等等）
     */
    public String getMemberDisplayName(String troopUinOrAliasOrNull, String memberUinOrNull, String memberNickOrNull, boolean usePhoneContact){
    	// Covers troop, discussion, alias, card and nick names, with an option to use phone
    	// contacts.
    	if (nameHelper==null) {
    		nameHelper = createNameHelper();
    	}
    	return nameHelper.getDisplayName(troopUinOrAliasOrNull, memberUinOrNull, memberNickOrNull, usePhoneContact);
    }
    
    /**
     * 获取群或讨论组名字
     */
    public String getTroopName(String troopUinOrAlias, boolean showUinInsteadOfUnknown){
    	if (nameHelper==null) {
    		nameHelper = createNameHelper();
    	}
    	return nameHelper.getTroopName(troopUinOrAlias, showUinInsteadOfUnknown);
    }
    
    /**
     * 获取昵称
     */
    public String getNameWithAlias(String alias, String uin){
    	if (nameHelper==null) {
    		nameHelper = createNameHelper();
    	}
    	return nameHelper.getNameWithAlias(alias, uin);
    }
    
    /**
     * The buddy's name; showUinInsteadOfUnknown chooses the uin over an unknown placeholder.
     */
    public String getDisplayName(String uin, boolean showUinInsteadOfUnknown){
    	if (nameHelper==null) {
    		nameHelper = createNameHelper();
    	}
    	return nameHelper.getBuddyName(uin, showUinInsteadOfUnknown);
    }
    public String getNickNameByUin(String uin){
    	if (nameHelper==null) {
    		nameHelper = createNameHelper();
    	}
    	return nameHelper.getNickName(uin);
    }

    public String getDiscussName(String discussId, boolean showUinInsteadOfUnknown){
    	if (nameHelper==null) {
    		nameHelper = createNameHelper();
    	}
    	return nameHelper.getDiscussName(discussId, showUinInsteadOfUnknown);
    }
    
    public String getDisplayNameWithDefault(String fromUin, String friendUin, boolean showUinInsteadOfUnknown){
    	if (nameHelper==null) {
    		nameHelper = createNameHelper();
    	}
    	return nameHelper.getNameWithDefault(fromUin, friendUin, showUinInsteadOfUnknown);
    }

	public EntityManagerFactory getOrCreateEntityManagerFactory() {
		String uin = getAccountUin();
		// Throws when there is no account. The factory is tied to the uin that is current when it
		// is first built and is then kept.
		if(uin == null) {
			throw new IllegalStateException("Can not create a entity factory, the account is null.");
		}
		synchronized(this) {
			if(entityManagerFactory == null) {
				entityManagerFactory = new QQEntityManagerFactory(uin);	
			}
		}
		return entityManagerFactory;
	}
	
	/**
	 * The uin must equal the current account, otherwise IllegalStateException; it then returns the
	 * shared factory.
	 */
	@Override
	@Deprecated
	public EntityManagerFactory getEntityManagerFactory(String uin) {
		if(!uin.equals(getAccountUin())) {
			throw new IllegalStateException("Can not create a entity factory, the account is not match." + uin + "!=" + getAccountUin());
		}
		return getOrCreateEntityManagerFactory();
	}
	
	/**
	 * Account "0" has no database helper, so the current readable and writable getters return
	 * null.
	 */
	private SQLiteOpenHelper getCurrentDbHelper() {
		if(!getAccount().equals("0")) {
			return getOrCreateEntityManagerFactory().build(getAccount());
		}
		return null;
	}
	
	/**
	 * Inherits the account-match check of getEntityManagerFactory(String).
	 */
	@SuppressWarnings("deprecation")
	private SQLiteOpenHelper getDbHelper(String uin) {
		return getEntityManagerFactory(uin).build(uin);
	}

	@SuppressWarnings("deprecation")
	public SQLiteDatabase getReadableDatabase(String uin) {
		SQLiteOpenHelper helper = getDbHelper(uin);
		return helper != null ? helper.getReadableDatabase() : null;
	}
	
	@SuppressWarnings("deprecation")
	public SQLiteDatabase getWritableDatabase(String uin) {
		SQLiteOpenHelper helper = getDbHelper(uin);
		return helper != null ? helper.getWritableDatabase() : null;
	}
	
	public SQLiteDatabase getCurrentReadableDatabase() {
		SQLiteOpenHelper helper = getCurrentDbHelper();
		return helper != null ? helper.getReadableDatabase() : null;
	}
	
	public SQLiteDatabase getCurrentWritableDatabase() {
		SQLiteOpenHelper helper = getCurrentDbHelper();
		return helper != null ? helper.getWritableDatabase() : null;
	}
	
	/**
	 * Closes the factory when the runtime is collected, if one was built.
	 */
	@Override
	protected void finalize() {
		super.finalize();
		if(entityManagerFactory != null) {
			entityManagerFactory.close();
		}
	}

	/**
	 * Clears the facade's contents but keeps the same object.
	 */
	public void resetMessageFacade() {
		if (messageFacade != null) {
			messageFacade.reset();
		}
	}

    /**
     * The troop_show_notification flag per account; isShowNotify reads it with a default of true.
     */
    public void setShowNotify(boolean isNotify)
    {
    	 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
        sp.edit().putBoolean(BaseApplication.getContext().getString(R.string.troop_show_notification) + getAccount(), isNotify).commit();
    }

    public boolean isShowNotify()
    {
	    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
	    return sp.getBoolean(BaseApplication.getContext().getString(R.string.troop_show_notification) + getAccount(), true);
   }
    
    
    public void fillTagContents(ArrayList tagids)
    {
    	// Fills in the tag text only for tags whose strContent is null or blank, taking it from
    	// the bundled table.
    	loadTagsIfNeeded();
    	if (tagArrays!=null) {
			for (int i = 0; i < tagids.size(); i++) {
				TagInfo tag = (TagInfo)tagids.get(i);
				if (tag != null && (tag.strContent == null || 
						"".equals(tag.strContent.trim()))) {
					TagArrayByType tagArray = null;
					// The group is chosen by comparing the tag's bType with the first tag of each
					// group. The tag is then matched by iTagId inside it. For example, type 2 with
					// id 1001 takes the text stored for 1001 in the type-2 group.
					for (int j = 0; j < tagArrays.size(); j++) {
						tagArray = (TagArrayByType)tagArrays.get(j);
						if (tag.bType == ((TagInfo)tagArray.mTags.get(0)).bType) {
							break;
						}
					}
					for (int k = 0; k < tagArray.mTags.size(); k++) {
						TagInfo t = (TagInfo)tagArray.mTags.get(k);
						if (t != null) {
							if (t.iTagId == tag.iTagId) {
								tag.strContent = t.strContent;
								break;
							}
						}
					}
					QLog.d("ProfileService.SetUserInfoReq", "id = " + tag.iTagId + ", strContent = " + tag.strContent);
				}
			}
    	}
    }

    public void loadTagsIfNeeded() {
    	if (tagArrays == null) {
    		try {
    			// Reads qqtags.xml from the assets. Any failure is printed and leaves tagArrays
    			// null, so the next call tries again.
    			InputStream is = getApplication().getAssets().open("qqtags.xml");
    			parseTagsXml(is);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
	/**
	 * Element 0 of the plist result is the version string. Each later element is a list of title,
	 * description and a list of maps holding itemTagType, itemTagID and itemTagString.
	 */
	private void parseTagsXml(InputStream is) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			PlistHandler plistHandler = new PlistHandler();
			parser.parse(is,plistHandler);
			if (plistHandler.getResult() instanceof ArrayList) {
				ArrayList dictList = (ArrayList)plistHandler.getResult();
				int arraySize = dictList.size();
				if (arraySize >= 1) {
					tagsVersion = Integer.parseInt((String)dictList.get(0));
					tagArrays = new ArrayList();
					for (int i=1; i<arraySize; i++) {
						ArrayList arrayDict = (ArrayList)dictList.get(i);
						String title = (String)arrayDict.get(0);
						String desc = (String)arrayDict.get(1);
						ArrayList itemTagsDict = (ArrayList)arrayDict.get(2);
						ArrayList tagList = new ArrayList();
						for (int j=0; j<itemTagsDict.size(); j++) {
							TagInfo tag = new TagInfo();
							tag.bType = Byte.parseByte((String)(((HashMap)itemTagsDict.get(j)).get("itemTagType")));
							// The id goes through BigDecimal, so "1001" becomes 1001L.
							tag.iTagId = (new BigDecimal((String)(((HashMap)itemTagsDict.get(j)).get("itemTagID")))).longValue();
							tag.strContent = (String)(((HashMap)itemTagsDict.get(j)).get("itemTagString"));
							tagList.add(tag);
						}
						TagArrayByType tagArrayByType = new TagArrayByType(title, desc, tagList);
						tagArrays.add(tagArrayByType);
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

    
    /**
     * The what-code of the delayed background report that onRunningBackground queues and
     * onRunningForeground removes.
     */
    private static final int MSG_REPORT_BACKGROUND = 202020;
    private Handler backgroundHandler = new BackgroundHandler(this, Looper.getMainLooper());
    
    /**
     * <br>功能：设置首次后台定时器的延迟 
     * @param delay 定时器等待时间，单位： 毫秒
     */
    public void setBackgroundDelay(long delay) {
    	// Applies to the next time the app goes to the background.
    	backgroundDelay = delay;
    }
    /**
     * 60 seconds by default.
     */
    private long backgroundDelay = 60000L;

    private BroadcastReceiver qzoneCountReceiver = new QzoneCountReceiver(this);

	private AccountObserver accountObserver = new AppAccountObserver(this);

	    /**
	     * Synchronized on the runtime, so one Config is built.
	     */
	    public synchronized Config getConfig()
	    {	
		      if (this.config == null) {
		        this.config = new Config(this);
		      }    
		      return this.config;
	    }
	    /**
	     * The check outside the lock falls through to getConfig, which builds the Config under the
	     * lock.
	     */
	    public Config getConfigLazy()
	    {
		if(config ==null){
			getConfig();
		}
		return config;
	    }
		public void applyOnlineStatus() {
			if (isLogined()) {
				AppRuntime.Status status;
				// Code 11 is online, 31 away, 41 invisible, and any other value offline.
				switch ((int) getLoginTime()) {
				case 11:
					status = AppRuntime.Status.online;
					break;
				case 31:
					status = AppRuntime.Status.away;
					break;
				case 41:
					status = AppRuntime.Status.invisiable;
					break;
				default:
					status = AppRuntime.Status.offline;
					break;
				}
				// Registers the video proxy push on every call, then switches the status, passing
				// the login_accounts flag.
				PushManager pm = (PushManager)getManager("push.manager");
				pm.registProxyMessagePush(getAppid(), app.getPackageName() + ":video", "tencent.video.q2v.WakeUp", "VideoSvc.Send", "VideoCCSvc.PutInfo", "SharpSvr.c2sack", "SharpSvr.s2c");
				switchOnlineStatus(status, isLoginAccountsOff());
			}
		}

	// Watch home, sign-up and own profile.
	public static final int CONTACT_FACADE_ID = 46;
	/** Set when the account was just made by sign-up, before the watch home opens. */
	public boolean justRegistered;

	// Sport, OCR and feedback: a face by uin with a byte face id, the account's nick, the app's version.
	public Bitmap getFaceBitmap(String uin, byte faceId, boolean toRoundBitmap) {
		// Goes through getRoundFaceBitmap, which looks up the troop face kind whatever the face
		// id.
		return getFaceBitmap(uin, (short) faceId, toRoundBitmap, false, false);
	}

	/**
	 * Face id 0 on the same troop path.
	 */
	public Bitmap getFaceBitmap(String uin, boolean toRoundBitmap) {
		return getFaceBitmap(uin, (short) 0, toRoundBitmap, false, false);
	}

	// The avatar screens: the account's nick, a face by uin alone, and the runtime itself.
	public String getCurrentNickname() {
		return getUserName();
	}

	/** The nickname of a uin: the account's own for its uin, else the nick known for it. */
	public String getNickname(String uin) {
		// The account's own uin gets the init handler's user name; any other uin gets the nick
		// from ContactUtils.
		return getAccount().equals(uin) ? getUserName() : com.tencent.qqlite.utils.ContactUtils.getNickName(this, uin, 0);
	}

	public String getFriendNickName(String uin) {
		return com.tencent.qqlite.utils.ContactUtils.getFriendNickName(this, uin);
	}

	/** A face by face id and uin, grey or round as asked (the profile and member screens). */
	public Drawable getFaceDrawable(int faceId, String uin, boolean toGrey, boolean needRound) {
		return getUinFaceDrawable(faceId, uin, toGrey, needRound);
	}

	/** A face by face id and uin, grey as asked, not round. */
	public Drawable getFaceDrawable(int faceId, String uin, boolean toGrey) {
		return getUinFaceDrawable(faceId, uin, toGrey);
	}

	/** A friend's face by the face id the caller holds. */
	public Drawable getFriendFaceDrawable(int faceId, String uin, boolean toGrey, boolean needRound) {
		return getUinFaceDrawable(faceId, uin, toGrey, needRound);
	}

	/** The name of a troop member (card name, troop nick, else friend name); the troop is found by its uin. */
	public String getTroopMemberName(String memberUin, String troopCode, String troopUin, boolean withFriendName) {
		// Only memberUin and troopUin are passed to the friend proxy.
		return getFriendProxy().getTroopMemberName(memberUin, troopUin);
	}

	/** The config bits of the server's app config, kept with the app's settings. */
	public void setConfigBits(long bits) {
		// Stored as config_bits in the QLite preferences.
		getApp().getSharedPreferences("QQLite", 0).edit().putLong("config_bits", bits).commit();
	}

	/** Turns message roaming on (or off) for all of the account's chats at the server. */
	public void setRoamingMask(boolean roamAll, boolean reserved) {
		// roamAll becomes byte 1 or 0, sent with the short 1 to the message handler.
		getMsgHandler().setRoamMsgAllUser((short) 1, (byte) (roamAll ? 1 : 0));
	}

	/** Registers the account for message pushes (the register proxy). */
	public void registerMsgPush() {
		((RegisterProxySvcPackHandler) getBusinessHandler(REGPRXYSVCPACK_HANDLER)).sendRegister();
	}

	/** A troop's face with the face id that its info holds. */
	public Drawable getTroopFaceDrawable(String uin, short faceId) {
		// The same path as getFaceDrawableWithOptions, round, with no grey and no badge.
		return getFaceDrawableWithOptions(uin, faceId, true, false, false);
	}

	public com.tencent.mobileqq.app.upgrade.UpgradeController getUpgradeController() {
		// Returns the controller that UpgradeController keeps; this runtime holds no copy.
		return com.tencent.mobileqq.app.upgrade.UpgradeController.getController();
	}

	/** The bind state of the account's phone number (0 unbound). */
	public int getBindState() {
		// The contact manager is dereferenced without a check.
		return ((PhoneContactManager) getManager(CONTACT_MANAGER)).getSelfBindState();
	}

	public void addTroopInfoListener(BusinessObserver observer) {
		addObserver(observer);
	}

	public void requestTroopMemberList(String troopUin, String troopCode) {
		((FriendListHandler) getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER)).requestTroopMemberList(troopUin, troopCode);
	}

	public String getVersion() {
		return getVersionName();
	}

	/** The message store, under the name the academy's notices use; every type has the same one. */
	public MsgProxy getMessageProxy(int type) {
		// Every type gets the same message proxy; it is null before initAccountData.
		return getMsgProxy();
	}

	public MsgProxy getMessageProxy() {
		return getMsgProxy();
	}

	public Drawable getFaceDrawable(String uin) {
		return getFaceDrawable(uin, (short) 0);
	}

	/**
	 * Returns this runtime itself.
	 */
	public AppRuntime getRuntime() {
		return this;
	}

	// The watch troop settings: the troop's message mask (1 muted, 2 received) kept with its info and
	// at the server, and their name for the task pool.
	public int getTroopMask(String troopCode) {
		// 0 when the troop is not known.
		TroopInfo t = ((FriendManager) getManager(FRIEND_MANAGER)).findTroopInfo(troopCode);
		return t == null ? 0 : t.nTroopMask;
	}

	public void setTroopMask(String troopCode, int mask) {
		FriendManager fm = (FriendManager) getManager(FRIEND_MANAGER);
		TroopInfo t = fm.findTroopInfo(troopCode);
		// The local row is updated only for a known troop. The server call goes out either way,
		// with the mask both in the array and as its own argument.
		if (t != null) {
			t.nTroopMask = mask;
			EntityManager em = getEntityManagerFactory().createEntityManager();
			try {
				// The entity manager is closed in finally, so a failed write still releases it.
				em.persistOrReplace(t);
			} finally {
				em.close();
			}
		}
		((FriendListHandler) getBusinessHandler(FRIENDLIST_HANDLER)).setGeneralSettings(new String[] { troopCode }, new int[] { mask }, mask);
	}

	/**
	 * The same as executeTask: dropped after the pool has shut down.
	 */
	public void execute(Runnable task) {
		executeTask(task);
	}

	/** The phone contacts page (ContactListView) rounds its default face through this name. */
	public Bitmap getRoundFaceBitmap(Bitmap bitmap) {
		// Rounds at 50x50 dp, as toRoundBitmap does.
		return toRoundBitmap(bitmap);
	}

	/** The read markers of the conversations (the chat settings' clear history). */
	public com.tencent.mobileqq.app.ReadInfoManager getReadInfoManager() {
		// A new ReadInfoManager on every call.
		return new com.tencent.mobileqq.app.ReadInfoManager(this);
	}

	/** The conversations of the recent list, refreshed after their messages change. */
	public com.tencent.mobileqq.app.ConversationManager getConversationManager() {
		// A new ConversationManager on every call.
		return new com.tencent.mobileqq.app.ConversationManager(this);
	}

	/** The face of uin of a face type (FACE_TYPE_BUDDY, _TROOP, _MOBILE, _DISUSSION), round. */
	public Drawable getFaceDrawableByType(String uin, byte type) {
		// The face kind picks the directory and the request. A miss falls back to the default
		// avatar, and the result is always rounded.
		return new BitmapDrawable(app.getResources(), getFaceBitmap((int) type, uin, true, 0));
	}
}
