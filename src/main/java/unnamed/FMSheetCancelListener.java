package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.filemanager.activity.FMActivity;

/** The menu of a recent file was cancelled: the file slid aside closes again. */
public class FMSheetCancelListener implements DialogInterface.OnCancelListener {
	private final FMActivity activity;

	public FMSheetCancelListener(FMActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.adapter.setSelectedData(null);
		activity.adapter.notifyDataSetChanged();
	}
}
