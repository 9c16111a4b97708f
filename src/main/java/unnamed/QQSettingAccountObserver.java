package unnamed;

import com.tencent.qqlite.activity.QQSetting;

import mqq.observer.AccountObserver;

/** The account signed in: the "me" tab shows it. */
public class QQSettingAccountObserver extends AccountObserver {
    private final QQSetting setting;

    public QQSettingAccountObserver(QQSetting setting) {
        this.setting = setting;
    }

    @Override
    protected void onLoginSuccess(String account) {
        setting.updateHeader();
    }
}
