package com.tencent.qqlite.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.SystemMsg;
import com.tencent.qqlite.utils.HexUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The system messages, which MessageHandler files under uin 9998, newest first: a friend request
 * (its msg the hex of a JCE SystemMsg) shows its text and the request's words, a troop notice (the
 * hex of a body that starts with the troop code) the troop and who it is about. Shown means read.
 */
public class SystemMsgActivity extends IphoneTitleBarActivity implements Observer {
	static final String UIN = String.valueOf(9998L);
	private ArrayAdapter<String> adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_msg_list);
		setTitle(R.string.system_msg_title);
		ListView list = (ListView) findViewById(R.id.system_msg_list);
		list.setEmptyView(findViewById(R.id.system_msg_empty));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		app.getMessageFacade().addObserver(this);
		refreshList();
	}

	void refreshList() {
		adapter.clear();
		List records = app.getMessageFacade().getMessageList(UIN, 0);
		for (int i = records.size() - 1; i >= 0; i--) {
			adapter.add(describe((MessageRecord) records.get(i)));
		}
		app.getMessageFacade().markAsRead(UIN, 0);
	}

	private String name(String uin, int type) {
		String name = app.getDisplayName(uin, type);
		return TextUtils.isEmpty(name) ? uin : name;
	}

	String describe(MessageRecord r) {
		byte[] body = HexUtil.hexStr2Bytes(r.msg);
		if (r.msgtype <= SystemMsg.TROOP_SYSTEM_MSG_BASE) {
			return name(String.valueOf(SystemMsg.getTroopCodeFromTroopSysMsg(body)), 1) + ": " + name(r.senderuin, 0);
		}
		SystemMsg m = new SystemMsg();
		JceInputStream in = new JceInputStream(body);
		in.setServerEncoding("UTF-8");
		m.readFrom(in);
		return TextUtils.isEmpty(m.sMsg) ? m.message : m.message + "\n" + m.sMsg;
	}

	public void update(Observable o, Object data) {
		if (data instanceof MessageRecord && !UIN.equals(((MessageRecord) data).frienduin)) {
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				refreshList();
			}
		});
	}

	protected void onDestroy() {
		app.getMessageFacade().deleteObserver(this);
		super.onDestroy();
	}
}
