package com.tencent.qqlite.transfile;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.httputils.IProcessor;

/**
 * Base of the processors that send or receive one file of a message, registered with the
 * runtime's TransFileController under their key while they run. status holds the last status a
 * processor reported (onProgress), progress its 0..100.
 */
public abstract class BaseTransProcessor implements IProcessor {
	public static final int STATUS_IDLE = 0, STATUS_RUNNING = 1, STATUS_PAUSED = 2, STATUS_STOPPED = 3;
	/** The runtime of the signed-in account, set when it is created. */
	protected static QQAppInterface app;
	protected String key;
	protected volatile int status = STATUS_IDLE;
	protected volatile int progress;

	public static void setApp(QQAppInterface appInterface) {
		app = appInterface;
	}

	public int getStatus() {
		return status;
	}

	public void start3() {
		status = STATUS_RUNNING;
	}

	public void pauseTrans() {
		status = STATUS_PAUSED;
	}

	public void retry() {
		status = STATUS_IDLE;
	}

	/** Ends the transfer and leaves the controller. */
	public void stop() {
		status = STATUS_STOPPED;
		if (app != null && key != null) {
			app.getTransFileController().removeProcessor(key);
		}
	}

	public int getProgress() {
		return progress;
	}

	/** The transfer reached status and progress: the handlers of the controller hear it. */
	protected void onProgress(int status, int progress, long spendTime) {
		this.status = status;
		this.progress = progress;
		if (app != null) {
			app.getTransFileController().notifyHandlers(this, status);
		}
	}
}
