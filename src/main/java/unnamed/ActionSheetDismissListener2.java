package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;

/** The menu of a file of the folder browser is gone: no file is picked for it any more. */
public class ActionSheetDismissListener2 implements DialogInterface.OnDismissListener {
	private final LocalFileBrowserActivity activity;

	public ActionSheetDismissListener2(LocalFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.selectedIndex = -1;
	}
}
