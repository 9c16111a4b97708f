package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.QQSetting;
import com.tencent.qqlite.activity.SecuritySettingActivity;

/** Opens the security and message settings. */
public class QQSettingSixthClickListener implements View.OnClickListener {
    private final QQSetting setting;

    public QQSettingSixthClickListener(QQSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.startActivity(new Intent(setting.getActivity(), SecuritySettingActivity.class));
    }
}
