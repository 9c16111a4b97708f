package com.tencent.qqlite.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqlite.app.QQAppInterface;

import java.util.List;

/** The album viewer: a page for each picture (file key) of an account's album, shown from a given one. */
public class AlbumWorkSpace extends Workspace {
	private QQAppInterface app;
	private String uin;

	public AlbumWorkSpace(Context context) {
		super(context);
	}

	public AlbumWorkSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setApp(QQAppInterface app) {
		this.app = app;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getUin() {
		return uin;
	}

	/** A page for each file key, at the index current. */
	public void setFileKeyList(List fileKeys, int current) {
		removeAllViews();
		for (Object key : fileKeys) {
			AlbumImageProxy page = new AlbumImageProxy(getContext(), (String) key);
			addView(page);
			page.load();
		}
		if (current >= 0 && current < getChildCount()) {
			setCurrentScreen(current);
		}
	}
}
