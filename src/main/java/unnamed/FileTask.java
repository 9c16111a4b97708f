package unnamed;

import QQService.TransFileInfo;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.data.DataLineMsgRecord;
import com.welveno.core.DlFileTransfer;

/** One file that DlFileTransfer sends to or receives from the other device, under its session id. */
public class FileTask {
	public DlFileTransfer owner;
	public long sessionId, rangeFrom;
	public DataLineMsgRecord record;
	public TransFileInfo fileInfo;
	/** The request in flight; its "cookie" attribute is the session id. */
	public ToServiceMsg request;
	public String savePath, localPath, serverPath, nbUrl;
	public byte[] fileKey;
	/** deferred: only the thumbnail goes first; isUpload: a send. */
	public boolean deferred, isUpload, uploadStarted, progressChained, nbStarted;

	public FileTask(DlFileTransfer owner, Object unused) {
		this.owner = owner;
	}

	/** The transfer reached percent (0..1): the message shows it. */
	public void setProgress(float percent) {
		owner.updateTaskProgress(this, percent);
	}
}
