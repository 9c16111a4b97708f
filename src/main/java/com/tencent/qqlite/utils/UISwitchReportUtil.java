/*
 * Collects the time each kind of UI switch took and reports these times in batches. reportUISwitch
 * appends a positive timeConsumed to a "|"-terminated string kept in the ui_switch preferences
 * under that event's name, and records when the first value arrived. Once four hours have passed
 * since then, it sends every non-empty string through StatisticCollector, clears it and sets the
 * start time back to 0.
 */
package com.tencent.qqlite.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.statistics.StatisticCollector;

import java.util.HashMap;

public class UISwitchReportUtil {
	private static final String TAG = "UISwitch";
	
	public static final int TYPE_AIO_C2C=0;
	public static final int TYPE_AIO_GROUP=1;
	public static final int TYPE_AIO_DISCUSS=3000;
	public static final int TYPE_QZONE=3;
	
	private static String EVENT_UI_SWITCH_C2C="actUISwitchC2C";
	private static String EVENT_UI_SWITCH_GROUP="actUISwitchGroup";
	private static String EVENT_UI_SWITCH_DISCUSS="actUISwitchDiscuss";
	private static String EVENT_UI_SWITCH_QZONE="actUISwitchQzone";
	private static String EMPTY_STRING="";
	private static  final String SP_NAME="ui_switch";
	
	private static  final String TIME_START="timeStart";
	/**
	 * 每四小时上报一次 毫秒
	 */
	public static final long TIME_4_HOUR=1000*60*60*4;
	/**
	 * The order in which batches are reported; each name is also the preference key that holds
	 * that event's times.
	 */
	static String[] EVENT_UI_SWITCHS={EVENT_UI_SWITCH_C2C,EVENT_UI_SWITCH_GROUP,EVENT_UI_SWITCH_DISCUSS,EVENT_UI_SWITCH_QZONE};


	 /**
	  * An unknown uiType leaves uiEvent null, so nothing is recorded, but the report check still
	  * runs.
	  */
	 public static void reportUISwitch(Context context,String uin,int uiType,long timeConsumed){
		 // Everything runs inside try; any exception is swallowed, so callers never see a failure.
		 try{
			 String param_timeConsumed=null;
			 HashMap<String, String> map=new HashMap<String, String>();
			 String uiEvent=null;
			 switch (uiType) {
			case TYPE_AIO_C2C:
				uiEvent=EVENT_UI_SWITCH_C2C;
				break;
			case TYPE_AIO_GROUP:
				uiEvent=EVENT_UI_SWITCH_GROUP;
				break;
			case TYPE_AIO_DISCUSS:
				uiEvent=EVENT_UI_SWITCH_DISCUSS;
				break;
			case TYPE_QZONE:
				uiEvent=EVENT_UI_SWITCH_QZONE;
				break;
			}
			// MODE_MULTI_PROCESS is requested only above SDK level 10.
			SharedPreferences sharedPreferences=context.getSharedPreferences(SP_NAME, Build.VERSION.SDK_INT>10?Context.MODE_MULTI_PROCESS:Context.MODE_PRIVATE);
			if(uiEvent!=null && timeConsumed>0){
			    QLog.d(TAG, 2, uiEvent+",current timeConsumed="+timeConsumed+",uin="+uin);
			    param_timeConsumed=sharedPreferences.getString(uiEvent, EMPTY_STRING);
			    // Example: a stored "120|" plus 85 gives "120|85|".
			    param_timeConsumed=param_timeConsumed+String.valueOf(timeConsumed)+"|";
			    sharedPreferences.edit().putString(uiEvent, param_timeConsumed).commit();
			    
				long timeStart=sharedPreferences.getLong(TIME_START, 0);
				// Only the first value after a reset stamps the start of the window.
				if(timeStart==0){
					sharedPreferences.edit().putLong(TIME_START, System.currentTimeMillis()).commit();
				}
			}
			long timeStart=sharedPreferences.getLong(TIME_START, 0);
			//四小时上报一次
			long timeConsumed_S=System.currentTimeMillis()-timeStart;
			if(timeConsumed_S>=TIME_4_HOUR){
				for(String key:EVENT_UI_SWITCHS){
					param_timeConsumed=sharedPreferences.getString(key, EMPTY_STRING);
					if(!param_timeConsumed.equals(EMPTY_STRING)){
						// The one map is reused, so each event's report carries only its own
						// string under param_timeConsumed.
						map.put("param_timeConsumed", param_timeConsumed);
					    QLog.d(TAG, 2, key+",=======param_timeConsumed="+param_timeConsumed+",uin="+uin);
						StatisticCollector.getInstance(BaseApplication.getContext()).reportEvent(uin, key, true, 0, 0, map, EMPTY_STRING);
					    sharedPreferences.edit().putString(key, EMPTY_STRING).commit();
					}
				 }
				 sharedPreferences.edit().putLong(TIME_START, 0).commit();
			}
		} catch(Exception e){
		}
	}
}
