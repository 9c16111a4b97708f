package com.tencent.qqlite.app;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.PublicAccountInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.service.profile.CheckUpdateItemInterface;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Fetches the public accounts the account follows, page by page, into the friend manager. An
 * answer lists them as parallel arrays in its extras ("uin", "name", "summary", "certifiedGrade"),
 * with "hasMore" and "seq" (where the next page starts).
 */
public class PublicAccountHandler extends BusinessHandler {
	public static final String CMD_LIST = "PubAccountSvc.get_follow_list", CMD_REPORT = "PubAccountSvc.report";
	/** The key under which the list takes part in the login's check for updates. */
	public static final int CHECK_UPDATE_KEY = 104;
	/** The list is fetched again after a day. */
	private static final long UPDATE_INTERVAL = 24 * 3600 * 1000L;
	private long seq;
	private long listTime;

	/** Registers the list for the check for updates at login. */
	public class PublicAccountCheckUpdateItem implements CheckUpdateItemInterface {
		public int getItemKey() {
			return CHECK_UPDATE_KEY;
		}
	}

	public PublicAccountHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return PublicAccountObserver.class;
	}

	private SharedPreferences prefs() {
		return app.getApp().getSharedPreferences("acc_info" + app.getAccount(), 0);
	}

	/** A new fetch of the whole list begins with its first page. */
	public void prepareListRequest() {
		seq = 0;
		listTime = System.currentTimeMillis();
	}

	public boolean needUpdateList() {
		return System.currentTimeMillis() - prefs().getLong("public_account_time", 0) > UPDATE_INTERVAL;
	}

	public void getPublicAccountList() {
		if (seq == 0) {
			listTime = System.currentTimeMillis();
		}
		ToServiceMsg msg = createToServiceMsg(CMD_LIST);
		msg.extraData.putLong("seq", seq);
		send(msg);
	}

	/** Reports a click on a public account to the server's statistics. */
	public static void reportClickPublicAccountEvent(QQAppInterface app, String uin, String type, String action, String from) {
		PublicAccountHandler h = (PublicAccountHandler) app.getBusinessHandler(QQAppInterface.HANDLER_PUBLIC_ACCOUNT);
		ToServiceMsg msg = h.createToServiceMsg(CMD_REPORT);
		msg.extraData.putString("uin", uin);
		msg.extraData.putString("type", type);
		msg.extraData.putString("action", action);
		msg.extraData.putString("from", from);
		msg.setNeedCallback(false);
		h.send(msg);
	}

	/**
	 * A push that the account followed or left a public account: uin (8 bytes), show flag (1 byte),
	 * then the name as UTF.
	 */
	public void handlePublicAccountPush(byte[] body) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
			PublicAccountInfo info = new PublicAccountInfo();
			info.uin = in.readLong();
			info.showFlag = in.readByte();
			info.name = in.available() > 0 ? in.readUTF() : String.valueOf(info.uin);
			info.dateTime = System.currentTimeMillis();
			FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
			ArrayList list = new ArrayList();
			list.add(info);
			fm.updatePublicAccounts(list, info.dateTime, true, false);
			notifyUI(PublicAccountObserver.TYPE_PUSH, true, info);
		} catch (IOException e) {
			QLog.e("PublicAccountHandler", 1, "handlePublicAccountPush " + e);
		}
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		if (!CMD_LIST.equals(res.getServiceCmd())) {
			return;
		}
		boolean ok = res.isSuccess();
		Bundle b = res.extraData;
		boolean hasMore = ok && b.getBoolean("hasMore");
		if (ok) {
			ArrayList list = new ArrayList();
			long[] uins = b.getLongArray("uin");
			String[] names = b.getStringArray("name"), summaries = b.getStringArray("summary");
			int[] grades = b.getIntArray("certifiedGrade");
			for (int i = 0; uins != null && i < uins.length; i++) {
				PublicAccountInfo info = new PublicAccountInfo();
				info.uin = uins[i];
				info.name = names != null ? names[i] : String.valueOf(uins[i]);
				info.summary = summaries != null ? summaries[i] : null;
				info.certifiedGrade = grades != null ? grades[i] : 0;
				info.dateTime = listTime;
				list.add(info);
			}
			((FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER)).updatePublicAccounts(list, listTime, hasMore, true);
			seq = b.getLong("seq", seq + list.size());
			if (hasMore) {
				getPublicAccountList();
			} else {
				seq = 0;
				prefs().edit().putBoolean("isPublicAccountListOK", true).putLong("public_account_time", System.currentTimeMillis()).commit();
			}
		}
		notifyUI(req, PublicAccountObserver.TYPE_LIST, ok, Boolean.valueOf(!hasMore));
	}
}
