package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.SecuritySettingActivity;

/** SecuritySettingActivity's rows: the accounts row turns its switch, the password row opens the security page. */
public class SettingClickListener implements View.OnClickListener {
	final SecuritySettingActivity activity;

	public SettingClickListener(SecuritySettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (v == activity.loginAccountsRow) {
			activity.loginAccountsSwitch.toggle();
		} else if (v == activity.passwordRow) {
			activity.openSecurityWebPage();
		}
	}
}
