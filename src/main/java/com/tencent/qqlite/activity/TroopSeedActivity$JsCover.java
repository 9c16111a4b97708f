/*
 * Bridges the page's JavaScript to the activity: log writes page text to the debug log, and
 * copyText hands the text to the activity's handler, whose handleMessage copies it to the
 * clipboard.
 */
package com.tencent.qqlite.activity;

import android.webkit.JavascriptInterface;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.JavaScriptInterface;

public class TroopSeedActivity$JsCover implements JavaScriptInterface {
		final TroopSeedActivity activity;

		protected TroopSeedActivity$JsCover(TroopSeedActivity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public void log(String description) {
			QLog.d(TroopSeedActivity.TAG, "" + description);
		}
		@JavascriptInterface
		public void copyText(String text){
			// Dropping any pending copy message first means only the latest text gets copied when
			// the page calls this several times quickly.
			activity.handler.removeMessages(TroopSeedActivity.ACTION_FOR_JS_COPY_TEXT);
			activity.handler.obtainMessage(TroopSeedActivity.ACTION_FOR_JS_COPY_TEXT, text).sendToTarget();
		}
	}
