package unnamed;

import com.tencent.qqlite.filemanager.core.OnlineFileSessionMgrCenter;
import com.tencent.qqlite.filemanager.data.OnlineFileSessionInfo;

/** Runs an online file command on the main looper (OnlineFileSessionMgrCenter.dispatchOnlineFileCmd). */
public class OnlineFileCmdTask implements Runnable {
	final OnlineFileSessionMgrCenter center;
	final int cmd;
	final String uin;
	final OnlineFileSessionInfo sessionInfo;
	final short cancelType;

	public OnlineFileCmdTask(OnlineFileSessionMgrCenter center, int cmd, String uin, OnlineFileSessionInfo sessionInfo, short cancelType) {
		this.center = center;
		this.cmd = cmd;
		this.uin = uin;
		this.sessionInfo = sessionInfo;
		this.cancelType = cancelType;
	}

	public void run() {
		center.handleOnlineFileCmd(cmd, uin, sessionInfo, cancelType);
	}
}
