package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.LoginActivity;
import com.tencent.qqlite.activity.QQSetting;

import mqq.app.Constants;

/** Logs the account out (counted per account) and opens the sign-in; its return (1000) shows the conversations. */
public class QQSettingLogoutClickListener implements View.OnClickListener {
    private final QQSetting setting;

    public QQSettingLogoutClickListener(QQSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        String uin = setting.app.getCurrentAccountUin();
        QQSetting.setLogoutExitClickCount(setting.getActivity(), uin, QQSetting.getLogoutExitClickCount(setting.getActivity(), uin) + 1);
        setting.app.logout(Constants.LogoutReason.user);
        setting.startActivityForResult(new Intent(setting.getActivity(), LoginActivity.class), 1000);
    }
}
