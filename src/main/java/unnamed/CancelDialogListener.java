package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.ImagePreviewActivity;

/** Keeps the file that is there: the picture is not saved. */
public class CancelDialogListener implements DialogInterface.OnClickListener {
	private final ImagePreviewActivity activity;

	public CancelDialogListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
