package unnamed;

import com.welveno.core.DlFileTransfer;

/** Hands a transfer's progress to DlFileTransfer on the main thread. */
public class MainThreadProgress implements Runnable {
	final DlFileTransfer owner;
	final long session, transferred, total;

	public MainThreadProgress(DlFileTransfer owner, long session, long transferred, long total) {
		this.owner = owner;
		this.session = session;
		this.transferred = transferred;
		this.total = total;
	}

	public void run() {
		owner.procProgress(session, transferred, total);
	}
}
