/*
 * Ties system package broadcasts back to downloads. For removed and replaced events, the bare
 * package name from the intent data goes straight to WebViewDownloadListener. For added events,
 * the code first looks for a matching Downloader in PieceDownloadManager's package map and marks
 * it installed. When that map is empty, or for an entry that does not match, checkPackageInDb
 * reports the install from the stored download record.
 */
package com.tencent.open.download.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.open.base.LogUtility;
import com.tencent.open.download.WebViewDownloadListener;
import com.tencent.open.download.common.AppNotificationManager;
import com.tencent.open.download.common.DownloadDBHelper;
import com.tencent.open.download.common.PieceDownloadInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监听app安装事件
 *
 */
public class PackageInstallReceiver extends BroadcastReceiver{
	private final String logTag = PackageInstallReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtility.d(logTag, "onReceive >> "+intent.getAction());
		if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){
			LogUtility.d(logTag,"PKGREMOVED >> "+intent.getDataString());
			if(!TextUtils.isEmpty(intent.getDataString())){
				// The data string has the form "package:<name>", so "package:com.example.app"
				// splits into two parts with the bare name in parts[1]; any other shape is
				// ignored.
				String[] parts = intent.getDataString().split(":");
				if(parts.length==2){
					WebViewDownloadListener.getInstance().onPackageRemoved("", parts[1]);
				}
			}
		}else if(intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")){
			LogUtility.d(logTag,"PKGREMOVED >> "+intent.getDataString());
			if(!TextUtils.isEmpty(intent.getDataString())){
				String[] parts = intent.getDataString().split(":");
				if(parts.length==2){
					WebViewDownloadListener.getInstance().onPackageReplaced("", parts[1]);
				}
			}
		}else{
			LogUtility.v(logTag,"### PackageInstallReceiver ###"+intent.getDataString());
			if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
				ConcurrentHashMap downloads = PieceDownloadManager.getInstance().getPackageDownloads();
				if(downloads!=null && downloads.size()>0){
					Iterator iterator = downloads.entrySet().iterator();
					while(iterator.hasNext()){
						Map.Entry<String,Downloader> entry = (Map.Entry<String,Downloader>)iterator.next();
						Downloader d = entry.getValue();
						if(d!=null){
							LogUtility.d(logTag,"d.packageName"+d.packageName);
							// Stored names may lack the "package:" prefix, so it is added before
							// comparing, e.g. "com.example.app" becomes "package:com.example.app".
							if((d.packageName.startsWith("package:") ? d.packageName : "package:"+d.packageName).equals(intent.getDataString())){
								d.packageName = intent.getDataString();
								if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
									LogUtility.d(logTag,"### installCallBack ADDED ###"+intent.getDataString());
									// The notification is cleared before the task moves to the
									// installed state, which the manager's autoStop and
									// handleNetworkChange then skip.
									AppNotificationManager.getInstance().cancelNotification(d.notifyKey);
									d.setState(Downloader.INSTALL_COMPLETE);
								}
							}else{
								// Runs once for each entry whose name differs, so with several
								// tracked packages the database lookup can repeat within one
								// broadcast.
								checkPackageInDb(intent.getDataString());
							}
						}
					}
				}else{
					checkPackageInDb(intent.getDataString());
				}
			}
		}
	}

	/**
	 * Strips the "package:" prefix and uses only the first stored record for that package. Its
	 * send-time field is a comma-separated list of notification keys, and each key is cancelled.
	 * Its app id and package name then go to onPackageInstalled. Nothing happens when no record
	 * exists.
	 */
	private void checkPackageInDb(final String packName){
		LogUtility.v(logTag,"checkPacknameInDb packName="+packName);
		if(packName!=null){
			List downloads = DownloadDBHelper.getInstance().queryByPackage(packName.replace("package:", ""));
			if(downloads!=null && downloads.size()>0){
				LogUtility.v(logTag,"packName found:"+packName+", sendtime="+
						(((PieceDownloadInfo)downloads.get(0)).getSendTime()));
				if(((PieceDownloadInfo)downloads.get(0)).getSendTime()!=null){
					for(String classId:((PieceDownloadInfo)downloads.get(0)).getSendTime().split(",")){
						AppNotificationManager.getInstance().cancelNotification(classId);
					}
				}
				WebViewDownloadListener.getInstance().onPackageInstalled(((PieceDownloadInfo)downloads.get(0)).getAppid(),((PieceDownloadInfo)downloads.get(0)).getPackageName());

				}
		}


	}
}
