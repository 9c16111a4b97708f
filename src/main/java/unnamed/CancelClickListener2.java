package unnamed;

import android.app.Dialog;
import android.view.View;

import com.tencent.qqlite.activity.QQMapActivity;

/** The cancel button of the map's "locating failed" dialog: no location is sent, the map closes. */
public class CancelClickListener2 implements View.OnClickListener {
	private final QQMapActivity activity;
	private final Dialog dialog;

	public CancelClickListener2(QQMapActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
