package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.NewPhotoPreview;

/** Sends the photo despite the size warning. */
public class ConfirmSendListener implements DialogInterface.OnClickListener {
	private final NewPhotoPreview activity;

	public ConfirmSendListener(NewPhotoPreview activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sendImages();
	}
}
