package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.filemanager.activity.FMActivity;

/** The menu of a recent file is gone: no file is picked for it any more. */
public class FMSheetDismissListener implements DialogInterface.OnDismissListener {
	private final FMActivity activity;

	public FMSheetDismissListener(FMActivity activity) {
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.lastSelectedId = -1L;
	}
}
