package unnamed;

import com.welveno.core.DlFileTransfer;

/** Hands the end of an upload to DlFileTransfer on the main thread. */
public class MainThreadFinish implements Runnable {
	final DlFileTransfer owner;
	final long session;
	final boolean isSuccess;

	public MainThreadFinish(DlFileTransfer owner, long session, boolean isSuccess) {
		this.owner = owner;
		this.session = session;
		this.isSuccess = isSuccess;
	}

	public void run() {
		owner.procFinish(session, isSuccess);
	}
}
