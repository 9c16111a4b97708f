package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.extension.ShareActivity;

/** The account-mismatch dialog's quit button: the share ends, back to the app that shared. */
public class AccountQuitClickListener implements DialogInterface.OnClickListener {
	private final ShareActivity activity;

	public AccountQuitClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.reportMultiAccount("push_login_quit");
		dialog.dismiss();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
