package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.QQSetting;
import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity;

/** Opens the themes. */
public class QQSettingFifthClickListener implements View.OnClickListener {
    private final QQSetting setting;

    public QQSettingFifthClickListener(QQSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.startActivity(new Intent(setting.getActivity(), ThemeDownloadAndSetActivity.class).putExtra("leftViewText", setting.getString(R.string.settings)));
    }
}
