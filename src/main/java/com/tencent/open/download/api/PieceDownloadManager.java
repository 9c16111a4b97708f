/*
 * Keeps a process-wide registry of Downloader tasks keyed by task id, plus a second map of tasks
 * tracked for install matching. Creating the single instance registers a PackageInstallReceiver
 * for package added, removed and replaced broadcasts and starts an updater thread.
 * obtainDownloader builds or reuses a task and restores its state from the database.
 * getDownloadState and cancelDownload fall back to stored records and local files when no task is
 * cached. Network callbacks stop, pause or restart each cached task by connection and network
 * type.
 */
package com.tencent.open.download.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.open.adapter.CommonDataAdapter;
import com.tencent.open.base.LogUtility;
import com.tencent.open.base.NetworkState;
import com.tencent.open.base.NetworkState.NetworkStateListener;
import com.tencent.open.business.base.AppUtil;
import com.tencent.open.download.WebViewDownloadListener;
import com.tencent.open.download.common.AppFeedListDownloadState;
import com.tencent.open.download.common.AppNotificationManager;
import com.tencent.open.download.common.DownloadDBHelper;
import com.tencent.open.download.common.PieceDownloadInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PieceDownloadUpdater;

/**
 * 分片下载管理器
 *
 */
public class PieceDownloadManager implements NetworkStateListener{
	private static PieceDownloadManager downloader = null;
	/**
	 * cache downloads
	 */
	public final ConcurrentHashMap downloads = new ConcurrentHashMap(); 
	/**
	 * Keyed by task id like downloads; PackageInstallReceiver reads it to match installed
	 * packages.
	 */
	private final ConcurrentHashMap downloadsByPackage = new ConcurrentHashMap();
	/**
	 * While this is null, getNetworkType2 returns -1 and handleNetworkChange treats the network as
	 * disconnected.
	 */
	private static NetworkState networkState = null;
	public final String className = PieceDownloadManager.class.getName();
	private IntentFilter packageFilter = null;
	/**
	 * Holds the last connect flag from onNetworkConnect; autoStop cancels running tasks while it
	 * is true and pauses them while it is false.
	 */
	private boolean autoDownload = true;
	private PackageInstallReceiver  packageReceiver = new PackageInstallReceiver();
	/**
	 * Relies on CommonDataAdapter already holding a context, since the receiver is registered on
	 * it here.
	 */
	private PieceDownloadManager(){
		packageFilter = new IntentFilter();
		packageFilter.addDataScheme("package");
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		CommonDataAdapter.getInstance().getContext().registerReceiver(packageReceiver, packageFilter);
		Thread updater = new Thread(new PieceDownloadUpdater(this), "PieceDownloadManager thread update");
		updater.start();
	}
	/**
	 * single mode
	 */
	public static synchronized PieceDownloadManager getInstance(){
		if(downloader==null){
			downloader = new PieceDownloadManager();
		}
		return downloader;
	}
	/**
	 * 开启网络监听
	 */
	public void startNetworkListening(Context context){
		// The static field guards this, so only the first call starts listening; later calls with
		// another context do nothing.
		if(networkState==null){
			networkState = NetworkState.getInstance();
			networkState.startListening(context);
			networkState.addListener(downloader);
		}
	}
	/**
	 * get cached downloader
	 */
	public Downloader getDownloader(String taskId){
		if(taskId!=null){
			return (Downloader) downloads.get(taskId);
		}else{
			return null;
		}
	}

	/**
	 * get cache downloaders
	 */
	public Map getDownloads(){
		return downloads;
	}
	/**
	 * 添加下载对象
	 */
	public void addDownloader(String taskId, Downloader downloader){
		// An existing task under the same id is kept; the new one is not stored.
		Downloader d = getDownloader(taskId);
		if(d==null){
			downloads.put(taskId, downloader);
		}
	}
	/**
	 * remove downloader by task id
	 */
	public void removeDownloader(String taskId){
		downloads.remove(taskId);
	}
	
