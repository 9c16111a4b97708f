/*
 * Builds the app list for the find screen from a per-account JSON config, and launches the ark
 * apps in it. getAppList reloads on request. loadConfig reads the account's stored JSON array from
 * the default shared preferences, or the bundled asset when none is stored. parseAppList turns
 * each entry into a FindFrameAppInfo. classifyAppInfo keeps allowed entries and splits them
 * between a main list and a box list, and addExtraAppInfo appends one box item to the main list
 * when anything was boxed. The one shared instance holds both lists, so getBoxAppList returns
 * whatever the last refresh produced.
 */
package com.tencent.mobileqq.activity.find;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tencent.ark.ArkAppActivity;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.util.JSONUtils;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFrameAppManager {
	
	/**
	 * Created lazily by getInstance with double-checked locking on the class object.
	 */
	private static FindFrameAppManager instance;
	/**
	 * Apps shown directly; filled by parseAppList and ending with the box item when any app was
	 * boxed.
	 */
	private ArrayList appList= new ArrayList();
	/**
	 * Entries whose isInBox is "1"; FindMoreAppActivity shows these.
	 */
	private ArrayList boxAppList= new ArrayList();
	/**
	 * Set when classifyAppInfo boxes at least one entry; it tells addExtraAppInfo to add the box
	 * item.
	 */
	boolean hasBoxApp= false;
	/**
	 * Maps appName to subtitle for every parsed entry, including rejected ones; entries are added
	 * or overwritten on reload but never removed.
	 */
	private Map subTitles= new HashMap();
	
	public static FindFrameAppManager getInstance() {
		if (instance== null) {
			synchronized (FindFrameAppManager.class) {
				if (instance== null) {
					instance= new FindFrameAppManager();
				}
			}			
		}
		return instance;
	}
	
	/**
	 * With needRefresh false the list is returned as last loaded, which is empty before the first
	 * refresh; it is the live field, so a later refresh changes it in place.
	 */
	public ArrayList getAppList(QQAppInterface app, Context context, boolean needRefresh){
		if (needRefresh) {
			loadConfig(app, context);
		}
		return appList;
	}
	
	public ArrayList getBoxAppList(){
		return boxAppList;
	}
	
	private void loadConfig(QQAppInterface app, Context context) {
			SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(app.getApplication());
			// The key is prefixed with the current account uin, so each account keeps its own
			// config; an empty string means none was stored.
			String configString= sp.getString(app.getCurrentAccountUin() + "_find_frame_app_config", "");
			if (TextUtils.isEmpty(configString)){
				// no stored config, fall back to the bundled asset
				InputStream is= null;
				try {
					is= context.getAssets().open("find_app_config.json");
					InputStreamReader isr= new InputStreamReader(is);
					BufferedReader br= new BufferedReader(isr);
					StringBuilder sb= new StringBuilder();
					String s;
					// Lines are joined without separators, which is harmless for JSON because line
					// breaks are only whitespace.
					while ((s= br.readLine())!= null) {
						sb.append(s);
					}
					// The asset wraps the array in an object under find_frame_app_list, while the
					// stored preference holds the bare array.
					JSONObject tempJson= new JSONObject(sb.toString());
					parseAppList(tempJson.getJSONArray("find_frame_app_list"), context);
				} catch (Exception e) {
					QLog.d("FindFrameAppManager", 1, "parse appinfo config from asset failed:" + e);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							QLog.d("FindFrameAppManager", 1, "close asset stream failed:" + e);
						}
					}
				}
			} else {
				try{
					parseAppList(new JSONArray(configString), context);
				}catch (JSONException e) {
					QLog.d("FindFrameAppManager", 1, "parse app info json array failed: "+ e);
				}
			}
	}
	
	private void parseAppList(JSONArray jsonAppList, Context context) {
		if (jsonAppList == null) {
			return;
		}
		int listSize;
		FindFrameAppInfo info;
		listSize= jsonAppList.length();
		// Both lists and the box flag are reset before refilling, so a reload replaces entries
		// instead of appending; a null array returns earlier and keeps the old lists.
		appList.clear();
		boxAppList.clear();
		hasBoxApp= false;
		try {
			for (int i = 0; i < listSize; i++) {
				JSONObject appInfoJson = jsonAppList.getJSONObject(i);
				info= new FindFrameAppInfo();
				info.appName= JSONUtils.optString(appInfoJson, "appName", "");
				info.title= JSONUtils.optString(appInfoJson, "title", "");
				info.subtitle= JSONUtils.optString(appInfoJson, "subTitle", "");
				info.iconUrl= JSONUtils.optString(appInfoJson, "iconUrl", "");
				info.backgroundUrl= JSONUtils.optString(appInfoJson, "backgroundUrl", "");
				// isArkApp and isInBox are read as strings defaulting to "0"; only the exact
				// string "1" counts later.
				info.flag= JSONUtils.optString(appInfoJson, "isArkApp", "0");
				info.extra= JSONUtils.optString(appInfoJson, "isInBox", "0");
				if (appInfoJson.has("arkInfo")) {
					info.arkInfo= appInfoJson.getJSONObject("arkInfo");
				}
				classifyAppInfo(info);
				subTitles.put(info.appName, info.subtitle);
			}
			addExtraAppInfo(context);
		}catch (JSONException e) {
			QLog.d("FindFrameAppManager", 1, "getAppInfoList failed: "+ e);
		}
	}
	
	private void addExtraAppInfo(Context context) {	
		if (hasBoxApp) {
			FindFrameAppInfo boxInfo;
			boxInfo= FindFrameAppInfo.createBoxInfo(context);
			appList.add(boxInfo);
		}
	}
	
	private void classifyAppInfo(FindFrameAppInfo info) {
		boolean shouldAdd= false;
		// && binds tighter than ||, so each named module also needs its availability check,
		// addFriend always passes, and any ark-flagged entry passes unless the device is
		// small-memory. Names compare ignoring case, so "OCR" passes only when module Ocr is
		// available.
		if (info.appName.equalsIgnoreCase("Qzone") && WatchSpecificSettings.getInstance().isModuleAvailable("QZone")  ||
				info.appName.equalsIgnoreCase("cmshow") && WatchSpecificSettings.getInstance().isModuleAvailable("CmShow")  ||
			info.appName.equalsIgnoreCase("com.tencent.watch.qqacademy") && WatchSpecificSettings.getInstance().isModuleAvailable("QQAcademy") ||
			info.appName.equalsIgnoreCase("ocr") && WatchSpecificSettings.getInstance().isModuleAvailable("Ocr") ||
			info.appName.equalsIgnoreCase("qqsport") && WatchSpecificSettings.getInstance().isModuleAvailable("Sport") ||
			info.appName.equalsIgnoreCase("addFriend") ||
			info.flag.equals("1") && !WatchSpecificSettings.getInstance().isSmallMemory ) {
			shouldAdd = true;
		}
		if (shouldAdd) {
			// Example: an accepted entry with isInBox "1" goes to boxAppList and sets hasBoxApp,
			// so the main list gets the box item instead of this app.
			if (info.extra.equals("1")) {
				boxAppList.add(info);
				hasBoxApp= true;
			}else {
				appList.add(info);
			}
		}		
	}
	
    public String getSubTitle(String appName) {
    	// Only appList is searched, so a boxed app yields "" even though its subtitle is stored;
    	// the match ignores case, but the map lookup uses the stored name.
    	for (FindFrameAppInfo info: (ArrayList<FindFrameAppInfo>) appList) {
    		if (info.appName.equalsIgnoreCase(appName)) {
    			return (String) subTitles.get(info.appName);
    		}
    	}
    	QLog.d("FindFrameAppManager", 1, "do not find subTitle for " + appName);
    	return "";
    }
    
    public void startArkApp(FindFrameAppInfo appInfo, BaseActivity currentContext) {
		Intent intent= new Intent(currentContext, ArkAppActivity.class);
		JSONObject arkJson= appInfo.arkInfo;
		// Without arkInfo nothing is launched and a toast reports the missing JSON info.
		if (arkJson != null) {
			try {
				// Missing fields become empty strings in the intent extras rather than being left
				// out.
				String viewName= JSONUtils.optString(arkJson, "viewName", "");
				String arkMetaData= JSONUtils.optString(arkJson, "metaData", "");
				String arkVersion= JSONUtils.optString(arkJson, "appVersion", "");
				intent.putExtra("appName", appInfo.appName);
				intent.putExtra("view", viewName);
				intent.putExtra("metaData", arkMetaData);
				intent.putExtra("version", arkVersion);
				currentContext.startActivity(intent);
			} catch (JSONException e) {
				QLog.d("FindFrameAppManager", 1, "startArkApp failed: " + e);
			}		
		} else {
			QQToast.makeText(BaseApplicationImpl.getApplication().getApplicationContext(), R.string.arkapp_no_jsoninfo, 1).show();
		}
	}
}
