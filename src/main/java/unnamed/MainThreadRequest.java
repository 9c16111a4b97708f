package unnamed;

import com.welveno.core.DlFileTransfer;

/** Tells DlFileTransfer on the main thread that the other device asked the local server for a file. */
public class MainThreadRequest implements Runnable {
	final DlFileTransfer owner;
	final long session;

	public MainThreadRequest(DlFileTransfer owner, long session) {
		this.owner = owner;
		this.session = session;
	}

	public void run() {
		owner.procHttpRequestCome(session);
	}
}
