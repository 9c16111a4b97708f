package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

/**
 * Takes the answers to the app's uploads of its logs and statistics (CliLogSvc.UploadReq): a refused
 * upload is logged; no screen waits for them.
 */
public class ReportHandler extends BusinessHandler {
	public static final String CMD_UPLOAD = "CliLogSvc.UploadReq";

	public ReportHandler(QQAppInterface app) {
		super(app);
	}

	/** No screen observes the reports. */
	protected Class observerClass() {
		return null;
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		if (CMD_UPLOAD.equals(res.getServiceCmd()) && !res.isSuccess()) {
			QLog.w("ReportHandler", "upload refused, code " + res.getResultCode());
		}
	}
}
