package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.extension.ShareActivity;
import com.tencent.qqlite.activity.LoginActivity;

/** The account-mismatch dialog's switch button: the login screen opens for the other account, the share ends. */
public class AccountChangeClickListener implements DialogInterface.OnClickListener {
	private final ShareActivity activity;

	public AccountChangeClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.reportMultiAccount("push_login_change");
		dialog.dismiss();
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
