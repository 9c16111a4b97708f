package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.PhotoPreview;

/** The overwrite dialog's cancel: nothing is saved, the preview stays. */
public class CancelClickListener implements DialogInterface.OnClickListener {
	public CancelClickListener(PhotoPreview activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
