package com.tencent.qqlite.transfile;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.utils.httputils.HttpMsg;

/**
 * The upload of an avatar or a photo-wall picture (CardHandler.uploadPortrait), kept in the
 * TransFileController under the picture's path while it runs; the screens that filter on this kind
 * hear it start (1001), end (1003) or fail (1005).
 */
public class PortraitTransfileProcessor extends BaseTransProcessor {
	public static final int STATUS_SEND_START = 1001, STATUS_SEND_FINISHED = 1003, STATUS_SEND_ERROR = 1005;
	public final String path;

	public PortraitTransfileProcessor(String path) {
		this.path = path;
	}

	/** The upload went out, ended or failed: status is one of STATUS_SEND_*. */
	public void setStatus(int status) {
		onProgress(status, status == STATUS_SEND_FINISHED ? 100 : progress, 0);
	}

	public void onHttpResponse(HttpMsg req, HttpMsg resp) {
		setStatus(STATUS_SEND_FINISHED);
	}

	public void onError(HttpMsg req, HttpMsg resp) {
		setStatus(STATUS_SEND_ERROR);
	}

	public void onRedirect(String location) {
		QLog.d("PortraitTransfileProcessor", "upload of " + path + " redirected to " + location);
	}

	/** Only a network failure is tried again. */
	public boolean isRetryable(HttpMsg req, HttpMsg resp, int resultCode) {
		return resultCode == -1;
	}
}
