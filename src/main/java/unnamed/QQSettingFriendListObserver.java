package unnamed;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.QQSetting;
import com.tencent.qqlite.app.FriendListObserver;

/** The own face, info and signature changed: the "me" tab shows them; a failed signature change is told. */
public class QQSettingFriendListObserver extends FriendListObserver {
    private final QQSetting setting;

    public QQSettingFriendListObserver(QQSetting setting) {
        this.setting = setting;
    }

    private boolean isSelf(String uin) {
        return uin != null && uin.equals(setting.app.getCurrentAccountUin());
    }

    @Override
    protected void onUpdateCustomHead(boolean isSuccess, String uin) {
        if (isSuccess && isSelf(uin)) {
            setting.requestUserInfo(uin);
        }
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
        if (isSuccess && isSelf(uin)) {
            setting.updateHeader();
        }
    }

    @Override
    protected void onUpdateSelfInfo(boolean isSuccess) {
        if (isSuccess) {
            setting.updateHeader();
        }
    }

    @Override
    protected void onUpdateSignature(boolean isSuccess, String[] uins) {
        setting.updateSignature();
    }

    @Override
    protected void onChangeSignature(boolean isSuccess, String signature) {
        if (!isSuccess) {
            setting.showToast(R.string.signature_change_failed);
        }
        setting.updateSignature();
    }
}
