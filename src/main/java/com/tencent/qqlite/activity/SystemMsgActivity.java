package com.tencent.qqlite.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.qq.taf.jce.JceInputStream;
import com.tencent.ark.ArkAppActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.SystemMsg;
import com.tencent.qqlite.utils.HexUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The system messages, which MessageHandler files under uin 9998, newest first: a friend request
 * (its msg the hex of a JCE SystemMsg) shows its text and the request's words, a troop notice (the
 * hex of a body that starts with the troop code) the troop and who it is about, a notice of a light
 * app (its extStr) its title and subtitle. Shown means read.
 * A friend request is answered from its row: accepted or refused, it leaves the list. A light app's notice opens the app.
 */
public class SystemMsgActivity extends IphoneTitleBarActivity implements Observer, AdapterView.OnItemClickListener {
	public static final String UIN = String.valueOf(9998L);
	/** The msgtype of a friend request (system message type 187). */
	static final int MSG_TYPE_FRIEND_REQUEST = -1006;
	public ArrayAdapter<String> adapter;
	/** The records of the rows, in their order. */
	public final List<MessageRecord> rows = new ArrayList<MessageRecord>();
	private final FriendListObserver answerObserver = new FriendListObserver() {
		protected void onAnswerAddFriend(boolean isSuccess, String uin, boolean accept) {
			if (!isSuccess) {
				Toast.makeText(SystemMsgActivity.this, R.string.add_friend_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			for (MessageRecord r : new ArrayList<MessageRecord>(rows)) {
				if (r.msgtype == MSG_TYPE_FRIEND_REQUEST && uin.equals(r.senderuin)) {
					app.getMessageFacade().removeMessage(UIN, 0, r.msgId);
				}
			}
			Toast.makeText(SystemMsgActivity.this, accept ? R.string.notify_add_friend_agree : R.string.notify_add_friend_refuse, Toast.LENGTH_SHORT).show();
			refreshList();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_msg_list);
		setTitle(R.string.system_msg_title);
		ListView list = (ListView) findViewById(R.id.system_msg_list);
		list.setEmptyView(findViewById(R.id.system_msg_empty));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		addObserver(answerObserver);
		app.getMessageFacade().addObserver(this);
		refreshList();
	}

	private boolean refreshing;

	void refreshList() {
		refreshing = true;
		adapter.clear();
		rows.clear();
		List records = app.getMessageFacade().getMessageList(UIN, 0);
		for (int i = records.size() - 1; i >= 0; i--) {
			rows.add((MessageRecord) records.get(i));
			adapter.add(describe((MessageRecord) records.get(i)));
		}
		app.getMessageFacade().markAsRead(UIN, 0);
		refreshing = false;
	}

	private static String name(QQAppInterface app, String uin, int type) {
		String name = app.getDisplayName(uin, type);
		return TextUtils.isEmpty(name) ? uin : name;
	}

	String describe(MessageRecord r) {
		return describe(app, r);
	}

	/** How a system message of the account reads (in its row here and as the last message of the conversation list). */
	public static String describe(QQAppInterface app, MessageRecord r) {
		JSONObject notice = lightAppNotice(r);
		if (notice != null) {
			String sub = notice.optString("notificationMsgSubtitle");
			return TextUtils.isEmpty(sub) ? notice.optString("notificationMsgTitle") : notice.optString("notificationMsgTitle") + "\n" + sub;
		}
		byte[] body = HexUtil.hexStr2Bytes(r.msg);
		if (r.msgtype <= SystemMsg.TROOP_SYSTEM_MSG_BASE) {
			return name(app, String.valueOf(SystemMsg.getTroopCodeFromTroopSysMsg(body)), 1) + ": " + name(app, r.senderuin, 0);
		}
		SystemMsg m = new SystemMsg();
		JceInputStream in = new JceInputStream(body);
		in.setServerEncoding("UTF-8");
		m.readFrom(in);
		return TextUtils.isEmpty(m.sMsg) ? m.message : m.message + "\n" + m.sMsg;
	}

	/** The notice of a light app (its appName, view, metaData, version, title and subtitle); null for another message. */
	private static JSONObject lightAppNotice(MessageRecord r) {
		try {
			return r.extStr == null ? null : new JSONObject(r.extStr);
		} catch (JSONException e) {
			return null;
		}
	}

	public void update(Observable o, Object data) {
		// the read mark that refreshList sets comes back here while it runs
		if (refreshing || (data instanceof MessageRecord && !UIN.equals(((MessageRecord) data).frienduin))) {
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				refreshList();
			}
		});
	}

	/** A friend request's row asks whether to accept it; a light app's notice opens the app as the find page does. */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final MessageRecord r = rows.get(position);
		JSONObject notice = lightAppNotice(r);
		if (notice != null) {
			startActivity(new Intent(this, ArkAppActivity.class).putExtra("appName", notice.optString("appName")).putExtra("view", notice.optString("view"))
					.putExtra("metaData", notice.optString("metaData")).putExtra("version", notice.optString("version")));
			return;
		}
		if (r.msgtype != MSG_TYPE_FRIEND_REQUEST) {
			return;
		}
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((FriendListHandler) app.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER)).answerAddFriend(r.senderuin,
						which == DialogInterface.BUTTON_POSITIVE);
			}
		};
		new AlertDialog.Builder(this).setMessage(adapter.getItem(position)).setPositiveButton(R.string.friend_request_accept, answer)
				.setNegativeButton(R.string.friend_request_refuse, answer).show();
	}

	protected void onDestroy() {
		removeObserver(answerObserver);
		app.getMessageFacade().deleteObserver(this);
		super.onDestroy();
	}
}
