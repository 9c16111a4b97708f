/*
 * Exposes download control to JavaScript in a WebView, letting pages query task progress, start,
 * pause, install or cancel app downloads, and dismiss notifications. Each entry point reads or
 * changes shared state in three places: the PieceDownloadManager singleton (running and package
 * downloads keyed by appid), DownloadDBHelper rows keyed by appid, and files on disk named from
 * the appid and the URL's local file name. Requests arrive as plain strings or JSON, and notify
 * keys have every 'N' removed before use. The Activity is kept only to read and install a saved
 * APK.
 */
package com.tencent.open.download;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tencent.open.base.LogUtility;
import com.tencent.open.business.base.AppUtil;
import com.tencent.open.business.base.StaticAnalyz;
import com.tencent.open.download.api.Downloader;
import com.tencent.open.download.api.PieceDownloadManager;
import com.tencent.open.download.common.AppFeedListDownloadState;
import com.tencent.open.download.common.AppNotificationManager;
import com.tencent.open.download.common.DownloadDBHelper;
import com.tencent.open.download.common.PieceDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInterFaceProxy {
	private static final String LOG_TAG = "DownloadInterFaceProxy";
	/**
	 * Read only by the install action (actionCode 5), which passes it to AppUtil to check and
	 * install the saved APK.
	 */
	private Activity activity = null;

	public DownloadInterFaceProxy(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Accepts a name only if it is non-null, has no '/', '\\' or NUL character, and is neither "."
	 * nor "..". Both the appid and the derived file name must pass before they are joined into a
	 * path by Downloader.getFilePath and the files there are deleted, so neither value can carry a
	 * directory separator or be a dot entry.
	 */
	private static boolean isPlainName(String name) {
		return name != null && name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0 && !name.equals("..") && !name.equals(".");
	}

	/**
	 * @param appids
	 *            JSON数组形式的appid列表
	 * @param includeFinishedTask
	 *            是否包括完成态的任务
	 * @return 各任务下载状态的JSON数组字符串
	 */
	@JavascriptInterface
	public String queryDownloadState(String appids, boolean includeFinishedTask) {
		// Stored records come from the DownloadDBHelper singleton; the listener instance is used
		// only to reach it.
		DownloadDBHelper db = WebViewDownloadListener.getInstance()
				.getDownloadDBHelper();
		JSONArray jsonArray = new JSONArray();
		try {
			// A malformed appids string throws here, and the method returns "[]". A failure on a
			// later element stops the loop and returns the entries built so far.
			JSONArray appidsJsonArray = new JSONArray(appids);
			int appidsLen = appidsJsonArray.length();
			List<String> appidsArray = new ArrayList<String>();
			for (int i = 0; i < appidsLen; i++) {
				String appid = appidsJsonArray.getString(i);
				appidsArray.add(appid);
			}
			// One batched query covers all ids, and the map is then read once per input element.
			// Output order therefore follows the input, and a repeated appid produces a repeated
			// entry.
			Map<String, List<PieceDownloadInfo>> infos = db.queryByAppIds(appidsArray);
			for (int i = 0; i < appidsLen; i++) {
				String appid = appidsJsonArray.getString(i);
				List<PieceDownloadInfo> entity = infos.get(appid);
				// Ids with no stored pieces are left out of the result entirely.
				if (entity == null || entity.size() == 0) {
					continue;
				}
				int len = entity.size();
				// 判断应用是否存在
				String pkgName = entity.get(0).getPackageName();
				// When finished tasks are excluded and AppUtil.appIsExists reports the first
				// piece's package as present, the task's rows and its downloader are dropped and
				// the id is omitted from the result.
				if (!includeFinishedTask && AppUtil.appIsExists(pkgName)) {
					db.deleteByAppId(appid);
					PieceDownloadManager.getInstance().removeDownloader(appid);
					continue;
				}
				JSONObject jobj = new JSONObject();
				if (len > 0) {
					int downloadPercent = 0;
					long totalLen = 0;
					long currentLen = 0;
					String phony_pro = "0";
					for (int j = 0; j < len; j++) {
						PieceDownloadInfo info = entity.get(j);
						// A task is stored as several pieces. The total length takes the largest
						// piece value, the completed length sums all pieces, and phony_pro keeps
						// the value of the last piece. For example, pieces (total 1000, done 300)
						// and (total 1000, done 200) give totalLen 1000 and currentLen 500.
						totalLen = Math.max(totalLen, info.getTotalLength());
						currentLen += info.getCompleteSize();
						phony_pro = info.getPhonyPercent();
					}
					downloadPercent = Downloader.getDownloadPercent(totalLen,
							currentLen);
					jobj.put("appid", appid);
					jobj.put("pro", downloadPercent);
					jobj.put("phony_pro", phony_pro);

					Downloader download = PieceDownloadManager.getInstance()
							.getDownloader(appid);
					// Without a live downloader, the state comes from the stored percent alone:
					// below 100 gives 3, 100 or more gives 4, and sendtime is empty.
					if (download == null) {
						if (downloadPercent < 100) {
							jobj.put("state", 3);
						} else {
							jobj.put("state", 4);
						}
						jobj.put("sendtime", "");
					} else {
						// Downloader states -1 through -6 are all reported to the page as 3; any
						// other state is passed through unchanged.
						if (download.getState() == -3
								|| download.getState() == -1
								|| download.getState() == -2
								|| download.getState() == -4
								|| download.getState() == -5
								|| download.getState() == -6) {
							jobj.put("state", 3);
						} else {
							jobj.put("state", download.getState());
						}
						jobj.put("sendtime", download.getSendTime().toString());
					}
				}
				jsonArray.put(jobj);
			}
		} catch (JSONException e) {
			LogUtility.e(LOG_TAG, "JSONException:" + e.getMessage());
			e.printStackTrace();
		}
		LogUtility.i("DownloadQuery", "query result=" + jsonArray.toString());
		return jsonArray.toString();
	}

	/**
	 * WebView JS接口-下载/更新
	 * 
	 * @param jsonStr
	 *            传入参数
	 */
	@JavascriptInterface
	public void handleDownloadRequest(String jsonStr) {
		String appid = "";
		String url = "";
		String packageName = "";
		int actionCode = 0;
		/**
		 * 标记
		 */
		String via = "";
		String appName = "";
		String notifyid = "";
		String actionType = "";
		// If parsing fails, every field keeps its initial value, so actionCode stays 0, notifyid
		// stays empty and nothing further happens. Missing keys give optString's empty string and
		// optInt's 0, so actionType is always the text of an int, for example "0".
		try {
			JSONObject object = new JSONObject(jsonStr);
			LogUtility.d(LOG_TAG, "object " + object);
			appid = object.optString("appid");
			url = object.optString("url");
			packageName = object.optString("packageName");
			actionCode = object.optInt("actionCode");
			via = object.optString("via");
			appName = object.optString("appName");
			object.optInt("dType");
			notifyid = object.optString("notifyKey");
			actionType = "" + object.optInt("actionType");
			object.optString("gf");
			object.optString("from");
			LogUtility.d(LOG_TAG, "appid = " + appid + " actionCode = "
					+ actionCode + " actionType = " + actionType + " pcpush="
					+ object.optInt("pcpush"));
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtility.e(LOG_TAG, "JSONException", e);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			LogUtility.e(LOG_TAG, "Exception", e);
		}

		// replace removes every 'N', not only the leading one: "N123" becomes "123", and "N1N2"
		// becomes "12".
		if (notifyid != null && notifyid.startsWith("N"))
			notifyid = notifyid.replace("N", "");

		boolean updateFlag = false;

		// Action code 12 runs the clean-up below and is then carried out exactly like action 2.
		if (actionCode == 12) {
			actionCode = 2;
			updateFlag = true;
		}

		if (updateFlag) {
			AppFeedListDownloadState state = PieceDownloadManager.getInstance()
					.getDownloadState(packageName, appid);
			// Unless the stored state is 2, the finished file and its ".temp" partial are deleted
			// and the old task is cancelled before the request goes on as a download.
			if (state.getState() != 2) {
				LogUtility.d(LOG_TAG, "updateFlag " + state.getState());
				String fileName = Downloader.getLocalfileName(url);

				LogUtility.v(LOG_TAG, "fileName=" + fileName);
				if (isPlainName(appid) && isPlainName(fileName)) {
					File f = new File(Downloader.getFilePath(appid, fileName, ""));

					if (f.exists()) {
						LogUtility.v(LOG_TAG, "f.exists " + f.getAbsolutePath());
						f.delete();
					}
					f = new File(Downloader.getFilePath(appid, fileName, ".temp"));
					if (f.exists()) {
						LogUtility.v(LOG_TAG, "f.exists temp "
								+ f.getAbsolutePath());
						f.delete();
					}
				}
				PieceDownloadManager.getInstance().cancelDownload(appid,
						notifyid);
			}
		}

		// Every remaining action needs a non-empty notify key.
		if (notifyid != null && notifyid.trim().length() > 0) {
			// Only this exact via value sets the pc-push flag passed to obtainDownloader (1
			// instead of 0).
			boolean isPcPushAuto = via.equals("ANDROIDQQ.PCPUSH.AUTO");

			// A download request for an appid that already has a registered downloader never
			// creates a new one. A running task just gains the notify key, a failed one gains it
			// and restarts, and a task in any other state is left as it is.
			if (actionCode == 2
					&& PieceDownloadManager.getInstance().getDownloader(appid) != null) {
				if (PieceDownloadManager.getInstance().getDownloader(appid)
						.isRunning()) {
					PieceDownloadManager.getInstance().getDownloader(appid)
							.addNotifyKey(notifyid);
				} else if (PieceDownloadManager.getInstance()
						.getDownloader(appid).isFailed()) {
					// 失败的任务再加一个监听
					PieceDownloadManager.getInstance().getDownloader(appid)
							.addNotifyKey(notifyid);
					PieceDownloadManager.getInstance().getDownloader(appid)
							.start();
				}
			} else {
				// Reached for actions other than 2, or for action 2 when no downloader is
				// registered under the appid. Codes other than 2, 3 and 5 obtain a downloader here
				// but take no action in the switch.
				Downloader download = PieceDownloadManager.getInstance()
						.obtainDownloader(appid, url, packageName,
								actionCode, appName,
								(isPcPushAuto ? 1 : 0), notifyid);

				switch (actionCode) {
				case 2:// 下载或继续下载
					if (download.isRunning()) {
						// 这是一个进行中的任务,放到全部下载任务列表中
						PieceDownloadManager.getInstance().addDownloader(appid,
								download);
					} else {
						download.via = "" + via;

						if (download.getExtraInfo() == null && isPcPushAuto) {
						}
						// For actionType "2000", an appid with a leading '-' is reported without
						// it, so "-123" is reported as "123".
						if (download.progress <= 0) { // 对于正在进行中的下载不进行统计
							String reportAppid = appid;
							if ("2000".equals(actionType)
									&& appid.startsWith("-")) {
								reportAppid = appid.substring(1);
							}
							StaticAnalyz.reportForVia(actionType, via, reportAppid);
						}
						// 加入到全部下载的队列中
						PieceDownloadManager.getInstance().addDownloader(appid,
								download);
						LogUtility.i(LOG_TAG,
								">>>ready for startDownload>>> download is null="
										+ (download == null));
						download.start();
					}
					break;
				case 3:// 暂停下载
					if (download != null) {
						download.manualPause = 1; // 标记为手动暂停
						download.pause();
					}
					break;
				case 5:// 安装
					// A package download already registered for the appid is used in place of the
					// one just obtained; otherwise the obtained downloader is registered as the
					// package download.
					if (PieceDownloadManager.getInstance().getPackageDownload(appid) != null) {
						download = PieceDownloadManager.getInstance()
								.getPackageDownload(appid);
					} else {
						PieceDownloadManager.getInstance().addPackageDownload(download);
					}
					if (download != null) {
						String savepath = download.getSavePath();
						// installApp is not attempted when no APK name can be read from the saved
						// path. Either that case or a false result from installApp raises
						// INSTALL_ERROR on the task.
						if (AppUtil.getApkName(activity, savepath) == null
								|| !AppUtil.installApp(activity, savepath)) {
							download.notifyEvent(Downloader.eventId.INSTALL_ERROR);
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * 从下载列表删除下载任务
	 * 
	 * @param appid
	 *            任务的appid
	 * @param notifyKey
	 *            要取消的通知
	 * @return 是否成功
	 */
	@JavascriptInterface
	public boolean cancelDownload(String appid, String notifyKey) {
		// Any exception in the steps below makes the method return false. Otherwise it returns
		// true, even when no task, row or file was found.
		try {
			Downloader download = PieceDownloadManager.getInstance().getDownloader(appid);
			// Falls back to the package-download list, so a task held only for installation can be
			// cancelled as well.
			if (download == null) {
				download = PieceDownloadManager.getInstance().getPackageDownload(appid);
			}
			if (download != null) {
				// Clean-up runs in this order: stop the work, set the paused state, delete its
				// files, then drop the task from the manager, the database and the package list.
				download.stopTask();
				// 直接将状态设置为暂停
				download.pause();
				download.deleteFile();
				PieceDownloadManager.getInstance().removeDownloader(appid);

				DownloadDBHelper.getInstance().deleteByAppId(appid);
				PieceDownloadManager.getInstance().removePackageDownload(appid);
			} else {
                // With no live task, the file name comes from the first stored piece's URL. The
                // finished file and its ".temp" partial are deleted before the rows are removed.
                List<PieceDownloadInfo> entity = DownloadDBHelper.getInstance().queryByAppId(appid);
                if (entity != null && entity.size() > 0) {
                    String fileName = Downloader.getLocalfileName(entity.get(0).getDownloadUrl());
                    LogUtility.v(LOG_TAG, "fileName=" + fileName);
                    if (isPlainName(appid) && isPlainName(fileName)) {
                        File f = new File(Downloader.getFilePath(appid, fileName, ""));
                        if (f.exists()) {
                            LogUtility.v(LOG_TAG, "f.exists "
                                    + f.getAbsolutePath());
                            f.delete();
                        }
                        f = new File(Downloader.getFilePath(appid, fileName, ".temp"));
                        if (f.exists()) {
                            LogUtility.v(LOG_TAG, "f.exists temp "
                                    + f.getAbsolutePath());
                            f.delete();
                        }
                    }
                    DownloadDBHelper.getInstance().deleteByAppId(appid);

                }
			}
			if (notifyKey != null && notifyKey.trim().length() > 0) {
				if (notifyKey.startsWith("N")) {
					notifyKey = notifyKey.replace("N", "");
				}
				// If the key belongs to the task, the notification is cancelled by the task's own
				// notifyId rather than by the key given.
				if (download != null && download.getNotifyKeys().contains(notifyKey))
					notifyKey = download.notifyId;
				AppNotificationManager.getInstance().cancelNotification(notifyKey);
			}
			return true;
		} catch (Exception e) {
			LogUtility.e(LOG_TAG, "try cancel download:" + e.getMessage());
		}
		return false;
	}
	
	/**
	 * Cancels the notification for a key. If a registered downloader lists that key, it cancels by
	 * that task's notifyId and removes the task from the manager, the database and the package
	 * list. The loop stops at the first match, so only one task is cleared and the map's values
	 * are not iterated after the map has changed. Blank or null keys do nothing.
	 */
	@JavascriptInterface
	public void dismissNotification(String notifyKey){
		if(notifyKey!=null&&notifyKey.trim().length()>0){
			if (notifyKey.startsWith("N")) {
				notifyKey = notifyKey.replace("N", "");
			}
			for(Downloader download:(Collection<Downloader>) PieceDownloadManager.getInstance().getDownloads().values()){
				if (download.getNotifyKeys().contains(notifyKey)){
					notifyKey = download.notifyId;
					PieceDownloadManager.getInstance().removeDownloader(download.appId);
					DownloadDBHelper.getInstance().deleteByAppId(download.appId);
					PieceDownloadManager.getInstance().removePackageDownload(download.appId);
					break;
				}
			}
			AppNotificationManager.getInstance().cancelNotification(notifyKey);
		}
	}

    /**
     * WebView JS接口-下载/更新
     * @param jsonStr 传入参数
     */
    @JavascriptInterface
    public void handleDownloadRequestLegacy(String jsonStr){
        String appid = "";
        String url = "";
        String packageName = "";
        int actionCode = 0;
        /**
         * 标记
         */
        String via = "";
        String appName = "";
        String notifyid = "";
        String actionType = "";
        // Parsing, the code-12 clean-up and the action dispatch follow the same steps as
        // handleDownloadRequest; only the gf and from keys are not read here.
        try {
            JSONObject object = new JSONObject(jsonStr);
            LogUtility.d(LOG_TAG, "object " + object);
            appid = object.optString("appid");
            url = object.optString("url");
            packageName = object.optString("packageName");
            actionCode = object.optInt("actionCode");
            via = object.optString("via");
            appName = object.optString("appName");
            object.optInt("dType");
            notifyid = object.optString("notifyKey");
            actionType = ""+object.optInt("actionType");
            LogUtility.d(LOG_TAG, "appid = " + appid + " actionCode = " + actionCode + " actionType = "+actionType + " pcpush="+object.optInt("pcpush"));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtility.e(LOG_TAG, "JSONException", e);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtility.e(LOG_TAG, "Exception", e);
        }

        if(notifyid != null && notifyid.startsWith("N"))
            notifyid = notifyid.replace("N","");

        boolean updateFlag = false;

        if (actionCode == 12) {
            actionCode = 2;
            updateFlag = true;
        }

        if (updateFlag) {
            AppFeedListDownloadState state = PieceDownloadManager.getInstance().getDownloadState(packageName, appid);
            if (state.getState() != 2) {
                LogUtility.d(LOG_TAG, "updateFlag " + state.getState());
                String fileName = Downloader.getLocalfileName(url);

                LogUtility.v(LOG_TAG, "fileName=" + fileName);
                if (isPlainName(appid) && isPlainName(fileName)) {
                    File f = new File(Downloader.getFilePath(appid, fileName, ""));

                    if (f.exists()) {
                        LogUtility.v(LOG_TAG, "f.exists " + f.getAbsolutePath());
                        f.delete();
                    }
                    f = new File(Downloader.getFilePath(appid, fileName, ".temp"));
                    if (f.exists()) {
                        LogUtility.v(LOG_TAG, "f.exists temp " + f.getAbsolutePath());
                        f.delete();
                    }
                }
                PieceDownloadManager.getInstance().cancelDownload(appid, notifyid);
            }
        }

        if (notifyid != null && notifyid.trim().length() > 0) {
            boolean isPcPushAuto = via.equals("ANDROIDQQ.PCPUSH.AUTO");
            // Same rule as above: an existing downloader for the appid only gains the key, or
            // gains it and restarts if it failed.
            if (actionCode == 2 && PieceDownloadManager.getInstance().getDownloader(appid) != null) {
                if (PieceDownloadManager.getInstance().getDownloader(appid).isRunning()) {
                    PieceDownloadManager.getInstance().getDownloader(appid).addNotifyKey(notifyid);
                } else if (PieceDownloadManager.getInstance().getDownloader(appid).isFailed()) {
                    //失败的任务再加一个监听
                    PieceDownloadManager.getInstance().getDownloader(appid).addNotifyKey(notifyid);
                    PieceDownloadManager.getInstance().getDownloader(appid).start();
                }
            } else {
                Downloader download = PieceDownloadManager.getInstance().obtainDownloader(
                        appid, url, packageName, actionCode, appName,
                        (isPcPushAuto ?1:0), notifyid);
                switch (actionCode) {
                    case 2://下载或继续下载
                        if (download.isRunning()) {
                            // 这是一个进行中的任务,放到全部下载任务列表中
                            PieceDownloadManager.getInstance().addDownloader(appid, download);
                        } else {
                            download.via = ""+via;
                            // Statistics are sent only when no progress has been made, and an
                            // appid such as "-123" is reported as "123" only with actionType
                            // "2000".
                            if (download.progress <= 0) { // 对于正在进行中的下载不进行统计
                                String reportAppid = appid;
                                if("2000".equals(actionType)&&appid.startsWith("-")){
                                    reportAppid = appid.substring(1);
                                }
                                StaticAnalyz.reportForVia(actionType, via, reportAppid);
                            }
                            //加入到全部下载的队列中
                            PieceDownloadManager.getInstance().addDownloader(appid, download);
                            LogUtility.i(LOG_TAG, ">>>ready for startDownload>>> download is null="+(download==null));
                            download.start();
                        }
                        break;
                    case 3://暂停下载
                        if (download != null) {
                            download.manualPause = 1;    // 标记为手动暂停
                            download.pause();
                        }
                        break;
                    case 5://安装
                        if (PieceDownloadManager.getInstance().getPackageDownload(appid) != null) {
                            download = PieceDownloadManager.getInstance().getPackageDownload(appid);
                        } else {
                            PieceDownloadManager.getInstance().addPackageDownload(download);
                        }
                        if (download != null) {
                            String savepath = download.getSavePath();
                            if (AppUtil.getApkName(activity, savepath) == null || !AppUtil.installApp(activity, savepath))
                                download.notifyEvent(Downloader.eventId.INSTALL_ERROR);
                        }
                        break;
                }
            }
        }
    }

}
