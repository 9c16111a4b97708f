package com.tencent.qqlite.transfile;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.StringUtil;
import com.tencent.qqlite.utils.httputils.HttpMsg;
import com.tencent.qqlite.utils.httputils.IProcessor;

/**
 * Base of the processors that send or receive one file of a message, registered with the
 * runtime's TransFileController under their key while they run. status holds the last status a
 * processor reported (onProgress), progress its 0..100. A running transfer that hears nothing from
 * its server for TIMEOUT ms times out (onTimeout); each answer (refreshState) starts that time anew.
 */
public abstract class BaseTransProcessor implements IProcessor {
	/** Whether a failed request goes again, by the answer's response code (-1 with no answer). */
	public boolean isRetryable(HttpMsg req, HttpMsg resp) {
		return isRetryable(req, resp, resp == null ? -1 : resp.getResponseCode());
	}

	public static final int STATUS_IDLE = 0, STATUS_RUNNING = 1, STATUS_PAUSED = 2, STATUS_STOPPED = 3;
	/** The runtime of the signed-in account, set when it is created. */
	protected static QQAppInterface app;
	protected String key;
	protected volatile int status = STATUS_IDLE;
	protected volatile int progress;
	protected static final long TIMEOUT = 60000;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The file of the transfer. */
	protected FileMsg fileMsg = new FileMsg();
	/** The last failure: its code and what it was. */
	protected int errCode;
	protected String errDesc;
	/** Whether the transfer runs on its own (false: it waits to be started). */
	protected boolean active = true;
	/** The kind of chat the message of the transfer is in (0 c2c, 1 troop, ...). */
	protected int uinType;
	private final Runnable timeout = new Runnable() {
		public void run() {
			onTimeout();
		}
	};

	protected BaseTransProcessor() {
	}

	/** The transfer of the chat uin; url the server's address of the file; flag set: a receive. */
	protected BaseTransProcessor(String uin, String url, boolean flag, FileIoHelper fileIoHelper) {
		fileMsg.sessionId = uin;
		fileMsg.serverPath = url;
		fileMsg.direction = flag ? 1 : 0;
		fileMsg.fileIoHelper = fileIoHelper;
	}

	public static void setApp(QQAppInterface appInterface) {
		app = appInterface;
	}

	public int getStatus() {
		return status;
	}

	public void start3() {
		status = STATUS_RUNNING;
		active = true;
		if (fileMsg.startTime == 0) fileMsg.startTime = System.currentTimeMillis();
		// a send's size is that of its file
		if (fileMsg.direction == 0 && fileMsg.fileSize == 0 && fileMsg.filePath != null) fileMsg.fileSize = new java.io.File(fileMsg.filePath).length();
		fileMsg.retryTimer.startTime = System.currentTimeMillis();
		refreshState();
	}

	public void pauseTrans() {
		status = STATUS_PAUSED;
		stopTimer();
	}

	public void retry() {
		status = STATUS_IDLE;
	}

	/** Ends the transfer and leaves the controller. */
	public void stop() {
		status = STATUS_STOPPED;
		active = false;
		stopTimer();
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

	public void setActive(boolean active) {
		this.active = active;
	}

	/** The message whose file this transfer moves. */
	public void setMsgId(long msgId) {
		fileMsg.msgId = msgId;
	}

	public void setBusiType(int busiType) {
		fileMsg.busiType = busiType;
	}

	public void setError(int errCode, String errDesc) {
		this.errCode = fileMsg.errCode = errCode;
		this.errDesc = errDesc;
	}

	/** A failure at step (0 signature, 1 address, 2 data, 3 message). */
	public void setError(int step, int errCode, String errDesc) {
		setStep(step);
		setStepResult(0);
		setError(errCode, errDesc);
	}

	public void setStep(int step) {
		fileMsg.updateState(step, -1);
	}

	/** The outcome of the step (0 failed, 2 done). */
	public void setStepResult(int result) {
		fileMsg.updateState(fileMsg.step, result);
	}

	/** Tells the handlers the status (1001..1005 sending, 2001..2005 receiving) with the progress so far. */
	public void notifyStatus(int status) {
		long size = fileMsg.fileSize;
		int p = status == 1003 || status == 2003 ? 100 : size > 0 ? (int) Math.min(100, fileMsg.transferredSize * 100 / size) : 0;
		onProgress(status, p, System.currentTimeMillis() - fileMsg.startTime);
	}

	/** The bytes moved so far: status 1002 sending, 2002 receiving. */
	public void notifyProgress() {
		notifyStatus(fileMsg.direction == 0 ? 1002 : 2002);
	}

	/** notifyStatus after delay ms, on the main thread. */
	public void postStatus(final int status, long delay) {
		mainHandler.postDelayed(new Runnable() {
			public void run() {
				notifyStatus(status);
			}
		}, delay);
	}

	public void postProgress(final int status, final int progress, long delay) {
		mainHandler.postDelayed(new Runnable() {
			public void run() {
				onProgress(status, progress, System.currentTimeMillis() - fileMsg.startTime);
			}
		}, delay);
	}

	/** The server answered: the time until the transfer times out starts anew. */
	public void refreshState() {
		mainHandler.removeCallbacks(timeout);
		mainHandler.postDelayed(timeout, TIMEOUT);
	}

	public void stopTimer() {
		mainHandler.removeCallbacks(timeout);
	}

	/** The server was silent for TIMEOUT ms: the transfer fails. */
	protected void onTimeout() {
		setError(9014, "timeout");
		stop();
	}

	/**
	 * Writes the file's state into the message of the transfer (none: msgId 0): its path, its size
	 * (-1 when a sending failed), its kind and its server address.
	 */
	public void sendTransMsg(boolean isFail) {
		if (fileMsg.msgId != 0 && app != null) {
			long size = isFail && fileMsg.direction == 0 ? -1 : fileMsg.fileSize;
			app.getMessageFacade().updateMessage(fileMsg.sessionId, uinType, fileMsg.msgId,
					TransfileUtile.makeTransFileProtocolData(fileMsg.filePath, size, fileMsg.busiType, false, fileMsg.fileUrl));
		}
	}

	/** The troop of the transfer, for its reports. */
	public String getGroupIdStr() {
		return fileMsg.sessionId;
	}

	/** The address of the server that the file goes to or comes from. */
	public String getServerIp() {
		HttpMsg r = fileMsg.curRequest;
		return r == null ? null : StringUtil.getIPFromUrl(r.getUrl());
	}
}
