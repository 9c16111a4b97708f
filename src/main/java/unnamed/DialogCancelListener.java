package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** The forward is not confirmed: the dialog closes and another friend may be chosen. */
public class DialogCancelListener implements DialogInterface.OnClickListener {
	public DialogCancelListener(ForwardFileSelectionActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
