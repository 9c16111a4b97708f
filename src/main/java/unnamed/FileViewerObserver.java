package unnamed;

import com.tencent.qqlite.filemanager.activity.FileViewerActivity;
import com.tencent.qqlite.filemanager.app.FMObserver;

/** Shows the progress and state of the viewer's file again when a notice about it comes. */
public class FileViewerObserver extends FMObserver {
	private final FileViewerActivity activity;

	public FileViewerObserver(FileViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUpdate(int type, boolean isSuccess, Object data) {
		if (data != null && data == activity.fileEntity) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.refreshStatusUi();
				}
			});
		}
	}
}
