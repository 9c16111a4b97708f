package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.activity.QQSetting;

/** Leaves the app through the main screen's exit dialog. */
public class QQSettingItemNineClickListener implements View.OnClickListener {
    private final QQSetting setting;

    public QQSettingItemNineClickListener(QQSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        if (setting.getActivity() instanceof MainActivity) {
            ((MainActivity) setting.getActivity()).showExitDialog();
        } else {
            setting.getActivity().finish();
        }
    }
}
