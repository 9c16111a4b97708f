package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** The forward is confirmed: the chosen friend goes back to the caller. */
public class DialogConfirmListener implements DialogInterface.OnClickListener {
	private final ForwardFileSelectionActivity activity;
	private final String uin, name;
	private final int type;

	public DialogConfirmListener(ForwardFileSelectionActivity activity, String uin, int type, String name) {
		this.activity = activity;
		this.uin = uin;
		this.type = type;
		this.name = name;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.returnResult(uin, type, name);
	}
}
