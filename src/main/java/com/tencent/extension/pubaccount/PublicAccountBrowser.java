package com.tencent.extension.pubaccount;

import android.os.Bundle;

import com.tencent.qqlite.activity.QQBrowserActivity;

/** The browser for a link of a public account's message: the page of "url", its back button labelled by "assignBackText". */
public class PublicAccountBrowser extends QQBrowserActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String backText = getIntent().getStringExtra("assignBackText");
		if (backText != null && leftView != null) {
			leftView.setText(backText);
		}
	}
}
