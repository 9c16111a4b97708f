// Stand-in for the light-app (ark) engine's full-screen screen: the engine that draws a light app
// is not rebuilt, so the screen shows which app and view it was opened with ("appName", "view",
// "metaData", "version") and the last notification posted to that app.
package com.tencent.ark;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ArkAppActivity extends Activity {
	/** What the find page shows of a light app and opens it with. */
	public static class AppInfo {
		public String iconUrl, backgroundUrl, tag, subTag, appName, viewName, metaData, appVersion;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appName = getIntent().getStringExtra("appName");
		StringBuilder sb = new StringBuilder().append(appName).append('\n').append(getIntent().getStringExtra("view")).append(' ')
				.append(getIntent().getStringExtra("version")).append('\n').append(getIntent().getStringExtra("metaData"));
		Bundle notify = appName == null ? null : ArkAppCenter.getLastNotify(appName);
		if (notify != null) {
			sb.append('\n').append(notify.getString("event")).append(' ').append(notify.getString("data"));
		}
		TextView text = new TextView(this);
		text.setText(sb);
		setContentView(text);
	}
}