	public Downloader obtainDownloader(String key, String downloadUrl, String appid, int startType, String packageName, int netType,String sendtime){
	    DownloadDBHelper dbHelper = WebViewDownloadListener.getInstance().getDownloadDBHelper();

		Downloader d = PieceDownloadManager.getInstance().getDownloader(key);
		// A newly built task gets WebViewDownloadListener as its callback, but this method does
		// not store it in downloads.
		if(d==null){//has not downloader in cache
			d = new Downloader(key,downloadUrl,appid,dbHelper,packageName,netType,sendtime);
			d.setDownloadListener(WebViewDownloadListener.getInstance());
		}
		List records = dbHelper.queryByKey(key);
		// With start type 2 and a stored record whose URL differs from the requested one, the
		// current task is cancelled and a URL-changed error event is sent; the task is still
		// returned.
		if(startType == 2 &&
		   records.size()>0&&//数据库已有下载记录
			   !downloadUrl.equals(((PieceDownloadInfo)records.get(0)).getDownloadUrl())){//URL有变化
			//cancel current downloading
			d.cancel();
			d.notifyEvent(Downloader.eventId.DOWNLOAD_URL_CHANGED_ERROR);
		}
		if(records.size()>0){
			// Restores the stored state into startType and the stored phony percent into progress;
			// a value that cannot be parsed leaves progress at 0.
			d.startType = ((PieceDownloadInfo)(records.get(0))).getState();
			try{
				d.progress = Double.parseDouble(((PieceDownloadInfo)(records.get(0))).getPhonyPercent());
			}catch(Exception e){
                d.progress = 0;
            }
		}
		
		return d;
	}
	/**
	 * get download state
	 */
	public AppFeedListDownloadState getDownloadState(final String packageName,final  String key){

		AppFeedListDownloadState info =new AppFeedListDownloadState();
		DownloadDBHelper dh = DownloadDBHelper.getInstance();
		// An app already installed on the device ends the task: its records and both map entries
		// are removed and state 5 is returned.
		if(AppUtil.appIsExists(packageName)){
			dh.deleteRecords(key);

			PieceDownloadManager.getInstance().removeDownloader(key);
			PieceDownloadManager.getInstance().removePackageDownload(key);
			info.setState(5);
		}else{
			Downloader d = PieceDownloadManager.getInstance().getDownloader(key );
			if(d!=null){
				// States -1 to -4 are all reported as 3; other states pass through unchanged.
				if(d.getState()==-3||d.getState()==-1
						||d.getState()==-2||d.getState()==-4){
					info.setState(3);
				}else{
					info.setState(d.getState());
				}
				info.setPercent((int)d.getPercent());
				info.setPhonyPercent((int)d.progress);

				String sendtimes = d.getSendTimes().toString();
				String[] aryTimes = sendtimes.split(",");
				for(String s:aryTimes){
					info.addSendTime(s);
				}
			}else{
				List result = dh.queryByKey(key );
				if(result!=null && result.size()>0){
					// With no cached task, progress comes from the stored pieces. The largest end
					// position serves as the total and the complete sizes are summed, e.g. pieces
					// ending at 499 and 999 with 300 and 200 done give 999 and 500.
					long maxEnd = 0;
					long completeSize = 0;
					for(int i=0;i<result.size();i++){
						PieceDownloadInfo r = (PieceDownloadInfo)result.get(i);
						maxEnd = Math.max(maxEnd, r.getEndPos());
						completeSize += r.getCompleteSize();
					}
					int progress = Downloader.getDownloadPercent(maxEnd, completeSize);
					info.setPercent(progress);
					for(int i=0;i<result.size();i++){
						String sendtimes = ((PieceDownloadInfo)(result.get(i))).getSendTime();
						if(sendtimes==null) continue;
						for(String s:sendtimes.split(",")){
							info.addSendTime(s);
						}
					}
					// The first record's phony percent is parsed as a float and truncated, so
					// "42.7" gives 42.
					info.setPhonyPercent(Float.valueOf(((PieceDownloadInfo)result.get(0)).getPhonyPercent()).intValue());

					// Below 100 percent the state is 3, otherwise 4; with no record at all it is
					// 1.
					if(progress < 100){
						info.setState(3);
					}else{
						info.setState(4);
					}
				}else{
					info.setState(1);
				}

			}
		}
		return info;
	}
	/**
	 * 取消下载
	 */
	public boolean cancelDownload(String key,String aid){
		boolean canCelSuccess = false;
		try{
			Downloader d = PieceDownloadManager.getInstance().getDownloader(key);
			//判断下载器在不在，如果不在，那么清除本地下载文件和下载记录
			if(d==null){
				d = PieceDownloadManager.getInstance().getPackageDownload(key);
			}
			if(d!=null){
				d.stop();
				d.deleteDownloadFiles();
			}else{//删除本地记录和本地下载文件
				DownloadDBHelper dh = DownloadDBHelper.getInstance();
				List list = dh.queryByKey(key);
				if(list!=null&&list.size()>0){
					String fileName = Downloader.getLocalfileName(((PieceDownloadInfo)list.get(0)).getDownloadUrl());
					LogUtility.v(className, "fileName="+fileName);
					File f = new File(Downloader.getFilePath(key,fileName, ""));
					if(f.exists()){
						LogUtility.v(className, "f.exists "+f.getAbsolutePath());
						f.delete();
					}
					File fTemp = new File(Downloader.getFilePath(key,fileName, ".temp"));
					if(fTemp.exists()){
						LogUtility.v(className, "f.exists temp "+fTemp.getAbsolutePath());
						fTemp.delete();
					}
					DownloadDBHelper.getInstance().deleteRecords(key);
				}
			}
			if(aid!=null&&aid.trim().length()>0){
				String notifyKey=aid;
				// replace drops every "N" in the id, not only the leading one, so "N123" gives
				// "123".
				if(aid.startsWith("N")){
					notifyKey = aid.replace("N", "");
				}
				// When the task lists that key among its notify keys, its own notifyKey is
				// cancelled instead.
				if(d!=null && d.getNotifyKeys().contains(notifyKey)){
					notifyKey = d.notifyKey;
				}
				AppNotificationManager.getInstance().cancelNotification(notifyKey);
			}
			canCelSuccess = true;
		}catch(Exception e){
			//ignore
		}
		return canCelSuccess;
	}
	/**
	 * get version code from local apk file
	 * @return version code from local apk file
	 */
	public int getLocalApkVersion(String attach,String key,String hash){
		int apkVersionCode=0;
		// The file is found by the name derived from hash under the task key; 0 is returned when
		// it does not exist.
		String fileName = Downloader.getLocalfileName(hash);
		String packageFilePath = Downloader.getFilePath(key,fileName, "");
		File packageFile = new File(packageFilePath);
		if(packageFile.exists()){
			apkVersionCode = AppUtil.getApkVersonCodeFromApkFile(packageFilePath);
		}
		return apkVersionCode;
	}
	
