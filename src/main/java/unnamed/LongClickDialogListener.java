package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.HelloListActivity;
import com.tencent.qqlite.activity.ProfileActivity;
import com.tencent.qqlite.data.MessageRecord;

/** "Delete" of HelloListActivity's long-tap dialog: the greetings of that sender leave the box and the list. */
public class LongClickDialogListener implements DialogInterface.OnClickListener {
	final HelloListActivity activity;
	final String senderUin;
	final boolean isFriend;
	final ProfileActivity.AllInOne allInOne;

	public LongClickDialogListener(HelloListActivity activity, String senderUin, boolean isFriend, ProfileActivity.AllInOne allInOne) {
		this.activity = activity;
		this.senderUin = senderUin;
		this.isFriend = isFriend;
		this.allInOne = allInOne;
	}

	public void onClick(DialogInterface dialog, int which) {
		String box = String.valueOf(9999L);
		for (Object o : activity.app.getRecentUserManager().getRecentUserList(box, 1001)) {
			MessageRecord r = (MessageRecord) o;
			if (senderUin.equals(r.senderuin)) {
				activity.app.getMessageFacade().removeMessage(box, 1001, r.msgId);
			}
		}
		activity.app.getMessageFacade().markAsRead(senderUin, isFriend ? 0 : 1001);
		activity.adapter.changeCursor(activity.loadRecentCursor());
		dialog.dismiss();
	}
}
