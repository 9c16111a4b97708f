package unnamed;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.log.ReportLog;
import com.tencent.qqlite.utils.httputils.HttpMsg;
import com.tencent.qqlite.utils.httputils.IProcessor;

/** Takes the answer to ReportLog's log upload and tells its handler that the upload ended or failed. */
public class UploadProcessor implements IProcessor {

	public void onHttpResponse(HttpMsg req, HttpMsg resp) {
		ReportLog.handler.sendEmptyMessage(UploadHandler.MSG_SEND_FIN);
	}

	public void onError(HttpMsg req, HttpMsg resp) {
		QLog.d("ReportLog", "log upload failed");
		ReportLog.handler.sendEmptyMessage(UploadHandler.MSG_CLOSE);
	}

	public void onRedirect(String location) {
		QLog.d("ReportLog", "log upload redirected to " + location);
	}

	/** Only a network failure is tried again; an answer of the server stands. */
	public boolean isRetryable(HttpMsg req, HttpMsg resp, int resultCode) {
		return resultCode == -1;
	}
}
