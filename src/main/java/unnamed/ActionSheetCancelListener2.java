package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;

/** The menu of a file of the folder browser was cancelled: the file slid aside closes again. */
public class ActionSheetCancelListener2 implements DialogInterface.OnCancelListener {
	private final LocalFileBrowserActivity activity;

	public ActionSheetCancelListener2(LocalFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.fileAdapter.setSelectedData(null);
		activity.refreshList();
	}
}
