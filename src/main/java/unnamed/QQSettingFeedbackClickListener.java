package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.qqlite.activity.QQSetting;

/** Opens the feedback page. */
public class QQSettingFeedbackClickListener implements View.OnClickListener {
    private final QQSetting setting;

    public QQSettingFeedbackClickListener(QQSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(QQSetting.LEBA_FEEDBACK)));
    }
}
