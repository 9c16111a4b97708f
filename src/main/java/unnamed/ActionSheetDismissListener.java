package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.filemanager.activity.FileViewerActivity;

/** When the viewer's menu closes, the file's state (which a menu item may have changed) is shown again. */
public class ActionSheetDismissListener implements DialogInterface.OnDismissListener {
	private final FileViewerActivity a;

	public ActionSheetDismissListener(FileViewerActivity a) {
		this.a = a;
	}

	public void onDismiss(DialogInterface dialog) {
		if (!a.isFinishing()) {
			a.refreshStatusUi();
		}
	}
}
