package unnamed;

import com.tencent.open.download.WebViewDownloadListener;
import com.tencent.open.download.api.Downloader;
import com.tencent.open.download.api.PieceDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download manager's update thread: every second it hands the pages the downloads whose state
 * or percent changed since the last round.
 */
public class PieceDownloadUpdater implements Runnable {
	private static final long INTERVAL = 1000;
	private final PieceDownloadManager manager;
	private final Map<Downloader, String> reported = new HashMap<Downloader, String>();

	public PieceDownloadUpdater(PieceDownloadManager manager) {
		this.manager = manager;
	}

	public void run() {
		while (true) {
			List<Downloader> changed = new ArrayList<Downloader>();
			for (Object o : manager.getDownloads().values()) {
				Downloader d = (Downloader) o;
				String now = d.getState() + "/" + (int) d.getPercent();
				if (!now.equals(reported.put(d, now))) {
					changed.add(d);
				}
			}
			reported.keySet().retainAll(manager.getDownloads().values());
			if (!changed.isEmpty()) {
				WebViewDownloadListener.getInstance().onDownloadListChanged(changed);
			}
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
