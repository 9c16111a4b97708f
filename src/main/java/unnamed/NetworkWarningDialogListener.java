package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.filemanager.activity.FileViewerActivity;

/** The warning before a large file goes over a mobile network: confirming starts the transfer. */
public class NetworkWarningDialogListener implements DialogInterface.OnClickListener {
	private final FileViewerActivity activity;

	public NetworkWarningDialogListener(FileViewerActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.forwardFile();
			activity.refreshStatusUi();
		}
	}
}
