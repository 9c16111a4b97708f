package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.app.DataLineHandler;

/** The computer's request for a picture was answered or dismissed: the request of that session is closed (sendControlCmd). */
public class ReceiveDialogDismissListener implements DialogInterface.OnDismissListener {
	final DataLineHandler owner;
	final DataLineHandler handler;
	final long sessionId;

	public ReceiveDialogDismissListener(DataLineHandler owner, DataLineHandler handler, long sessionId) {
		this.owner = owner;
		this.handler = handler;
		this.sessionId = sessionId;
	}

	public void onDismiss(DialogInterface dialog) {
		handler.sendControlCmd(sessionId);
	}
}
