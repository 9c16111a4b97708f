package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.filemanager.activity.FileViewerActivity;

/** When the viewer's menu closes, the file's state (which a menu item may have changed) is shown again. */
public class ActionSheetDismissListener implements DialogInterface.OnDismissListener {
	private final FileViewerActivity activity;

	public ActionSheetDismissListener(FileViewerActivity activity) {
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		if (!activity.isFinishing()) {
			activity.refreshStatusUi();
		}
	}
}
