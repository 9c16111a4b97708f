package unnamed;

import com.tencent.qqlite.filemanager.core.OnlineFileSessionMgrCenter;

/** Hands the result of receiving an online file to the main looper (OnlineFileSessionMgrCenter.dispatchRecvResult). */
public class OnlineFileRecvResultTask implements Runnable {
	final OnlineFileSessionMgrCenter center;
	final String uin;
	final long sessionId;
	final boolean isSuccess;

	public OnlineFileRecvResultTask(OnlineFileSessionMgrCenter center, String uin, long sessionId, boolean isSuccess) {
		this.center = center;
		this.uin = uin;
		this.sessionId = sessionId;
		this.isSuccess = isSuccess;
	}

	public void run() {
		center.handleRecvResult(uin, sessionId, isSuccess);
	}
}
