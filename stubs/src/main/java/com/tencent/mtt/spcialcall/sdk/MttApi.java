// Stand-in for the external browser's special-call SDK: opens a page in the external browser app
// when that app is installed (with the menu entries the caller set), and reads the answer the
// browser sends back to the app.
package com.tencent.mtt.spcialcall.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MttApi {
	public static final String BROWSER_PACKAGE = "com.tencent.mtt";
	/** The extra that marks an intent as the browser's answer, and the one with its content. */
	public static final String KEY_RSP = "mtt_special_call_rsp", KEY_CONTENT = "mtt_special_call_content";
	private static List<ExtendItem> theme, moreItems;
	private static boolean[] funcs = new boolean[4];
	private static int funcMode;

	/** The browser's answer: the content (a page address) it hands to the app. */
	public static class Response {
		private final String content;

		Response(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}
	}

	public static boolean isSpecialCallRsp(Intent intent) {
		return intent != null && intent.getBooleanExtra(KEY_RSP, false);
	}

	public static Response parseResponse(Intent intent) {
		return new Response(intent.getStringExtra(KEY_CONTENT));
	}

	public static void setTheme(List<ExtendItem> items) {
		theme = items;
	}

	public static void setMoreItem(List<ExtendItem> items) {
		moreItems = items;
	}

	public static void setDefaultFunc(boolean share, boolean favorite, boolean refresh, boolean openInBrowser, int mode) {
		funcs = new boolean[] { share, favorite, refresh, openInBrowser };
		funcMode = mode;
	}

	/** Opens url in the external browser window; false when that browser is not installed. */
	public static boolean loadUrlInMbWnd(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(BROWSER_PACKAGE);
		ArrayList<String> entries = new ArrayList<String>();
		for (int i = 0; moreItems != null && i < moreItems.size(); i++) {
			ExtendItem item = moreItems.get(i);
			entries.add(item.id + ":" + item.text + (item.componentName != null ? ":" + item.componentName.flattenToString() : ""));
		}
		intent.putStringArrayListExtra("moreItems", entries).putExtra("themed", theme != null).putExtra("funcs", funcs).putExtra("funcMode", funcMode);
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
