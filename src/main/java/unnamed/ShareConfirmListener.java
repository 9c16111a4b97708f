package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The forward is confirmed: it goes to the chat chosen. */
public class ShareConfirmListener implements DialogInterface.OnClickListener {
	private final ForwardSelectionActivity activity;
	private final String uin, name;
	private final int type;

	public ShareConfirmListener(ForwardSelectionActivity activity, String uin, int type, String name) {
		this.activity = activity;
		this.uin = uin;
		this.type = type;
		this.name = name;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.forwardToChat(uin, type, name);
	}
}
