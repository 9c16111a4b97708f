package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.NewPhotoPreview;

/** Drops the send after the size warning; the preview takes clicks again. */
public class CancelDialogListener2 implements DialogInterface.OnClickListener {
	private final NewPhotoPreview activity;

	public CancelDialogListener2(NewPhotoPreview activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.clickLocked = false;
	}
}
