package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The forward is not confirmed: the dialog closes and another chat may be chosen. */
public class ShareCancelListener implements DialogInterface.OnClickListener {
	public ShareCancelListener(ForwardSelectionActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
