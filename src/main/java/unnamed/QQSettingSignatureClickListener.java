package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.EditActivity;
import com.tencent.qqlite.activity.QQSetting;

/** Edits the own signature; the text comes back as request 1002. */
public class QQSettingSignatureClickListener implements View.OnClickListener {
    private final QQSetting setting;

    public QQSettingSignatureClickListener(QQSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        Intent intent = new Intent(setting.getActivity(), EditActivity.class);
        intent.putExtra("title", R.string.signature).putExtra("limit", 150)
                .putExtra("hint", setting.getString(R.string.signature_hint)).putExtra("current", setting.signature)
                .putExtra("multiLine", true).putExtra("action", 100);
        setting.startActivityForResult(intent, 1002);
    }
}
