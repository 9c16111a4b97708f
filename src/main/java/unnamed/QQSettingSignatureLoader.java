package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.qqlite.activity.QQSetting;

/** Loads, off the UI thread, the face of the account for the "me" tab, then shows it with the signature. */
public class QQSettingSignatureLoader implements Runnable {
    private final QQSetting setting;
    private final String uin;

    public QQSettingSignatureLoader(QQSetting setting, String uin) {
        this.setting = setting;
        this.uin = uin;
    }

    public void run() {
        final Drawable face = setting.app.getFriendFaceDrawable(uin, false, true);
        setting.runOnUiThread(new Runnable() {
            public void run() {
                if (face != null) {
                    setting.avatarView.setImageDrawable(face);
                }
                setting.updateSignature();
            }
        });
    }
}
