package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.activity.LoginActivity;

import mqq.app.Constants;

/** The menu's "log out": the account logs out and the sign-in screen opens. */
public class PopMenuItemListener implements View.OnClickListener {
    private final MainActivity activity;

    public PopMenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dismissPopMenu();
        activity.appRuntime.logout(Constants.LogoutReason.user);
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
