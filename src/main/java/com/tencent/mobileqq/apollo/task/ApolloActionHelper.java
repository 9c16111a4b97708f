package com.tencent.mobileqq.apollo.task;

import com.tencent.mobileqq.apollo.ApolloActionConfig;
import com.tencent.mobileqq.apollo.ApolloActionData;
import com.tencent.mobileqq.apollo.store.ApolloResDownloader;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the avatar resources are kept and which ones a role needs: the role (1 and 2, as the
 * genders), its dress parts and its actions, each as files under the avatar folder (role/<id>/role.zip,
 * dress/<id>/dress.zip, action/<id>/action.zip and config.json). What is missing is fetched.
 */
public class ApolloActionHelper {
	/** The action an avatar stands in when it plays nothing else. */
	public static final int IDLE_ACTION = 1;
	private static final Map<Integer, Integer> nextAction = new HashMap<Integer, Integer>();

	public static String getApolloRootPath() {
		return AppConstants.SDCARD_PATH + "apollo/";
	}

	/** The plain dress of a gender (1 and 2), as the basic suits of the dress list; null for another. */
	public static int[] getDefaultDressIds(int gender) {
		if (gender == 1) {
			return new int[] { 137, 138, 139, 140, 86, 87, 88 };
		} else if (gender == 2) {
			return new int[] { 89, 145, 90, 146, 147, 148, 91 };
		}
		return null;
	}

	static String rolePath(int roleId) {
		return "role/" + roleId + "/role.zip";
	}

	static String dressPath(int dressId) {
		return "dress/" + dressId + "/dress.zip";
	}

	public static String[] getActionResPaths(int type, int actionId, int roleId, boolean self) {
		return getActionFilePaths(type, actionId, roleId, self);
	}

	public static boolean prepareDressRes(String uin, int roleId, int[] dressIds, QQAppInterface app, ApolloResDownloader.OnApolloDownLoadListener listener) {
		return checkRoleRes(uin, roleId, dressIds, app, listener);
	}

	public static boolean checkResReady(String uin, int roleId, int[] dressIds, QQAppInterface app, ApolloResDownloader.OnApolloDownLoadListener listener) {
		return checkRoleRes(uin, roleId, dressIds, app, listener);
	}

	/** The action's resources: its zip and its config. */
	public static String[] getActionFilePaths(int type, int actionId, int roleId, boolean self) {
		String dir = getApolloRootPath() + "action/" + actionId + "/";
		return new String[] { dir + "action.zip", dir + "config.json" };
	}

	/** The standing action of a role; -1 for a role there is none of. */
	public static int getDefaultActionId(int roleId) {
		return roleId == 1 || roleId == 2 ? IDLE_ACTION : -1;
	}

	/** The next of the one-avatar actions of the action list, in turn for each role; -1 when there are none. */
	public static int getNextActionId(int roleId) {
		List list = ApolloActionConfig.getInstance().getActionList();
		List<Integer> ids = new ArrayList<Integer>();
		for (Object o : list == null ? new ArrayList() : list) {
			if (((ApolloActionData) o).personNum == 0) {
				ids.add(((ApolloActionData) o).actionId);
			}
		}
		if (ids.isEmpty()) {
			return -1;
		}
		synchronized (nextAction) {
			Integer i = nextAction.get(roleId);
			int next = i == null ? 0 : (i + 1) % ids.size();
			nextAction.put(roleId, next);
			return ids.get(next);
		}
	}

	private static boolean missing(String name, List<String> into) {
		if (!new File(getApolloRootPath() + name).exists()) {
			into.add(name);
			return true;
		}
		return false;
	}

	/**
	 * True when the role and every dress part are on the device; otherwise they are fetched and
	 * listener hears how it went.
	 */
	public static boolean checkRoleRes(String uin, int roleId, int[] dressIds, QQAppInterface app, ApolloResDownloader.OnApolloDownLoadListener listener) {
		List<String> files = new ArrayList<String>();
		missing(rolePath(roleId), files);
		for (int i = 0; dressIds != null && i < dressIds.length; i++) {
			missing(dressPath(dressIds[i]), files);
		}
		if (files.isEmpty()) {
			return true;
		}
		ApolloResDownloader.download(app, uin, roleId, dressIds, files, listener);
		return false;
	}

	/** Fetches the action's resources when they are not on the device; listener hears at once when they are. */
	public static void downloadAction(QQAppInterface app, ApolloActionData action, ApolloResDownloader.OnApolloDownLoadListener listener) {
		List<String> files = new ArrayList<String>();
		missing("action/" + action.actionId + "/action.zip", files);
		missing("action/" + action.actionId + "/config.json", files);
		if (files.isEmpty()) {
			listener.onDownLoadFinish(true, app.getCurrentAccountUin(), action.actionId, null, 0);
			listener.onDownloadFinish(true, app.getCurrentAccountUin(), action.actionId, null, 0);
		} else {
			ApolloResDownloader.download(app, app.getCurrentAccountUin(), action.actionId, null, files, listener);
		}
	}
}
