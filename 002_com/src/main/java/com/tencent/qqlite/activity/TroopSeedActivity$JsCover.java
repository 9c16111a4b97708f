package com.tencent.qqlite.activity;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.JavaScriptInterface;

public class TroopSeedActivity$JsCover implements JavaScriptInterface {
		final TroopSeedActivity activity;

		protected TroopSeedActivity$JsCover(TroopSeedActivity activity) {
			this.activity = activity;
		}

		public void log(String description) {
			QLog.d(TroopSeedActivity.TAG, "" + description);
		}
		public void copyText(String text){
			activity.handler.removeMessages(TroopSeedActivity.ACTION_FOR_JS_COPY_TEXT);
			activity.handler.obtainMessage(TroopSeedActivity.ACTION_FOR_JS_COPY_TEXT, text).sendToTarget();
		}
	}
