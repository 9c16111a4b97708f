package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.log.ReportLog;

/** ReportLog's main-thread handler: when the log upload ends (MSG_SEND_FIN) or fails (MSG_CLOSE) its progress dialog closes. */
public class UploadHandler extends Handler {
	static final int MSG_SEND_FIN = 10000001, MSG_CLOSE = 10000002;

	public UploadHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_SEND_FIN || msg.what == MSG_CLOSE) {
			ReportLog.isUploading = false;
			if (ReportLog.progressDialog != null && ReportLog.progressDialog.isShowing()) {
				ReportLog.progressDialog.dismiss();
			}
			ReportLog.progressDialog = null;
		}
	}
}
