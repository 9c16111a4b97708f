package com.welveno.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.DataLineHandler;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DataLineMsgRecord;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The data line to the account's own devices (uin 9993): its stored messages in order, texts
 * and file names, and a text box whose text DataLineHandler sends. Each new message of the message
 * facade refreshes the list.
 */
public class LiteActivity extends IphoneTitleBarActivity implements Observer, View.OnClickListener {
	private ArrayAdapter<String> adapter;
	private EditText input;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lite_activity);
		setTitle(R.string.friend_dataline);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lite_msg_list)).setAdapter(adapter);
		input = (EditText) findViewById(R.id.lite_input);
		findViewById(R.id.lite_send).setOnClickListener(this);
		app.getMessageFacade().addObserver(this);
		refreshList();
	}

	void refreshList() {
		adapter.clear();
		for (Object o : (List) app.getDataLineMsgProxy().getRecords()) {
			DataLineMsgRecord r = (DataLineMsgRecord) o;
			adapter.add((r.issend == 1 ? "> " : "< ") + (r.filename != null ? r.filename : r.msg));
		}
	}

	public void onClick(View v) {
		String text = input.getText().toString();
		if (text.length() > 0) {
			((DataLineHandler) app.getBusinessHandler(QQAppInterface.DATALINE_HANDLER)).sendText(text);
			input.setText("");
		}
	}

	public void update(Observable o, Object data) {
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
