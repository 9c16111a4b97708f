package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import com.welveno.core.DlFileTransfer;

/** DlFileTransfer's transfers that run, by session id (the "cookie" of their requests). */
public class TaskMap extends ConcurrentHashMap<Long, FileTask> {
	final DlFileTransfer owner;

	public TaskMap(DlFileTransfer owner, Object unused) {
		this.owner = owner;
	}

	/** A request without a cookie (a delete on the server) names no transfer. */
	@Override
	public FileTask get(Object sessionId) {
		return sessionId == null ? null : super.get(sessionId);
	}

	public FileTask findTask(long sessionId) {
		return get(sessionId);
	}

	public void addTask(long sessionId, FileTask task) {
		put(sessionId, task);
	}

	public FileTask removeTask(long sessionId) {
		return remove(sessionId);
	}
}
