package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The forward is confirmed: it goes to the chat chosen. */
public class ShareConfirmListener implements DialogInterface.OnClickListener {
	private final ForwardSelectionActivity a;
	private final String uin, name;
	private final int type;

	public ShareConfirmListener(ForwardSelectionActivity a, String uin, int type, String name) {
		this.a = a;
		this.uin = uin;
		this.type = type;
		this.name = name;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		a.forwardToChat(uin, type, name);
	}
}
