package unnamed;

import com.tencent.common.app.PhotoLoadHandler;
import com.tencent.qqlite.utils.HttpDownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A worker thread of PhotoLoadHandler: takes up to pollLimit tasks at a time from the pending
 * queue, downloads each photo's url to its file and hands the file (null on failure) to the
 * listener. A worker that waits idle for the check interval retires while more than
 * minThreadCount workers are active.
 */
public class DownloadWorker extends Thread {
	private static final int CHECK_INTERVAL = 30000;
	private final PhotoLoadHandler handler;
	private volatile int index;
	private volatile boolean quit;

	public DownloadWorker(PhotoLoadHandler handler, int index) {
		super("PhotoLoadHandler-" + index);
		this.handler = handler;
		this.index = index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void quit() {
		quit = true;
	}

	@Override
	public void run() {
		while (!quit) {
			List<DownloadTask> tasks = new ArrayList<DownloadTask>();
			synchronized (handler.pendingQueue) {
				if (handler.pendingQueue.isEmpty()) {
					try {
						handler.pendingQueue.wait(CHECK_INTERVAL);
					} catch (InterruptedException e) {
						break;
					}
					if (handler.pendingQueue.isEmpty()) {
						if (handler.activeThreadCount > handler.minThreadCount) {
							if (index < handler.workers.length && handler.workers[index] == this) {
								handler.workers[index] = null;
								handler.activeThreadCount--;
							}
							break;
						}
						continue;
					}
				}
				while (!handler.pendingQueue.isEmpty() && tasks.size() < handler.pollLimit) {
					tasks.add((DownloadTask) handler.pendingQueue.remove(0));
				}
			}
			for (DownloadTask task : tasks) {
				File file = task.value instanceof File ? (File) task.value : new File(String.valueOf(task.value));
				boolean ok = HttpDownloadUtil.download(handler.app, task.key, file);
				if (handler.listener != null) {
					handler.listener.onLoadResult(task.key, ok ? file : null);
				}
			}
		}
		synchronized (handler.pendingQueue) {
			if (index < handler.workers.length && handler.workers[index] == this) {
				handler.workers[index] = null;
				handler.activeThreadCount--;
			}
		}
	}
}
