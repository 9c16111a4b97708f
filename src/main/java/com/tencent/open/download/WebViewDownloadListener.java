/*
 * Turns download events into JavaScript calls for every registered WebView page. Each event builds
 * a "javascript:fn(json)" URL for every listener of each callback whose WebView is non-null, then
 * posts it as a message to a handler on the main looper. Task events send that task's JSON inside
 * an array. Install-complete and package-installed events send a state object and then clear the
 * task's records, while package removal and replacement send a state keyed by package name.
 */
package com.tencent.open.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.tencent.open.base.LogUtility;
import com.tencent.open.business.base.IJsCallBack;
import com.tencent.open.business.base.JsBaseCallBackListener;
import com.tencent.open.business.base.JsCallbackManager;
import com.tencent.open.download.api.DownloadListener;
import com.tencent.open.download.api.Downloader;
import com.tencent.open.download.api.PieceDownloadManager;
import com.tencent.open.download.common.DownloadDBHelper;
import com.tencent.open.download.common.PieceDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsMessageHandler;
import unnamed.JsJob;

/**
 * 将下载任务消息通过WebViewJS回调的形式通知到H5页面
 */
public class WebViewDownloadListener implements DownloadListener {
	public static final String TAG = WebViewDownloadListener.class
			.getSimpleName();
	private static WebViewDownloadListener instance;
	private static final int WEBVIEW_JS_CODE = 0;
	/**
	 * Bound to the main looper in the constructor, so every JS message is handled on the UI
	 * thread, whatever thread raised the event.
	 */
	private Handler uiHandler = null;

