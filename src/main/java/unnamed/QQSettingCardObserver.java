package unnamed;

import com.tencent.qqlite.activity.QQSetting;
import com.tencent.qqlite.app.CardObserver;

/** The own card was read or the nick set: the "me" tab shows them. */
public class QQSettingCardObserver extends CardObserver {
    private final QQSetting setting;

    public QQSettingCardObserver(QQSetting setting) {
        this.setting = setting;
    }

    @Override
    protected void onCardDownload(boolean isSuccess, Object data) {
        if (isSuccess) {
            setting.updateHeader();
        }
    }

    @Override
    protected void onSetNick(boolean isSuccess, String nick) {
        if (isSuccess) {
            setting.updateHeader();
        }
    }
}
