// Stand-in for the light-app (ark) engine's app center (app.getManager(ARK_APP_CENTER)): the
// engine that runs the light apps is not rebuilt. It logs for the apps, keeps the notifications
// posted to each app for its screen (ArkAppActivity) to show, hands the apps' requests to the
// server (replies go to the business handler that the caller registered for the command; a command
// with a codec goes as its packet, ArkAppHandler) and
// unpacks the apps that ship in the assets.
package com.tencent.ark;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import mqq.manager.Manager;

public class ArkAppCenter implements Manager {
	public static final int ARK_APP_CENTER = 66;
	private static final Map<String, Bundle> notifications = new HashMap<String, Bundle>();
	private final QQAppInterface app;
	private final SSO sso = new SSO();
	private final AppManager manager = new AppManager();

	public ArkAppCenter(QQAppInterface app) {
		this.app = app;
	}

	public static void usrLog(String tag, String msg) {
		QLog.i("ark." + tag, 1, msg);
	}

	/** Posts an event with its data (of dataType, e.g. "json") to the light app appName. */
	public static void postArkNotify(String appName, String event, String data, String dataType) {
		Bundle b = new Bundle();
		b.putString("event", event);
		b.putString("data", data);
		b.putString("type", dataType);
		synchronized (notifications) {
			notifications.put(appName, b);
		}
	}

	/** The last notification posted to the app; null when none. */
	public static Bundle getLastNotify(String appName) {
		synchronized (notifications) {
			return notifications.get(appName);
		}
	}

	public SSO getSSO() {
		return sso;
	}

	public AppManager getManager() {
		return manager;
	}

	public void onDestroy() {
	}

	/** Sends the apps' requests to the server. */
	public class SSO {
		/** Sends the request (its JSON data) under cmd; the reply goes to observer through the handler of cmd. */
		public boolean sendAppMsg(String cmd, String json, int timeout, int flags, BusinessObserver observer) {
			ToServiceMsg msg = new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), cmd);
			msg.extraData.putString("data", json);
			// a command with a codec goes as the packet it makes of the JSON (ArkAppHandler)
			ArkAppHandler$Codec codec = ((ArkAppHandler) app.getBusinessHandler(ArkAppHandler.ARK_APP_HANDLER)).getCodec(cmd);
			if (codec != null) {
				byte[] packet = codec.encode(cmd, json);
				if (packet == null) {
					return false;
				}
				msg.putWupBuffer(packet);
			}
			msg.extraData.putInt("timeout", timeout);
			msg.extraData.putInt("flags", flags);
			if (observer != null) {
				msg.addAttribute(BusinessHandler.KEY_OBSERVER, observer);
			}
			app.sendToService(msg);
			return true;
		}
	}

	/** The apps kept on the device. */
	public class AppManager {
		/** Copies the app file name from the assets into the files folder; false when it cannot. */
		public boolean extractAppFromAsset(String name) {
			Context context = app.getApp();
			File out = new File(context.getFilesDir(), name);
			try (InputStream in = context.getAssets().open(name); OutputStream os = new FileOutputStream(out)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					os.write(buf, 0, n);
				}
				return true;
			} catch (IOException e) {
				usrLog("ArkAppCenter", "extract " + name + " failed: " + e);
				return false;
			}
		}
	}
}
