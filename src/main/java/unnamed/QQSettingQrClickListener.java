package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.DetailProfileActivity;
import com.tencent.qqlite.activity.QQSetting;

/** The QR card row shows the own profile with its card. */
public class QQSettingQrClickListener implements View.OnClickListener {
    private final QQSetting setting;

    public QQSettingQrClickListener(QQSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.startActivity(new Intent(setting.getActivity(), DetailProfileActivity.class).putExtra("uin", setting.app.getCurrentAccountUin()));
    }
}
