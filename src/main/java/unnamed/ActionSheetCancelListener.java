package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.filemanager.activity.FileViewerActivity;

/** The viewer's menu cancelled (back or a touch outside): it closes with nothing chosen. */
public class ActionSheetCancelListener implements DialogInterface.OnCancelListener {
	private final FileViewerActivity activity;

	public ActionSheetCancelListener(FileViewerActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
