package com.tencent.mobileqq.filemanager.activity;

import android.os.Bundle;

import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.filemanager.app.FMObserver;

import unnamed.FileAssistantObserver;

/**
 * A screen of the file manager: while it is open it hears the results of file transfers
 * (FileAssistantObserver), and FileManagerUtil.setCancelBtn gives it the button that cancels a
 * pick for a chat.
 */
public class BaseFileAssistantActivity extends IphoneTitleBarActivity {
	private final FMObserver fileAssistantObserver = new FileAssistantObserver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.getFileManagerNotifyCenter().addObserver(fileAssistantObserver);
	}

	@Override
	protected void onDestroy() {
		app.getFileManagerNotifyCenter().deleteObserver(fileAssistantObserver);
		super.onDestroy();
	}
}
