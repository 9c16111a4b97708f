package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.DetailProfileActivity;
import com.tencent.qqlite.activity.QQSetting;

/** The account row of the "me" tab opens the own profile; its return (1009) shows the signature again. */
public class QQSettingAccountClickListener implements View.OnClickListener {
    private final QQSetting setting;

    public QQSettingAccountClickListener(QQSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.startActivityForResult(new Intent(setting.getActivity(), DetailProfileActivity.class), 1009);
    }
}
