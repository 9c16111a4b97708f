package unnamed;

import android.widget.PopupWindow;

import com.tencent.qqlite.activity.TroopInfoActivity;

/** The copy menu closed: the troop's name and number lose the pressed color. */
public class CopyMenuDismissListener implements PopupWindow.OnDismissListener {
    private static final int NORMAL_COLOR = 0xFF000000;
    private final TroopInfoActivity activity;

    public CopyMenuDismissListener(TroopInfoActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        activity.troopNameView.setTextColor(NORMAL_COLOR);
        activity.troopUinView.setTextColor(NORMAL_COLOR);
    }
}
