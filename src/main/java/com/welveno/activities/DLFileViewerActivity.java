package com.welveno.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.DataLineHandler;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DataLineMsgRecord;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.qqlite.transfile.filebrowser.MimeTypesTools;
import com.tencent.widget.ListView;

import java.io.File;

import unnamed.FileViewerItemClickListener;

/**
 * A file of the data line (extra "msgId", a DataLineMsgRecord): its name and size in a one-row
 * list; a tap on the row opens the file once it is on the device, else receives it from the PC.
 */
public class DLFileViewerActivity extends IphoneTitleBarActivity {
	public DataLineMsgRecord record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		record = app.getDataLineMsgProxy().getMsgRecord(getIntent().getLongExtra("msgId", -1L));
		if (record == null) {
			finish();
			return;
		}
		setContentView(R.layout.dl_file_viewer);
		setTitle(R.string.friend_dataline);
		ListView list = (ListView) findViewById(R.id.dl_file_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		adapter.add(record.filename + " " + FileUtil.filesizeToString(record.filesize));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new FileViewerItemClickListener(this));
	}

	/** Opens the file in an app that shows it, or, while it isn't on the device, receives it. */
	public void handleItemClick() {
		File file = record.path == null ? null : new File(record.path);
		if (file != null && file.isFile()) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), MimeTypesTools.getMimeType(this, file.getName()))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (ActivityNotFoundException e) {
				// no installed app opens this type; the row stays as it is
			}
		} else {
			((DataLineHandler) app.getBusinessHandler(QQAppInterface.DATALINE_HANDLER)).receiveFile(record.sessionid);
		}
	}
}
