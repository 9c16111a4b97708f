package com.tencent.qqlite.mtt;

import android.content.Context;
import android.content.Intent;

import com.tencent.mtt.spcialcall.sdk.MttApi;
import com.tencent.qqlite.activity.QQBrowserActivity;

/** Opens a link in the external browser with the menu functions asked for, else in the built-in browser. */
public class MttBrowerWrapper {
	final Context context;

	public MttBrowerWrapper(Context context) {
		this.context = context;
	}

	public void openUrl(Context ctx, String url, boolean share, boolean favorite, boolean refresh, boolean openInBrowser) {
		Context c = ctx != null ? ctx : context;
		MttApi.setDefaultFunc(share, favorite, refresh, openInBrowser, 0);
		if (!MttApi.loadUrlInMbWnd(c, url)) {
			c.startActivity(new Intent(c, QQBrowserActivity.class).putExtra("url", url));
		}
	}
}
