package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.PhotoPreview;

/** The overwrite dialog's confirm: the picture is saved over the file that is there. */
public class ConfirmSaveListener implements DialogInterface.OnClickListener {
	private final PhotoPreview a;
	private final String targetPath;

	public ConfirmSaveListener(PhotoPreview a, String targetPath) {
		this.a = a;
		this.targetPath = targetPath;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		a.doSavePic(a.filePath, targetPath);
	}
}
