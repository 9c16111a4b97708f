package unnamed;

import com.welveno.core.DlFileTransfer;

/**
 * The start of a send, off the main thread: the md5 of the file (of its first part), by which the
 * upload address names the file once the server answers, is worked out; then the request goes out.
 */
public class UploadRunner implements Runnable {
	final DlFileTransfer owner;
	final FileTask task;

	public UploadRunner(DlFileTransfer owner, FileTask task) {
		this.owner = owner;
		this.task = task;
	}

	public void run() {
		byte[] md5 = owner.computeFileMd5(task.savePath);
		if (md5 != null) {
			task.fileInfo.vPartMd5 = md5;
			if (!task.deferred) {
				task.fileInfo.vTriMd5 = md5;
			}
		}
		owner.handler.sendServiceMsg(task.request);
	}
}
