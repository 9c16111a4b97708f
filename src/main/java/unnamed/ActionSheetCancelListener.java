package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.filemanager.activity.FileViewerActivity;

/** The viewer's menu cancelled (back or a touch outside): it closes with nothing chosen. */
public class ActionSheetCancelListener implements DialogInterface.OnCancelListener {
	private final FileViewerActivity a;

	public ActionSheetCancelListener(FileViewerActivity a) {
		this.a = a;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
