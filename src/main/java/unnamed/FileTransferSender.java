package unnamed;

import java.util.LinkedList;

import com.tencent.qqlite.app.DataLineHandler;
import com.welveno.core.DlFileTransfer;

/**
 * DataLineHandler's queue of files to send to the other device: one goes to DlFileTransfer at a
 * time. While one is on its way the next ones wait (trySendFile accepts them); each time the transfer
 * is done with a send (DataLineHandler.registerFileTransfer) the oldest waiting file goes next.
 */
public class FileTransferSender {
	final DataLineHandler handler;
	private final LinkedList<Object[]> waiting = new LinkedList<Object[]>();
	private boolean sending;

	public FileTransferSender(DataLineHandler handler, Object unused) {
		this.handler = handler;
	}

	/** True when the file waits for the one on its way; false when the caller is to send it now. */
	public synchronized boolean trySendFile(String uin, String path, String thumbPath, DataLineHandler.EFILETYPE type, long sessionId) {
		if (!sending) {
			sending = true;
			return false;
		}
		waiting.add(new Object[] { uin, path, thumbPath, type, sessionId });
		return true;
	}

	/** The transfer is done with a send: the next waiting file goes to it. */
	public void register(DlFileTransfer transfer) {
		Object[] next;
		synchronized (this) {
			next = waiting.poll();
			sending = next != null;
		}
		if (next != null) {
			transfer.sendFile((String) next[0], (String) next[1], (String) next[2], (DataLineHandler.EFILETYPE) next[3], (Long) next[4]);
		}
	}

	/** Drops the waiting files. */
	public synchronized void release() {
		waiting.clear();
		sending = false;
	}
}
