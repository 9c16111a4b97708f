package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.EmosmActivity;
import com.tencent.qqlite.activity.QQSetting;

/** The emoticon row opens the emoticon management; its "new" mark is not shown again. */
public class QQSettingFourthClickListener implements View.OnClickListener {
    private final QQSetting setting;

    public QQSettingFourthClickListener(QQSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.app.getApplication().getSharedPreferences("QQLite", 0).edit().putBoolean("emosm_sp_is_show_new", false).commit();
        setting.startActivity(new Intent(setting.getActivity(), EmosmActivity.class));
    }
}
