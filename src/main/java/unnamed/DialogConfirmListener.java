package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** The forward is confirmed: the chosen friend goes back to the caller. */
public class DialogConfirmListener implements DialogInterface.OnClickListener {
	private final ForwardFileSelectionActivity a;
	private final String uin, name;
	private final int type;

	public DialogConfirmListener(ForwardFileSelectionActivity a, String uin, int type, String name) {
		this.a = a;
		this.uin = uin;
		this.type = type;
		this.name = name;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		a.returnResult(uin, type, name);
	}
}
