/*
 * Shows a list of downloadable themes and tracks each theme's download state. On create, the
 * activity registers a config observer and a download handler, then starts a task that ends in
 * loadLocalThemeList. That method parses the cached XML config, posts the list to the UI thread,
 * fetches missing covers and asks the config handler for a newer config. Each theme's status comes
 * from refreshThemeStatus, which combines package files on disk, a per-md5 value in the
 * "theme_download_pref" preferences and any running download processor. A theme switch is made to
 * look smooth by takeScreenshot laying a copy of the old screen over the content, which
 * onPostThemeChanged then fades out.
 */
package com.tencent.qqlite.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.MemoryCache;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.ConfigHandler;
import com.tencent.qqlite.app.ConfigObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.transfile.HttpContinueDownloadFileProcessor;
import com.tencent.qqlite.transfile.TransProcessorHandler;
import com.tencent.qqlite.utils.AlbumUtil;
import com.tencent.qqlite.utils.FileUtils;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.widget.QQProgressDialog;
import com.tencent.theme.SkinEngine;
import com.tencent.widget.XListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.ThemeConfigObserver;
import unnamed.LoadThemeConfigTask;
import unnamed.ResetDefaultThemeTask;
import unnamed.ThemeItemClickListener;
import unnamed.ShowThemeListRunnable;
import unnamed.PkgFileFilter;
import unnamed.CoverFileFilter;
import unnamed.ThemeDownloadHandler;
import unnamed.AnimationEndRunnable;
import unnamed.ThemeListAdapter;

public class ThemeDownloadAndSetActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Intent extra read by onBackPressed: a missing value or FROM_INDIVIDUATION_SET just finishes,
	 * while any other non-blank value also reopens IndividuationSetActivity.
	 */
	public static final String FROM_WHERE_KEY = "FromWhere";
	public static final String FROM_THEME_NOVICE_GUIDE = "FromThemeNoviceGuide";
	public static final String FROM_INDIVIDUATION_SET = "FromIndividuationSet";
	public static final int REPORT_THEME_CONFIG_DOWNLOAD_FAILED = 89061; //主题配置下载失败
	public static final int REPORT_THEME_CONFIG_DOWNLOAD_730 = 89062;
	public static final int REPORT_THEME_DOWNLOAD_CONTENT_RANGE_IILEGAL = 89065; //HTTP实际返回的CONTENT-RANGE不合法
	public static final int REPORT_THEME_DOWNLOAD_CONTENT_NOT_EQUAL = 89066;
	public static final int REPORT_THEME_DOWNLOAD_CONTENT_RENAME_FAILED = 89067; //主题包重命名失败
	public static final int REPORT_THEME_DOWNLOAD_CONTENT_DATA_WRONG = 89068;
	/**
	 * Tag under which reportThemeConfigDownloadFailed and reportThemeConfigDownloadSucceed file
	 * their statistics.
	 */
	public static final String REPORT_THEME_CONFIG_DOWNLOAD_TAG = "report_theme_config_download";
	public static final String REPORT_THEME_DOWNLOAD_TAG = "report_theme_file_download";
	static final int DECIMAL_NUM = 1;
	/**
	 * Set by startFadeOutAnimation and checked by onPostThemeChanged, so a second theme-changed
	 * callback does not start another fade while one is running; nothing in this class clears it.
	 */
	public boolean isAnimating = false; //引用主题切换动画是否正在进行
	
	/**
	 * Download states kept in ThemeInfo.status and saved per package md5 by saveThemeStatus;
	 * refreshThemeStatus maps a saved value back to a shown state, and getStatusName turns each
	 * one into a log label.
	 */
	static final int DOWNLOAD_THEME_PKG_BEFORE = 2; //下载主题包前
	static final int DOWNLOAD_THEME_PKG_START = 3; //开始下载主题包
	static final int DOWNLOAD_THEME_PKG_IN_PROGRESS = 4; //主题包正在下载
	static final int DOWNLOAD_THEME_PKG_PAUSE = 5; //下载主题包暂停
	static final int DOWNLOAD_THEME_PKG_FAILED = 6; //下载主题包失败
	static final int DOWNLOAD_THEME_PKG_COMPLETE = 7; //下载主题包完成
	static final int UPDATE_THEME_PKG_BEFORE = 9; //下载更新主题包前
	
	/**
	 * Element names that parseConfigXML matches without regard to case; any other start tag makes
	 * the whole parse fail.
	 */
	private static final String TAG_THEME_LIST = "themelist";
	private static final String TAG_THEME = "theme";
	private static final String TAG_NAME = "name";
	private static final String TAG_VERSION = "version";
	private static final String TAG_COVER_URL = "coverurl";
	private static final String TAG_PACKAGE_URL = "packageurl";
	/**
	 * The names built by getPkgFileName and getCoverFileName end in these same extensions.
	 */
	private static final String PKG_SUFFIX = ".zip";
	private static final String COVER_SUFFIX = ".png";
	/**
	 * Appended to a package md5 by getThemeStatusKey to form the preference key of that theme's
	 * saved status.
	 */
	private static final String THEME_STATUS_KEY = ".ThemeStatus";
	/**
	 * Fade length in milliseconds; onPostThemeChanged posts the end runnable 100 ms later, at 601
	 * ms.
	 */
	private static final int ANIMATION_DURATION = 501;
	
	static final float ENTIRE_CELL_WIDTH_HEIGHT_RATE = 0.417f; //整个ITEM的宽高比：160/384
	static final float TOP_CELL_WIDTH_HEIGHT_RATE = 0.3885f; //顶部主题图片宽高比：149/384
	static final float MIDDLE_CELL_WIDTH_HEIGHT_RATE = 0.361f; //中间主题图片宽高比：96/266
	static final float BOTTOM_CELL_WIDTH_HEIGHT_RATE = 0.3885f; //底部主题图片宽高比：149/384
	
	/**
	 * Inflated content view; it is the source of the screenshot and the view the animation-end
	 * runnable is posted on.
	 */
	private View rootView;
	public XListView themeListView;
	/**
	 * Only dismissed here, in onPostThemeChanged, and only when it is set and showing.
	 */
	public QQProgressDialog progressDialog;
	public ThemeListAdapter themeAdapter;
	/**
	 * Full screen width in pixels, read once in initViews.
	 */
	public int itemWidth;
	/**
	 * Overlay ImageView added over the content by takeScreenshot; it is the view that fades out
	 * after a theme change.
	 */
	public ImageView screenshotView;
	/**
	 * Copy of the root view's drawing cache; a non-null value is what lets onPostThemeChanged
	 * start the fade, and it is nulled again after an out-of-memory error.
	 */
	public Bitmap drawingCache;
	/**
	 * Fetched in onCreate; loadLocalThemeList calls it, so that method must not run before
	 * onCreate has set it.
	 */
	private ConfigHandler configHandler;
	/**
	 * Registered in onCreate and removed in onDestroy; both objects hold this activity.
	 */
	private ConfigObserver configObserver = new ThemeConfigObserver(this);
	private TransProcessorHandler downloadHandler = new ThemeDownloadHandler(this);
	/**
	 * Built-in theme entry; its pkgMd5 and pkgUrl stay null here, which resetDefaultTheme and
	 * getDownloadedThemeNum depend on.
	 */
	public static final ThemeInfo DEFAULT_THEME_INFO = new ThemeInfo();
	static {
		// The built-in entry has only a preview resource, a name and a status, and it starts out
		// as already downloaded.
		DEFAULT_THEME_INFO.previewResId = 2130837871;
		DEFAULT_THEME_INFO.name = "黑色经典";
		DEFAULT_THEME_INFO.status = DOWNLOAD_THEME_PKG_COMPLETE;
	}
	/**
	 * Root folder that getInternalThemePath joins to a theme name; nothing in this class assigns
	 * it, and onCreate only logs it.
	 */
	public static String internalSpecialVerThemePath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		QLog.d("ThemeDownloadTrace", "internalThemeRootDir is:" + internalSpecialVerThemePath);
		
		rootView = getLayoutInflater().inflate(R.layout.theme_download_activity, null);
		setContentView(rootView);
		
		getWindow().setBackgroundDrawable(null);//去掉底层默认的background
		
		// Reads extras from the starting intent to label the back button.
		initViews(getIntent());
		
		// The handler and observer are registered before LoadThemeConfigTask starts, so config
		// replies and download events raised by that work reach this activity.
		configHandler = (ConfigHandler)app.getBusinessHandler(QQAppInterface.CONFIG_HANDLER);
		addObserver(configObserver);
		// The filter is added before the handler is registered, to restrict it to events from the
		// continue-download processor class.
		downloadHandler.addFilter(HttpContinueDownloadFileProcessor.class);
		addHandler(downloadHandler);
		new LoadThemeConfigTask(this).execute("");
	}
	
	/**
	 * Strips a trailing separator from the skin root path and takes its last folder name, e.g.
	 * "/x/themes/abc/" gives "abc". The reset task runs only when that path is non-null and the
	 * default entry's pkgMd5 is null or blank; a non-blank pkgMd5 never starts it, whether or not
	 * it matches the name.
	 */
	public static void resetDefaultTheme()
	{
		if (DEFAULT_THEME_INFO.status == DOWNLOAD_THEME_PKG_COMPLETE)
		{
			String currThemeName = SkinEngine.getInstances().getSkinRootPath();
			
			if (currThemeName != null)
			{
				if (currThemeName.charAt(currThemeName.length() - 1) == File.separatorChar)
				{
					currThemeName = currThemeName.substring(0, currThemeName.length() - 1);
				}
				
				currThemeName = getLastDirNameByPath(currThemeName);
	
				if ((DEFAULT_THEME_INFO.pkgMd5 == null) || (!DEFAULT_THEME_INFO.pkgMd5.equals(currThemeName)))
				{
					if ((DEFAULT_THEME_INFO.pkgMd5 == null) || (DEFAULT_THEME_INFO.pkgMd5.trim().length() == 0))
					{
						new ResetDefaultThemeTask().execute("");
					}
				}
			}
		}
	}
	
	/**
	 * Sets the title, labels the back button from the "leftViewText" extra (falling back to the
	 * back-button string), and wires the theme list to its adapter and click listener.
	 */
	private void initViews(Intent intent)
	{
		TextView title = ((TextView)findViewById(R.id.ivTitleName));
		title.setText("主题");
		
		TextView leftView = ((TextView)findViewById(R.id.ivTitleBtnLeftButton));
        String strLeft = intent.getExtras().getString("leftViewText");
        if (strLeft == null) {
            strLeft = getString(R.string.button_back);
        }
        leftView.setText(strLeft);
        leftView.setOnClickListener(this);
        
		themeListView = (XListView)findViewById(R.id.theme_list);
		// Mode 0 is the list's disabled transcript mode, so the list does not scroll itself to the
		// bottom when the data changes.
		themeListView.setTranscriptMode(0);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		itemWidth = dm.widthPixels;
		
		QLog.d("ThemeDownloadTrace", "itemWidth is:" + itemWidth);
		
		themeAdapter = new ThemeListAdapter(this);
		themeListView.setAdapter(themeAdapter);
		themeListView.setOnItemClickListener(new ThemeItemClickListener(this));
	}
	
	/**
	 * Captures the current screen into drawingCache and lays it over the content in a full-size
	 * ImageView. The old look then stays visible while the theme changes underneath, until
	 * onPostThemeChanged fades the overlay out.
	 */
	public void takeScreenshot()
	{
		QLog.d("ThemeDownloadTrace", "screenshot at " + System.currentTimeMillis());

		// The caller's caching flags are saved first so both the normal path and the out-of-memory
		// path can put them back.
		boolean drawingCacheEnabled = rootView.isDrawingCacheEnabled();
		boolean willNotCacheDrawing = rootView.willNotCacheDrawing();

		try
		{
	        
			rootView.setDrawingCacheEnabled(true);
			rootView.setWillNotCacheDrawing(false);
			// A non-zero background color makes the cache opaque, so transparent areas come out
			// white in the screenshot.
			rootView.setDrawingCacheBackgroundColor(0xFFFFFFFF);
			
			Bitmap screenshot = rootView.getDrawingCache();

			if (screenshot != null) 
			{
				// A separate copy is kept because the view's own cache bitmap may be freed once
				// caching is turned back off below.
				drawingCache = Bitmap.createBitmap(screenshot);
				
				screenshotView = new ImageView(this);
				screenshotView.setImageBitmap(drawingCache);
				
				addContentView(screenshotView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
	        
	        rootView.setDrawingCacheEnabled(drawingCacheEnabled);
	        rootView.setWillNotCacheDrawing(willNotCacheDrawing);
		}
		catch (OutOfMemoryError e)
		{
			QLog.d("ThemeDownloadTrace", "screen shot oom, no animation", e);
			if (screenshotView != null && screenshotView.getParent() != null)
			{
				((ViewGroup)screenshotView.getParent()).removeView(screenshotView);
			}
			screenshotView = null;
			drawingCache = null;
			rootView.setDrawingCacheEnabled(drawingCacheEnabled);
			rootView.setWillNotCacheDrawing(willNotCacheDrawing);
		}
		
		QLog.d("ThemeDownloadTrace", "drawingCache is:" + drawingCache);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Deletes every direct child of dirPath except the one whose absolute path equals keepPath,
	 * using File.delete for files and FileUtils.deleteDirectory for folders. keepPath must be
	 * absolute to match, e.g. with dir /t and keepPath /t/a only /t/a survives.
	 */
	public void deleteOtherFiles(String dirPath, String keepPath)
	{
		File dir = new File(dirPath);
		
		if (dir.exists() && dir.isDirectory())
		{
			File[] children = dir.listFiles();
			if (children.length > 0)
			{
				for (int i = 0; i < children.length; i++)
				{
					String childPath = children[i].getAbsolutePath();
					QLog.d("ThemeDownloadTrace", "childPath is:" + childPath);
					
					if (!childPath.equals(keepPath))
					{
						if (children[i].isFile())
						{
							children[i].delete();
							QLog.d("ThemeDownloadTrace", "has deleted file " + children[i].getAbsolutePath());
						}
						else
						{
							FileUtils.deleteDirectory(children[i].getAbsolutePath());
							QLog.d("ThemeDownloadTrace", "has deleted directory " + children[i].getAbsolutePath());
						}
					}
				}
			}
		}
	}
	
	/**
	 * True when there is an active network and NetworkUtil classes it as mobile; false with no
	 * connection or with any other kind of network.
	 */
	public boolean isMobileNetworkAvailable()
	{
		boolean available = false;
		ConnectivityManager connManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		
		if (null != info)
		{
			if (NetworkUtil.isMobileNetworkInfo(info))
			{
				available = true;
			}
		}
		return available;
	}
	
	/**
	 * Clears every entry of this account's chat-background preferences. If a uniform background
	 * had been stored (a non-blank value other than the text "null"), it also counts one
	 * background switch. The text "null" marks "nothing set", and newChatBkPath is only logged.
	 */
	public void resetChatBackground()
	{
		String oldChatBkPath = "null";
		String newChatBkPath = "null";
		
		SharedPreferences chatBkPreference = getSharedPreferences("chat_background_path_" + app.getAccount(), 0);
		oldChatBkPath = chatBkPreference.getString("chat_uniform_bg", "null");
		if (oldChatBkPath == null || oldChatBkPath.trim().length() == 0)
		{
			oldChatBkPath = "null";
		}
		
		chatBkPreference.edit().clear().commit();
		
		QLog.d("ChatBackgroundSettingActivity", "oldPicPath is:" + oldChatBkPath + ",newPicPath is:" + newChatBkPath);
		
		if (oldChatBkPath.equals("null"))
		{
		}
		else
		{
			ChatBackgroundSettingActivity.increaseBgSwitchTimes(this, app.getAccount());
		}
	}
	
	/**
	 * Empties the shared in-memory image cache when one exists, so later lookups miss and load the
	 * image again.
	 */
	public void clearImageCache()
	{
		MemoryCache imageCache = BaseApplicationImpl.sImageCache;
		
		if (imageCache != null)
		{
			imageCache.clear();
		}
	}
	
	/**
	 * Shows the cached theme list if the config file parses, then asks the config handler for a
	 * newer config whether or not it parsed. The version sent is the stored
	 * "theme_config_version", or 0 when the file is missing or unparsable.
	 */
	public void loadLocalThemeList()
	{
		File configFile = new File(AppConstants.THEME_PKG_CONFIG_FILE);
		long themeConfigVersion=0;
		
		QLog.d("ThemeDownloadTrace", "begin to load local theme list");
		
		if (configFile.exists())
		{
			QLog.d("ThemeDownloadTrace", "begin to parse config file");
			List themeInfoList = parseConfigXML(configFile);
			if (themeInfoList != null)
			{
				QLog.d("ThemeDownloadTrace", "parse config success");
				
				SharedPreferences preferences = getSharedPreferences("theme_download_pref", 0);
				themeConfigVersion = preferences.getLong("theme_config_version", 0);
				
				QLog.d("ThemeDownloadTrace", "themeInfoList size is:" + themeInfoList.size() + ",themeInfoList is:" + themeInfoList);
				// The list is handed to the UI thread because this method can run off it, e.g.
				// from LoadThemeConfigTask.
				runOnUiThread(new ShowThemeListRunnable(this, themeInfoList));
				downloadCoversIfNeeded(themeInfoList);
			}
		}
		else
		{
			QLog.d("ThemeDownloadTrace", "config file does not exist");
		}
		
		QLog.d("ThemeDownloadTrace", "begin to request config file");
		configHandler.requestThemeConfig(getAppVersionTag(), themeConfigVersion);
	}
	
	/**
	 * Returns "default_theme" for a null or blank skin path; otherwise returns its last folder
	 * name, e.g. "/x/theme/ab_3/" gives "ab_3".
	 */
	public static String getCurrThemeName()
	{
		String currThemeName = SkinEngine.getInstances().getSkinRootPath();
		
		if (currThemeName == null || currThemeName.trim().length() == 0)
		{
			currThemeName = "default_theme";
		}
		else
		{
			if (currThemeName.charAt(currThemeName.length() - 1) == File.separatorChar)
			{
				currThemeName = currThemeName.substring(0, currThemeName.length() - 1);
			}
			
			currThemeName = getLastDirNameByPath(currThemeName);
		}
		
		return currThemeName;
	}
	
	/**
	 * Returns the text after the last separator, the whole path when there is none, and "" for a
	 * null or blank path. A trailing separator would yield "", which is why callers strip it
	 * first.
	 */
	public static String getLastDirNameByPath(String path)
	{
		String currThemeName = "";
		
		if (path != null && path.trim().length() != 0)
		{
			currThemeName = path;
			
			int lastSeparator = currThemeName.lastIndexOf(File.separatorChar);
			if (lastSeparator >= 0)
			{
				currThemeName = currThemeName.substring(lastSeparator + 1);
			}
		}
		
		return currThemeName;
	}
	
	/**
	 * Decides a theme's shown state in priority order: a current package on disk, then an
	 * older-version package, then the saved status checked against running downloads.
	 */
	public void refreshThemeStatus(ThemeInfo themeInfo)
	{
		SharedPreferences themePreference = getSharedPreferences("theme_download_pref", 0);
		File latestPkg = new File(getCompressPkgPath(themeInfo.pkgMd5, themeInfo.version));
		boolean latestPkgExist = false;
		
		// The package counts as complete only if a file at the md5_version path has exactly
		// pkgSize bytes; a partial or oversized file falls through.
		if (latestPkg.exists() && latestPkg.isFile() && latestPkg.length() == themeInfo.pkgSize)
		{
			latestPkgExist = true;
		}
		
		QLog.d("ThemeDownloadTrace", "latestPkgExist is:" + latestPkgExist);
		
		if (latestPkgExist)
		{
			themeInfo.status = DOWNLOAD_THEME_PKG_COMPLETE;
		}
		else
		{
			// An older-version package means an update is offered, and the saved status is not
			// consulted at all.
			File[] oldPkgList = findOldPkgFiles(themeInfo.pkgMd5, themeInfo.version);
			if (oldPkgList != null && oldPkgList.length > 0)
			{
				QLog.d("ThemeDownloadTrace", "old version pkg exist,oldPkgList is:" + Arrays.toString(oldPkgList) + ",theme version is:" + themeInfo.version);
				themeInfo.status = UPDATE_THEME_PKG_BEFORE;
				return;
			}
			
			int storeStatus = themePreference.getInt(getThemeStatusKey(themeInfo.pkgMd5), -1);
			QLog.d("ThemeDownloadTrace", "storeStatus is:" + getStatusName(storeStatus));
			if (storeStatus == -1)
			{
				themeInfo.status = DOWNLOAD_THEME_PKG_BEFORE;
			}
			else if (storeStatus == DOWNLOAD_THEME_PKG_START)
			{
				HttpContinueDownloadFileProcessor processor = (HttpContinueDownloadFileProcessor)app.getTransFileController().findProcessor(themeInfo.pkgUrl);
				if (processor != null && processor.isRunning())
				{
					themeInfo.status = DOWNLOAD_THEME_PKG_IN_PROGRESS;
				}
				else
				{
					themeInfo.status = DOWNLOAD_THEME_PKG_FAILED;
				}
			}
			else if (storeStatus == DOWNLOAD_THEME_PKG_PAUSE)
			{
				themeInfo.status = DOWNLOAD_THEME_PKG_PAUSE;
			}
			else if (storeStatus == DOWNLOAD_THEME_PKG_IN_PROGRESS)
			{
				HttpContinueDownloadFileProcessor processor = (HttpContinueDownloadFileProcessor)app.getTransFileController().findProcessor(themeInfo.pkgUrl);
				if (processor != null && processor.isRunning())
				{
					themeInfo.status = DOWNLOAD_THEME_PKG_IN_PROGRESS;
				}
				else
				{
					themeInfo.status = DOWNLOAD_THEME_PKG_FAILED;
				}
			}
			else if (storeStatus == DOWNLOAD_THEME_PKG_FAILED)
			{
				themeInfo.status = DOWNLOAD_THEME_PKG_FAILED;
			}
			else if (storeStatus == DOWNLOAD_THEME_PKG_COMPLETE)
			{
				// A saved COMPLETE with no valid package file means the file has gone, so the
				// theme is offered for download again.
				themeInfo.status = DOWNLOAD_THEME_PKG_BEFORE;
			}
			else
			{
				// Any other saved value leaves themeInfo.status as it was and is only logged.
				QLog.d("ThemeDownloadTrace", "status saved to preference is illegal,status is:" + storeStatus);
			}
		}
	}
	
	/**
	 * Lists the package folder through PkgFileFilter, given the md5 and the current-version file
	 * name; File.listFiles returns null when that folder does not exist, and callers check for it.
	 */
	public File[] findOldPkgFiles(String themeMd5, String themeVersion)
	{
		File pkgPath = new File(AppConstants.THEME_PKG_PKG_DIR);
		String latestVersionPkgName = getPkgFileName(themeMd5, themeVersion);
		
		return pkgPath.listFiles(new PkgFileFilter(this, themeMd5, latestVersionPkgName));
	}
	
	/**
	 * Same lookup as findOldPkgFiles, for the cover folder with CoverFileFilter.
	 */
	public File[] findOldCoverFiles(String shortName, String themeVersion)
	{
		File coverPath = new File(AppConstants.THEME_PKG_COVER_DIR);
		String latestVersionCoverName = getCoverFileName(shortName, themeVersion);
		
		return coverPath.listFiles(new CoverFileFilter(this, shortName, latestVersionCoverName));
	}
	
	/**
	 * Stores the status under md5 + ".ThemeStatus" with a synchronous commit, so
	 * refreshThemeStatus can read it right away.
	 */
	public void saveThemeStatus(String themeMd5, int status)
	{
		SharedPreferences themePreference = getSharedPreferences("theme_download_pref", 0);
		SharedPreferences.Editor editor = themePreference.edit();
		editor.putInt(getThemeStatusKey(themeMd5), status);
		editor.commit();
	}
	
	/**
	 * For each theme with an older-version package on disk, cancels any download of its cover and
	 * package URLs and removes their temp files, keyed by md5, in the cover and package folders.
	 */
	public void deleteOldThemeFiles(List themeInfoList)
	{
		if (themeInfoList == null || themeInfoList.size() == 0)
		{
			
		}
		else
		{
			int size = themeInfoList.size();
			
			for (int i = 0; i < size; i++)
			{
				ThemeInfo themeInfo = (ThemeInfo)themeInfoList.get(i);
				File[] oldPkgList = findOldPkgFiles(themeInfo.pkgMd5, themeInfo.version);
				
				if (oldPkgList == null || oldPkgList.length <= 0)
				{
				}
				else
				{
					// The processor for the URL is cancelled first, so it stops before its temp
					// file is removed.
					HttpContinueDownloadFileProcessor processor = (HttpContinueDownloadFileProcessor)app.getTransFileController().findProcessor(themeInfo.coverUrl);
					if (processor != null)
					{
						processor.cancel();
					}
					
					HttpContinueDownloadFileProcessor.deleteTempFile(AppConstants.THEME_PKG_COVER_DIR, themeInfo.coverMd5);
					
					processor = (HttpContinueDownloadFileProcessor)app.getTransFileController().findProcessor(themeInfo.pkgUrl);
					if (processor != null)
					{
						processor.cancel();
					}
					
					HttpContinueDownloadFileProcessor.deleteTempFile(AppConstants.THEME_PKG_PKG_DIR, themeInfo.pkgMd5);
				}
			}
		}
	}

	/**
	 * Starts a cover download for each theme that has a cover URL and lacks a cover file of
	 * exactly coverSize bytes. A file of any other length is downloaded again to the versioned
	 * cover path.
	 */
	public void downloadCoversIfNeeded(List themeInfoList)
	{
		if (themeInfoList == null || themeInfoList.size() == 0)
		{
			
		}
		else
		{
			int size = themeInfoList.size();
			
			// The Throwable is only logged to record the call stack; nothing is thrown.
			QLog.d("ThemeDownloadTrace", "downloadCoverIfNeeded() call stack", new Throwable());
			
			for (int i = 0; i < size; i++)
			{
				ThemeInfo themeInfo = (ThemeInfo)themeInfoList.get(i);
				
				if (themeInfo.coverUrl == null || themeInfo.coverUrl.trim().length() == 0)
				{
					continue;
				}
				
				String coverFilePath = getCoverPath(themeInfo.coverMd5, themeInfo.version);
				File coverFile = new File(coverFilePath);
				if (coverFile.exists() && coverFile.length() == themeInfo.coverSize)
				{
					QLog.d("ThemeDownloadTrace", "cover " + themeInfo.coverMd5 + " exist,not download");
					continue; //封面已存在，不需要下载
				}
				else
				{
					QLog.d("ThemeDownloadTrace", "start download cover,coverUrl is:" + themeInfo.coverUrl + ",filePath is:" + coverFilePath + ",coverSize is:" + themeInfo.coverSize);
					app.getTransFileController().downloadFile(themeInfo.coverUrl, coverFilePath, themeInfo.coverSize);
				}
			}
		}
	}
	
	/**
	 * Fixed tag sent with each theme-config request.
	 */
	private String getAppVersionTag()
	{
		return "qqtheme_android_4.2.1";
	}
	
	/**
	 * Bytes already in the package's temp file, or 0 when that file is missing or larger than
	 * pkgSize, e.g. pkgSize 1000 with a 1200-byte temp file gives 0.
	 */
	public long getDownloadedBytes(ThemeInfo themeInfo)
	{
		File processTempFile = HttpContinueDownloadFileProcessor.getTempFile(getCompressPkgPath(themeInfo.pkgMd5, themeInfo.version));
		return processTempFile.length() <= themeInfo.pkgSize ? processTempFile.length() : 0;
	}
	
	/**
	 * Log label for a status code; unknown codes come back as their number, e.g. -1 gives "-1".
	 */
	public String getStatusName(int status)
	{
		String statusName = String.valueOf(status);
		
		if (status == DOWNLOAD_THEME_PKG_BEFORE)
		{
			statusName = "DOWNLOAD_THEME_PKG_BEFORE";
		}
		else if (status == DOWNLOAD_THEME_PKG_START)
		{
			statusName = "DOWNLOAD_THEME_PKG_START";
		}
		else if (status == DOWNLOAD_THEME_PKG_IN_PROGRESS)
		{
			statusName = "DOWNLOAD_THEME_PKG_IN_PROGRESS";
		}
		else if (status == DOWNLOAD_THEME_PKG_PAUSE)
		{
			statusName = "DOWNLOAD_THEME_PKG_PAUSE";
		}
		else if (status == DOWNLOAD_THEME_PKG_FAILED)
		{
			statusName = "DOWNLOAD_THEME_PKG_FAILED";
		}
		else if (status == DOWNLOAD_THEME_PKG_COMPLETE)
		{
			statusName = "DOWNLOAD_THEME_PKG_COMPLETE";
		}
		else if (status == UPDATE_THEME_PKG_BEFORE)
		{
			statusName = "UPDATE_THEME_PKG_BEFORE";
		}
		
		return statusName;
	}

	/**
	 * Package path is the package folder constant joined directly to md5_version.zip, e.g. md5
	 * "ab", version "3" gives "ab_3.zip"; the constant must therefore end with a separator.
	 */
	public static String getCompressPkgPath(String shortMd5, String version)
	{
		String pkgPath = AppConstants.THEME_PKG_PKG_DIR + getPkgFileName(shortMd5, version);

		return pkgPath;
	}
	
	static String getPkgFileName(String shortMd5, String version)
	{
		String pkgFileName = shortMd5 + "_" + version + ".zip";
		
		return pkgFileName;
	}
	
	/**
	 * Cover path built the same way in the cover folder, e.g. "ab_3.png".
	 */
	public String getCoverPath(String shortMd5, String version)
	{
		String coverPath = AppConstants.THEME_PKG_COVER_DIR + getCoverFileName(shortMd5, version);

		return coverPath;
	}
	
	String getCoverFileName(String shortMd5, String version)
	{
		String coverFileName = shortMd5 + "_" + version + ".png";
		
		return coverFileName;
	}
	
	public static String getInternalThemePath(String themeName)
	{
		String internalThemePath = internalSpecialVerThemePath + File.separator + themeName;
		
		return internalThemePath;
	}
	
	/**
	 * e.g. md5 "ab" gives the key "ab.ThemeStatus".
	 */
	public String getThemeStatusKey(String shortMd5)
	{
		String status=shortMd5+THEME_STATUS_KEY;
		return status;
	}
	
	/**
	 * Builds "name=lastModified" entries joined by ';': one per subfolder, plus one for the folder
	 * itself if it holds at least one file. It returns "" for a null or blank path, a file, or a
	 * folder with no children. e.g. subfolder a (time 5) plus a file in folder t (time 9) gives
	 * "a=5;t=9", in listFiles order.
	 */
	String getDirModifiedInfo(String dirPath)
	{
		String result;
		
		if (dirPath == null || dirPath.trim().length() == 0)
		{
			result = "";
		}
		else
		{
			File dir = new File(dirPath);
			if (dir.isFile())
			{
				result = "";
			}
			else
			{
				File[] children = dir.listFiles();
				if (children == null || children.length == 0)
				{
					result = "";
				}
				else
				{
					StringBuilder builder = new StringBuilder();
					boolean firstFile = true;
					
					for (int i = 0; i < children.length; i++)
					{
						File child = children[i];
						if (child.isDirectory())
						{
							builder.append(child.getName()).append("=").append(child.lastModified()).append(";");
						}
						else if (firstFile)
						{
							// the directory itself is recorded once if it holds any file
							builder.append(dir.getName()).append("=").append(dir.lastModified()).append(";");
							// Cleared so that later files in the same folder add no further
							// entries for it.
							firstFile = false;
						}
					}
					
					result = builder.toString();
					if (result.length() != 0)
					{
						// Drops the trailing ';' left by the last entry.
						result = result.substring(0, result.length() - 1);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Pull-parses the config: each theme element starts a new ThemeInfo, child elements fill its
	 * fields, and the closing tag adds it to the list. Any exception, such as an unknown tag, a
	 * missing md5 or size attribute, or a non-numeric size, makes it return null, and callers
	 * treat null as a failed parse.
	 */
	public static List parseConfigXML(File configFile) 
	{
		FileInputStream fStream = null;
		
		try 
		{
			XmlPullParser parser = Xml.newPullParser();
			List themeInfoList = new ArrayList();
			ThemeInfo themeInfo = null;
			
			fStream = new FileInputStream(configFile);
			parser.setInput(fStream, "UTF-8");
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				switch (eventType) 
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Lower-cased here, though each comparison below already ignores case.
					String name = parser.getName().toLowerCase();
					if (TAG_THEME_LIST.equalsIgnoreCase(name)) 
					{ 
					} 
					else if (TAG_THEME.equalsIgnoreCase(name)) 
					{
						themeInfo = new ThemeInfo();
						
					} 
					else if (TAG_NAME.equalsIgnoreCase(name)) 
					{
						if (themeInfo != null)
						{
							themeInfo.name = parser.nextText().trim();
						}
					} 
					else if (TAG_VERSION.equalsIgnoreCase(name)) 
					{
						if (themeInfo != null)
						{
							themeInfo.version = parser.nextText().trim();
							QLog.d("ThemeDownloadTrace", "theme version is:" + themeInfo.version);
						}
					} 
					else if (TAG_COVER_URL.equalsIgnoreCase(name)) 
					{
						if (themeInfo != null)
						{
							// Attributes are read before nextText because nextText moves the
							// parser to the element's end tag.
							themeInfo.coverMd5 = parser.getAttributeValue(null, "md5").trim();
							String coverSizeStr = parser.getAttributeValue(null, "size");
							QLog.d("ThemeDownloadTrace", "coverSize is:" + coverSizeStr);
							themeInfo.coverSize = Long.parseLong(coverSizeStr.trim());
							themeInfo.coverUrl = parser.nextText().trim();
						}
					}
					else if (TAG_PACKAGE_URL.equalsIgnoreCase(name)) 
					{
						if (themeInfo != null)
						{
							themeInfo.pkgMd5 = parser.getAttributeValue(null, "md5").trim();
							String pkgSizeStr = parser.getAttributeValue(null, "size");
							QLog.d("ThemeDownloadTrace", "pkgSize is:" + pkgSizeStr);
							themeInfo.pkgSize = Long.parseLong(pkgSizeStr.trim());
							themeInfo.pkgUrl = parser.nextText().trim();
						}
					}
					else {
						// Any tag not listed, including an unknown wrapper element, aborts the
						// whole parse through the catch below.
						throw new XmlPullParserException("no such element");
					}
					break;
				case XmlPullParser.END_TAG:
					if (TAG_THEME.equalsIgnoreCase(parser.getName())) 
					{
						if (themeInfo != null)
						{
							// Reset to null so child tags that appear between themes are ignored
							// until the next theme element opens.
							themeInfoList.add(themeInfo);
							themeInfo = null;
						}
					}
					break;
				default:
					break;

				}
				eventType = parser.next();
			}
			
			return themeInfoList;
		} catch (Exception e) 
		{
			QLog.d("ThemeDownloadTrace", "when parse config file,exception occurs,exception is:" + e);
			return null;
		} finally
		{
			try
			{
				if (fStream != null)
				{
					fStream.close();
				}
			}
			catch (IOException e)
			{
				
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// A missing or blank extra, or FROM_INDIVIDUATION_SET, just finishes; any other value,
		// e.g. FROM_THEME_NOVICE_GUIDE, also brings back the settings screen.
		String fromWhere = this.getIntent().getStringExtra(FROM_WHERE_KEY);
		if (fromWhere != null && fromWhere.trim().length() != 0)
		{
			if (fromWhere.equals(FROM_INDIVIDUATION_SET))
			{
				finish();
			}
			else
			{
				finish();
				Intent intent = new Intent(this,IndividuationSetActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an IndividuationSetActivity already on the
				// stack instead of stacking a new one on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				AlbumUtil.anim(this,true,false);
			}
		}
		else
		{
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Undoes the registrations made in onCreate.
		removeObserver(configObserver);
		removeHandler(downloadHandler);
	}

	/**
	 * Called after a theme is applied: hides the progress dialog and redraws the list in the new
	 * theme. If a screenshot exists and no fade is running, it fades the overlay and posts
	 * AnimationEndRunnable at 601 ms.
	 */
	@Override
	public void onPostThemeChanged()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		
		QLog.d("ThemeDownloadTrace", "onPostThemeChanged() is called,time is:" + System.currentTimeMillis() + ",isAnimating is:" + isAnimating + ",drawingCache is:" + drawingCache);
		themeAdapter.notifyDataSetChanged();
		
		if (drawingCache != null && !isAnimating)
		{
			QLog.d("ThemeDownloadTrace", "start animation ");
			startFadeOutAnimation(screenshotView, rootView);
			rootView.postDelayed(new AnimationEndRunnable(this), ANIMATION_DURATION + 100);
		}
	}

	/**
	 * Scales through a float and truncates, e.g. 512 of 1024 with max 100 gives 0.5 and then 50.
	 */
	public int calcProgress(long downloadSize, long totalSize, int maxProgress)
	{
		float percent = (float)downloadSize / totalSize;
		return (int)(maxProgress * percent);
	}
	
	@Override
	public void onClick(View v) 
	{
        switch (v.getId()) 
        {
	        case R.id.ivTitleBtnLeftButton: 
	        {
	        	onBackPressed();
	        }
	        break;
	        default:
	        	break;
        }
	}
	
	/**
	 * Sets isAnimating, then attaches a linear 1.0 to 0.1 alpha fade to target; fillAfter keeps
	 * the overlay at 0.1 when the fade ends.
	 */
	private void startFadeOutAnimation(View target, View root) 
	{
        isAnimating = true;
        
        Animation fadeoutAnimation = new AlphaAnimation(1.000000f, 0.100000f);
        fadeoutAnimation.setDuration(ANIMATION_DURATION);
        fadeoutAnimation.setInterpolator(new LinearInterpolator());
        fadeoutAnimation.setFillAfter(true);
        target.setAnimation(fadeoutAnimation);
	}

	/**
	 * Pattern "##0" followed by '.' and stClibNumber zeros, applied to size / 1048576. e.g.
	 * 1572864 bytes with 1 gives "1.5M"; with 0 it gives "2M", since DecimalFormat rounds half to
	 * even.
	 */
	public String formatSize(long size, int stClibNumber)
	{
		StringBuilder fomatter = new StringBuilder();
		for (int i = 1; i <= stClibNumber; i++)
		{
			fomatter.append("0");
		}
		
		String pattern = "##0";
		
		if (stClibNumber >= 1)
		{
			pattern += "." + fomatter.toString();
		}
		
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		
		double result = (size / (1024.0 * 1024));
		return decimalFormat.format(result) + "M";
	}

	/**
	 * Adds one to this account's theme-switch counter; a blank account saves nothing.
	 */
	public void increaseThemeSwitchTimes()
	{
		SharedPreferences themePreference = getSharedPreferences("QQLite", 0);
		String uin = app.getAccount();

		if (uin == null || uin.trim().length() == 0)
		{
			QLog.e("ThemeDownloadTrace", "uin is empty,not save switch theme times");
			return;
		}

		String key = getThemeSwitchTimesKey(uin);
		int oldCount = themePreference.getInt(key, 0);
		QLog.d("ThemeDownloadTrace", "oldCount is:" + oldCount);
		oldCount++;

		SharedPreferences.Editor editor = themePreference.edit();
		editor.putInt(key, oldCount);
		editor.commit();

		QLog.d("ThemeDownloadTrace", "save count is:" + oldCount);
	}

	/**
	 * Reads the counter that increaseThemeSwitchTimes writes, using the same file and the same
	 * "theme_switch_times_" key; 0 if never set.
	 */
	public static int getThemeSwitchTimes(Context context, String uin)
	{
		String key = getThemeSwitchTimesKey(uin);
		SharedPreferences themePreference = context.getSharedPreferences("QQLite", 0);
		int result = themePreference.getInt(key, 0);
		return result;
	}

	/**
	 * Sets that same counter back to 0.
	 */
	public static void resetThemeSwitchTimes(Context context, String uin)
	{
		String key = getThemeSwitchTimesKey(uin);
		SharedPreferences themePreference = context.getSharedPreferences("QQLite", 0);

		SharedPreferences.Editor editor = themePreference.edit();
		editor.putInt(key, 0);
		editor.commit();
	}

	static String getThemeSwitchTimesKey(String uin)
	{
		return "theme_switch_times_" + uin;
	}

	/**
	 * Counts themes with a non-blank pkgMd5 whose package file exists with exactly pkgSize bytes,
	 * so the built-in entry, with its null md5, is never counted.
	 */
	public static int getDownloadedThemeNum(List themeInfoList)
	{
		int count = 0;
		
		if (themeInfoList == null || themeInfoList.size() == 0)
		{
			
		}
		else
		{
			int size = themeInfoList.size();
			for (int i = 0; i < size; i++)
			{
				ThemeInfo themeInfo = (ThemeInfo)themeInfoList.get(i);
				

			    if (themeInfo.pkgMd5 == null || themeInfo.pkgMd5.trim().length() == 0)
			    {
			    	
			    }
			    else
			    {
			    	File file = new File(getCompressPkgPath(themeInfo.pkgMd5, themeInfo.version));
					if (file.exists() && file.isFile() && file.length() == themeInfo.pkgSize)
					{
						count++;
					}
					else
					{
					}
			    }
			}
		}
	    
	    return count;
	}
	
	/**
	 * Files a failed config download: the code, message, version and URL go as string parameters,
	 * with the success flag false.
	 */
	public static void reportThemeConfigDownloadFailed(String uin, int failCode, String themeUrl, long themeVersion, String failMsg)
	{
		HashMap params = new HashMap();
		params.put("param_FailCode", String.valueOf(failCode));
		params.put("param_FailMsg", failMsg);
		params.put("theme_config_ver", String.valueOf(themeVersion));
		params.put("theme_config_url", themeUrl);
		
		StatisticCollector.getInstance(BaseApplication.getContext()).collectPerformance(uin, REPORT_THEME_CONFIG_DOWNLOAD_TAG, false, 0, 0, params, "");
	}

	
	/**
	 * Files a successful config download with the version and URL only.
	 */
	public static void reportThemeConfigDownloadSucceed(String uin, String themeUrl, long themeVersion)
	{
		HashMap params = new HashMap();
		params.put("theme_config_ver", String.valueOf(themeVersion));
		params.put("theme_config_url", themeUrl);
		
		StatisticCollector.getInstance(BaseApplication.getContext()).collectPerformance(uin, REPORT_THEME_CONFIG_DOWNLOAD_TAG, true, 0, 0, params, "");
	}
	
	/**
	 * One theme: parseConfigXML sets the text fields and sizes, and status holds one of the
	 * DOWNLOAD_/UPDATE_ codes set by refreshThemeStatus.
	 */
	public static class ThemeInfo
	{
		public String name;
		public String version;
		String coverUrl;
		public String coverMd5;
		public long coverSize;
		public String pkgUrl;
		public String pkgMd5;
		public long pkgSize;
		public int status;
		public int previewResId;
		String extra;
	}

}
