package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.PhotoPreview;

/** The overwrite dialog's confirm: the picture is saved over the file that is there. */
public class ConfirmSaveListener implements DialogInterface.OnClickListener {
	private final PhotoPreview activity;
	private final String targetPath;

	public ConfirmSaveListener(PhotoPreview activity, String targetPath) {
		this.activity = activity;
		this.targetPath = targetPath;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.doSavePic(activity.filePath, targetPath);
	}
}
