package unnamed;

import android.app.Dialog;
import android.view.View;

import com.tencent.qqlite.activity.QQMapActivity;

/** The retry button of the map's "locating failed" dialog: closes it and locates again. */
public class ConfirmClickListener implements View.OnClickListener {
	private final QQMapActivity activity;
	private final Dialog dialog;

	public ConfirmClickListener(QQMapActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		activity.retryLocate();
	}
}
