package com.tencent.qqlite.app;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.data.ResourcePluginInfo;
import com.tencent.qqlite.persistence.EntityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import protocol.KQQConfig.GetResourceRespInfo;

/**
 * Asks the configuration service for the app's configuration files (the origin config, the theme
 * list) and tells it how long the app ran. An answer's body is a UniPacket holding a
 * GetResourceRespInfo ("GetResourceRespInfo"), the new file content in the extras ("content").
 */
public class ConfigHandler extends BusinessHandler {
	public static final String CMD_ORIGIN_CONFIG = "ConfigService.GetOriginConfig", CMD_THEME_CONFIG = "ConfigService.GetThemeConfig",
			CMD_CLIENT_REQ = "ConfigService.ClientReq";

	public ConfigHandler(QQAppInterface app) {
		super(app);
	}

	/** Marks the upgrade of that time as seen, so that its "new" mark no longer shows. */
	public static void markNewIcon(QQAppInterface app, int timeStamp) {
		app.getApp().getSharedPreferences("new_icon_" + app.getAccount(), 0).edit().putInt("mark", timeStamp).commit();
	}

	public static boolean isNewIconMark(QQAppInterface app, int timeStamp) {
		return app.getApp().getSharedPreferences("new_icon_" + app.getAccount(), 0).getInt("mark", 0) == timeStamp;
	}

	protected Class observerClass() {
		return ConfigObserver.class;
	}

	private void request(String cmd, String tag, long version) {
		ToServiceMsg msg = createToServiceMsg(cmd);
		msg.extraData.putString("tag", tag);
		msg.extraData.putLong("version", version);
		send(msg);
	}

	/** The origin config, when the server has one newer than version. */
	public void getOriginConfig(long version) {
		request(CMD_ORIGIN_CONFIG, null, version);
	}

	public void requestThemeConfig(String appVersionTag, long version) {
		request(CMD_THEME_CONFIG, appVersionTag, version);
	}

	/** Tells how long the app ran (seconds); the answer tells whether a new version is out. */
	public void updateConfig(int runServantTime) {
		ToServiceMsg msg = createToServiceMsg(CMD_CLIENT_REQ);
		msg.extraData.putInt("runTime", runServantTime);
		send(msg);
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		String cmd = res.getServiceCmd();
		if (SplashManager.CMD_GET_SPLASH.equals(cmd) && app.initHandler.getStep() == QQInitHandler.STEP_GETSPLASH) {
			app.initHandler.nextStep(); // the start's splash step waited for this answer
		}
		if (!CMD_ORIGIN_CONFIG.equals(cmd) && !CMD_THEME_CONFIG.equals(cmd) && !CMD_CLIENT_REQ.equals(cmd)) {
			return;
		}
		GetResourceRespInfo info = res.isSuccess() ? (GetResourceRespInfo) app.decodeUniPacket(res.getWupBuffer(),
				"GetResourceRespInfo", new GetResourceRespInfo()) : null;
		boolean ok = info != null;
		if (info == null) {
			info = new GetResourceRespInfo();
			info.uiNewVer = req.extraData.getLong("version");
		}
		String content = res.extraData.getString("content");
		if (CMD_ORIGIN_CONFIG.equals(cmd)) {
			if (ok && content != null && info.uiNewVer > req.extraData.getLong("version")) {
				ok = write(new File(app.getApp().getFilesDir(), "origin_config.xml"), content);
				SharedPreferences sp = app.getApp().getSharedPreferences("QQLite", 0);
				if (ok) {
					sp.edit().putLong("origin_config_ver", info.uiNewVer).commit();
				}
			}
			notifyUI(req, 6, ok, info);
		} else if (CMD_THEME_CONFIG.equals(cmd)) {
			notifyUI(req, 3, ok && content != null, content);
		} else if (CMD_CLIENT_REQ.equals(cmd)) {
			if (ok) {
				savePlugins(res.extraData);
			}
			notifyUI(req, 1, ok, info);
		}
	}

	/**
	 * The plug-ins that the answer offers ("pkgName", "icon", "name", "desc", "subType"): new ones are stored switched off and
	 * marked new; a known one keeps its state.
	 */
	private void savePlugins(Bundle b) {
		String[] pkgs = b.getStringArray("pkgName"), icons = b.getStringArray("icon"), names = b.getStringArray("name"), descs = b.getStringArray("desc");
		int[] types = b.getIntArray("subType");
		if (pkgs == null || icons == null || names == null || descs == null || types == null) {
			return;
		}
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			for (int i = 0; i < pkgs.length; i++) {
				ResourcePluginInfo info = (ResourcePluginInfo) em.find(ResourcePluginInfo.class, "strPkgName=?", new String[] { pkgs[i] });
				if (info == null) {
					info = new ResourcePluginInfo();
					info.strPkgName = pkgs[i];
					info.cCanChangeState = 1;
					info.isNew = 1;
				}
				info.strResURL = icons[i];
				info.strResName = names[i];
				info.strResDesc = descs[i];
				info.sResSubType = types[i];
				em.persistOrReplace(info);
			}
		} finally {
			em.close();
		}
	}

	private static boolean write(File f, String content) {
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
