package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/**
 * Closes a dialog about a scanned code and lets the scanner go on: the preview runs again, or,
 * after a picked image, the camera opens.
 */
public class DecodeResultDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final ScanerActivity activity;

	public DecodeResultDialogListener(ScanerActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		onCancel(dialog);
	}

	public void onCancel(DialogInterface dialog) {
		if (activity.isFinishing()) {
			return;
		}
		if (activity.cameraOpened) {
			activity.restartPreview();
		} else if (activity.surfaceReady) {
			activity.openCamera(null);
		}
	}
}