	@Override
	public void onNetworkConnect(boolean connect){
		// The flag is stored first, so autoStop in this loop pauses running tasks on disconnect.
		autoDownload = connect;
		try{
			LogUtility.v("onNetworkConnect", "++++网络切换：当前网络=" + getNetworkType2() + ",connected=" + connect);
			Iterator<Entry<String,Downloader>> iterator = downloads.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String,Downloader> entry = iterator.next();
				Downloader d = entry.getValue();
				if (!connect) {
					LogUtility.v("onNetworkConnect", "====!connected：autoStop");
					autoStop(d, false);
				} else {
					// A running task that began on another network type is cancelled and stamped
					// with the new type. This thread then sleeps six seconds before
					// handleNetworkChange runs for it. The sleep also delays each remaining task
					// in the loop.
					if (d.lastNetworkType != getNetworkType2() && d.isDownloading()) {
						LogUtility.v("onNetworkConnect", "====d.lastNetworkType != getNetworkType() && d.isDownloading()：" + d.lastNetworkType + ", " + d.isDownloading());
						// 网络类型发生改变
						d.cancel();
						d.lastNetworkType = getNetworkType2();
						try {
							Thread.sleep(6000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							LogUtility.e(className, "" + e.getMessage());
						}
					}
					handleNetworkChange(d);
				}
			}
		}catch(Exception e){
			LogUtility.e(className, "onNetworkConnect:"+e);
		}
		
	}
	public int getNetworkType2(){
		return (networkState!=null) ? networkState.getNetworkType() : -1;
	}
	/**
	 * 停止所有任务
	 * @param cancel 是否是取消下载
	 */
	public void autoStopAll(boolean cancel){
		// With cancel true, each unfinished task is also cancelled and its files and notification
		// removed.
		Iterator<Entry<String,Downloader>> iterator = downloads.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String,Downloader> entry = iterator.next();
			Downloader d = entry.getValue();
			autoStop(d,cancel);
		}
	}
	/**
	 * 处理网络切换下载
	 */
	private void handleNetworkChange(Downloader d){
		if(networkState==null||!networkState.isConnected()){
			autoStop(d,false);
		}else{
			// Type 1 is what the log text calls wifi: each idle, unfinished, uninstalled task
			// whose pauseType is not 1 is started.
			if(getNetworkType2()==1){
				if(!d.isDownloading()&&!d.isComplete()&&d.getState()!=Downloader.INSTALL_COMPLETE&&d.pauseType!=1){
					LogUtility.v("onNetworkConnect", "****wifi网络，开始所有非主动暂停的任务:"+d.taskId+",nt:"+d.netType+",d:"+d.isDownloading()+", pt:"+d.pauseType);
					d.start();
				}
			}else{
				// On other networks, tasks with startType 1 and netType 1 are stopped. Any other
				// task that passes the same test as for type 1 is started.
				if(d.startType == 1&&d.netType == 1){
					LogUtility.v("onNetworkConnect", "%%%非wifi网络，暂停wifi下开始的自动下载任务%%%:"+d.taskId+",nt:"+d.netType+",d:"+d.isDownloading()+", pt:"+d.pauseType);
					autoStop(d,false);
				}else if(!d.isDownloading()&&!d.isComplete()&&d.getState()!=Downloader.INSTALL_COMPLETE&&d.pauseType!=1){
					LogUtility.v("onNetworkConnect", "####非wifi网络，启动所有非用户主动暂停...###:"+d.taskId+",nt:"+d.netType+",d:"+d.isDownloading()+", pt:"+d.pauseType);
					d.start();

				}
			}
		}
	}
	/**
	 * 停止下载
	 * @param cancel 是否完全取消下载及删除记录和下载文件
	 */
	private void autoStop(Downloader d ,boolean cancel){
		LogUtility.v("onNetworkConnect", "autoStop:"+d.taskId+",state="+d.getState()+",cancelNotice="+cancel);
		if(!d.isComplete()&&d.getState()!=Downloader.INSTALL_COMPLETE){//未安装的停止下载
			LogUtility.v("onNetworkConnect", "autoStop:!d.isComplete() && d.getState() != Downloader.INSTALL_COMPLETE");
			if(cancel){
				LogUtility.v("onNetworkConnect", "autoStop:cancelNotice");
				d.cancel();
				d.deleteDownloadFiles();
				AppNotificationManager.getInstance().cancelNotification(d.notifyKey);
			}else{
				if(d.isDownloading()){
					LogUtility.v("onNetworkConnect", "[autoStop] d.isDownloading()");
					// Called while connected, autoDownload is true and the task is cancelled;
					// after a disconnect it is false and the task is paused.
					if(isAutoDownload()){
						d.cancel();
					}else{
						d.pause();
					}
				}
			}
		}
	}

	public boolean isAutoDownload() {
		return autoDownload;
	}
    /**
     * Returns the live map, which PackageInstallReceiver iterates.
     */
    public ConcurrentHashMap getPackageDownloads(){
        return downloadsByPackage;
    }
    public void addPackageDownload(Downloader downloader){
        // ConcurrentHashMap.contains tests values, so the same Downloader object is not stored
        // twice; a different object with the same task id replaces the old entry.
        if(!downloadsByPackage.contains(downloader)){
            downloadsByPackage.put(downloader.taskId, downloader);
        }
    }

    public void removePackageDownload(String key){
        downloadsByPackage.remove(key);
    }

    public Downloader getPackageDownload(String key){
        return (Downloader)downloadsByPackage.get(key);

    }
}