	private WebViewDownloadListener() {
		uiHandler = new JsMessageHandler(this, Looper.getMainLooper());
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static WebViewDownloadListener getInstance() {
		if (instance == null) {
			instance = new WebViewDownloadListener();
		}
		return instance;
	}

	public DownloadDBHelper getDownloadDBHelper() {
		return DownloadDBHelper.getInstance();
	}

	/**
	 * Waiting, start, cancel and complete events send nothing to the pages.
	 */
	@Override
	public void onWaiting(Downloader download) {
	}

	@Override
	public void onResume(Downloader download) {
		notifyJsDownloadChange(download);
	}

	@Override
	public void onStart(Downloader download) {
	}

	@Override
	public void onPause(Downloader download) {
		notifyJsDownloadChange(download);
	}

	@Override
	public void onInstall(Downloader down) {
		notifyJsDownloadChange(down);
	}

	@Override
	public void onError(Downloader download) {
		notifyJsDownloadChange(download);
	}

	@Override
	public void onCancel(Downloader download) {
	}

	@Override
	public void onComplete(Downloader download) {
	}

	@Override
	public void onDownloadListChanged(List list)
	{
		dispatchDownloadList(list);
	}

	private void notifyJsDownloadChange(Downloader down) {
		ArrayList<Downloader> list = new ArrayList<Downloader>();
		list.add(down);
		dispatchDownloadList(list);
	}

	@Override
	public void onAutoStop(Downloader download) {
		notifyJsDownloadChange(download);
	}

	@Override
	public void onNetworkChange(Downloader download) {
		notifyJsDownloadChange(download);
	}

	@Override
	public void onFileDeleted(Downloader download) {
		notifyJsDownloadChange(download);
	}

	/**
	 * The list is encoded into a fresh JSON array for every listener, so each page gets its own
	 * string. With no registered callbacks, nothing is sent.
	 */
	private void dispatchDownloadList(List<Downloader> list) {
		JsCallbackManager callbackManager = JsCallbackManager.getInstance();
		int len = callbackManager.getCallbackList().size();
		for (int i = 0; i < len; i++) {
			IJsCallBack downloadCallback = (IJsCallBack) callbackManager.getCallbackList().get(i);
			WebView webView = downloadCallback.getWebview();
			if (webView != null) {
				ArrayList<JsBaseCallBackListener> arr = downloadCallback
						.getJsCallBackListenerList();
				int size = arr.size();
				for (int j = 0; j < size; j++) {
					JsBaseCallBackListener downloadListener = arr.get(j);
					if (downloadListener instanceof JsBaseCallBackListener) {
						JSONArray array = new JSONArray();
						for (Downloader d : list) {
							array.put(d.toJson());
						}
						String json = array.toString();
						String mUrl = "javascript:" + downloadListener.jsFunctionName + "("
								+ json + ")";
						// WEBVIEW_JS_CODE is the only message code used; the job carries the
						// target WebView and the URL to load.
						Message msg = uiHandler.obtainMessage(WEBVIEW_JS_CODE);
						JsJob job = new JsJob(this, null);
						job.webView = webView;
						job.url = mUrl;
						msg.obj = job;
						uiHandler.sendMessage(msg);
					}
				}
			}
		}
	}

	/**
	 * @param state
	 *            web下载状态
	 * @param appid
	 *            任务的appid
	 */
	private void sendStateToJs(int state, String appid) {
		JsCallbackManager callbackManager = JsCallbackManager.getInstance();
		// Records whether any listener was reached, because the clean-up below depends on it.
		boolean sent = false;
		int len = callbackManager.getCallbackList().size();
		for (int i = 0; i < len; i++) {
			IJsCallBack downloadCallback = (IJsCallBack) callbackManager.getCallbackList().get(i);
			WebView webView = downloadCallback.getWebview();
			if (webView != null) {
				ArrayList<JsBaseCallBackListener> arr = downloadCallback
						.getJsCallBackListenerList();
				int size = arr.size();
				for (int j = 0; j < size; j++) {
					JsBaseCallBackListener downloadListener = arr.get(j);
					if (downloadListener instanceof JsBaseCallBackListener) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("state", state);
							// pro is always 0 here, and sendtime comes from the first stored
							// piece, or is empty when the appid has no rows.
							jsonObject.put("pro", 0);
							jsonObject.put("appid", appid);
							List<PieceDownloadInfo> entity = getDownloadDBHelper()
									.queryByAppId(appid);
							if (entity != null && entity.size() > 0) {
								jsonObject.put("sendtime", entity.get(0).getSendTime());
							} else {
								jsonObject.put("sendtime", "");
							}
						} catch (JSONException e) {
							// On a JSON error, the object built so far is still sent.
							LogUtility.e(TAG, "" + e.getMessage());
							e.printStackTrace();
						}
						String mUrl = "javascript:" + downloadListener.jsFunctionName + "("
								+ jsonObject.toString() + ")";
						Message msg = uiHandler.obtainMessage(WEBVIEW_JS_CODE);
						JsJob job = new JsJob(this, null);
						job.webView = webView;
						job.url = mUrl;
						msg.obj = job;
						uiHandler.sendMessage(msg);
						sent = true;
					}
				}
			}
		}
		// Records for the appid are cleared only after at least one page was messaged, so with no
		// page listening the database rows and manager entries stay.
		if (sent) {
			// 回调后清除该任务的记录
			getInstance().getDownloadDBHelper().deleteByAppId(appid);
			PieceDownloadManager.getInstance().removeDownloader(appid);
			PieceDownloadManager.getInstance().removePackageDownload(
                    appid);
		}
	}
	/**
	 * Sends one object, unchanged, to every listener of each callback with a live WebView, logging
	 * each URL.
	 */
	private void callJsCallbacks(JSONObject jsonObject, boolean commonJsCallBack) {
		JsCallbackManager callbackManager = JsCallbackManager.getInstance();
		int len = callbackManager.getCallbackList().size();
		for (int i = 0; i < len; i++) {
			IJsCallBack downloadCallback = (IJsCallBack) callbackManager.getCallbackList().get(i);
			WebView webView = downloadCallback.getWebview();
			if (webView != null) {
				ArrayList<JsBaseCallBackListener> arr = downloadCallback
						.getJsCallBackListenerList();
				int size = arr.size();
				for (int j = 0; j < size; j++) {
					JsBaseCallBackListener downloadListener = arr.get(j);
					if (downloadListener instanceof JsBaseCallBackListener) {
						String mUrl = "javascript:" + downloadListener.jsFunctionName + "("
								+ jsonObject.toString() + ")";
						LogUtility.d(TAG, "commonJsCallBack >>> "+mUrl);
						Message msg = uiHandler.obtainMessage(WEBVIEW_JS_CODE);
						JsJob job = new JsJob(this, null);
						job.webView = webView;
						job.url = mUrl;
						msg.obj = job;
						uiHandler.sendMessage(msg);
					}
				}
			}
		}
	}

	/**
	 * 通知页面应用已被删除
	 */
	private void notifyPackageDeleted(String packageName) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("packagename", packageName);
			jsonObject.put("appid", "");
			jsonObject.put("state", 9);
			callJsCallbacks(jsonObject, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 通知页面应用已被替换安装
	 */
	private void notifyPackageInstalled(String packageName) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("packagename", packageName);
			jsonObject.put("appid", "");
			jsonObject.put("state", 13);
			callJsCallbacks(jsonObject, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onProgress(Downloader download) {
		notifyJsDownloadChange(download);
	}

	@Override
	public void onInstallComplete(Downloader download) {
		// State -1 is sent with the task's appid, and sendStateToJs then clears that task's
		// records.
		sendStateToJs(-1, download.appId);

	}

	@Override
	public void onPackageInstalled(String packageName, String fileName) {
		// The package name serves as the appid both for this lookup and in the state sent, so the
		// saved file is deleted only when a downloader is registered under that name.
		Downloader downloader = PieceDownloadManager.getInstance().getDownloader(
                packageName);
		if (downloader != null) {
			String path = downloader.getSavePath();
			File file = new File(path);
			if (file.exists() == true) {
				file.delete();
			}
		}
		sendStateToJs(6, packageName);
	}

	@Override
	public void onPackageRemoved(String packageName, String fileName) {
		notifyPackageDeleted(fileName);// 删除以fileName为准
	}

	@Override
	public void onPackageReplaced(String packageName, String fileName) {
		// Sends state 13, with fileName placed in the packagename field.
		notifyPackageInstalled(fileName);
	}


}
