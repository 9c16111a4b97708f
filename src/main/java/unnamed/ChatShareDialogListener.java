package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.tencent.qqlite.chat.ChatUtils;
import com.tencent.widget.ActionSheet;

/** The sheet of a phone number in a message: call it, text it, copy it, or add it to the contacts. */
public class ChatShareDialogListener implements ActionSheet.OnButtonClickListener {
	private final String number;
	private final Context context;

	public ChatShareDialogListener(String number, Context context) {
		this.number = number;
		this.context = context;
	}

	public void onClick(View view, int which) {
		Intent intent = null;
		if (which == 0) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		} else if (which == 1) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		} else if (which == 2) {
			((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(number);
		} else if (which == 3) {
			intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).putExtra(ContactsContract.Intents.Insert.PHONE, number);
		}
		if (intent != null) {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		ChatUtils.actionSheet.dismiss();
	}
}
