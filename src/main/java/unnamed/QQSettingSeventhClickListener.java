package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.PlugMgrActivity;
import com.tencent.qqlite.activity.QQSetting;

/** Opens the plug-in management. */
public class QQSettingSeventhClickListener implements View.OnClickListener {
    private final QQSetting setting;

    public QQSettingSeventhClickListener(QQSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.startActivity(new Intent(setting.getActivity(), PlugMgrActivity.class));
    }
}
