package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.TroopInfoActivity;

/** "Copy" on the troop's name or number: both go to the clipboard as "name(number)". */
public class CopyMenuClickListener implements View.OnClickListener {
    private final TroopInfoActivity activity;

    public CopyMenuClickListener(TroopInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.copy) {
            String text = activity.troopName == null ? activity.troopUin : activity.troopName + "(" + activity.troopUin + ")";
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        }
    }
}
