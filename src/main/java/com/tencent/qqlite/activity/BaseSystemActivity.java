package com.tencent.qqlite.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.MessageRecord;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the screens that list the messages of one system account (getFacadeUin): the list
 * follows the message facade and is read again when a message of that account arrives.
 */
public abstract class BaseSystemActivity extends IphoneTitleBarActivity implements Observer {
	protected ListView listView;
	private CursorAdapter listAdapter;

	protected abstract CursorAdapter createAdapter();

	/** The uin of the system account whose messages are listed. */
	public abstract String getFacadeUin();

	/** A new cursor over the messages. */
	public abstract Cursor getCursor();

	/** Shows what changes with new messages besides the list. */
	protected abstract void refreshView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		setContentView(listView);
		listAdapter = createAdapter();
		listView.setAdapter(listAdapter);
		app.getMessageFacade().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		if (app.getMessageFacade() != null) {
			app.getMessageFacade().deleteObserver(this);
		}
		super.onDestroy();
	}

	public void update(Observable observable, Object data) {
		if (data instanceof MessageRecord && getFacadeUin().equals(((MessageRecord) data).frienduin)) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						listAdapter.changeCursor(getCursor());
						refreshView();
					}
				}
			});
		}
	}
}
