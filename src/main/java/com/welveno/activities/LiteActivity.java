package com.welveno.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.DataLineHandler;
import com.tencent.qqlite.app.DataLineObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQMessageFacade;
import com.tencent.qqlite.data.DataLineMsgRecord;
import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileInfo;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The data line to the account's own devices (uin 9993): its stored messages in order, texts
 * and file names, and a text box whose text DataLineHandler sends. The file button opens the file
 * manager; the files of the device picked there go to the PC. A file message opens in
 * DLFileViewerActivity. Each new message of the message facade, and each file the PC sends, refreshes the list.
 */
public class LiteActivity extends IphoneTitleBarActivity implements Observer, View.OnClickListener {
	private static final int REQUEST_FILE = 1;
	private ArrayAdapter<String> adapter;
	private final List<DataLineMsgRecord> records = new ArrayList<DataLineMsgRecord>();
	private EditText input;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lite_activity);
		setTitle(R.string.friend_dataline);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.lite_msg_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DataLineMsgRecord r = records.get(position);
				if (r.filename != null) {
					startActivity(new Intent(LiteActivity.this, DLFileViewerActivity.class).putExtra("msgId", r.msgId));
				}
			}
		});
		input = (EditText) findViewById(R.id.lite_input);
		findViewById(R.id.lite_send).setOnClickListener(this);
		findViewById(R.id.lite_file).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FMDataCache.clearSelected();
				startActivityForResult(new Intent(LiteActivity.this, FMActivity.class).putExtra(FMConstants.STRING_FROM, FMConstants.FROM_TYPE_SENDFILE),
						REQUEST_FILE);
			}
		});
		app.getMessageFacade().addObserver(this);
		addObserver(dataLineObserver);
		refreshList();
	}

	/** A file that the PC sends, and its end once fetched, show in the list. */
	private final DataLineObserver dataLineObserver = new DataLineObserver() {
		public void onFileNotify(long sessionId, String abstr, DataLineHandler.EFILETYPE type, boolean notifyUI, boolean shouldAutoReply, long progress) {
			refreshList();
		}

		public void onFileDownloaded(boolean isSuccess, long sessionId, String msg) {
			refreshList();
		}
	};

	void refreshList() {
		adapter.clear();
		records.clear();
		for (Object o : (List) app.getDataLineMsgProxy().getRecords()) {
			DataLineMsgRecord r = (DataLineMsgRecord) o;
			records.add(r);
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

	/** The files of the device picked in the file manager go to the PC. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FILE && resultCode == RESULT_OK) {
			DataLineHandler handler = (DataLineHandler) app.getBusinessHandler(QQAppInterface.DATALINE_HANDLER);
			for (Object o : FMDataCache.getLocalFiles()) {
				String path = ((FileInfo) o).getFilePath();
				int type = FileManagerUtil.GetFileType(path);
				handler.sendFile(path, null, type == FMConstants.FILE_TYPE_IMAGE ? DataLineHandler.EFILETYPE.FILE_TYPE_IMAGE
						: type == FMConstants.FILE_TYPE_VIDEO ? DataLineHandler.EFILETYPE.FILE_TYPE_VIDEO
						: type == FMConstants.FILE_TYPE_MUSIC ? DataLineHandler.EFILETYPE.FILE_TYPE_AUDIO : DataLineHandler.EFILETYPE.FILE_TYPE_FILE, 0);
			}
			FMDataCache.clearSelected();
			refreshList();
		}
	}

	/** The data line's messages are read once it shows, and those that come while it shows, as a chat's are. */
	@Override
	protected void onResume() {
		super.onResume();
		app.getMessageFacade().setCurrentChat(QQMessageFacade.DATALINE_UIN, 6000);
		app.getMessageFacade().markAsRead(QQMessageFacade.DATALINE_UIN, 6000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.getMessageFacade().setCurrentChat(null, 0);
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
		removeObserver(dataLineObserver);
		super.onDestroy();
	}
}
