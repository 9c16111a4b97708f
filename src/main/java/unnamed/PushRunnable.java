package unnamed;

import com.tencent.open.download.PushLogic;
import com.tencent.open.download.api.Downloader;
import com.tencent.open.download.common.AppNotificationManager;

/** Shows a download's state in its notification: its percent while it runs, done when complete. */
public class PushRunnable implements Runnable {
	private final Downloader download;

	public PushRunnable(PushLogic logic, Downloader download) {
		this.download = download;
	}

	public void run() {
		if (download.notifyKey == null) {
			return;
		}
		String title = download.appName != null && download.appName.length() > 0 ? download.appName : download.packageName;
		String text = download.isComplete() ? "下载完成，点击安装" : "正在下载 " + (int) download.getPercent() + "%";
		AppNotificationManager.getInstance().showNotification(download.notifyKey, title, text, (int) download.getPercent());
	}
}
