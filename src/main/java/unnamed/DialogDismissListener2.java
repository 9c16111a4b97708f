package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.QQMapActivity;

/** The "locating failed" dialog went away: the map is no longer waiting for a position. */
public class DialogDismissListener2 implements DialogInterface.OnDismissListener {
	private final QQMapActivity activity;

	public DialogDismissListener2(QQMapActivity activity) {
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.loading = false;
	}
}
